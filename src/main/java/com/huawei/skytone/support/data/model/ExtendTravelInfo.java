/*
 * Gson model of a channel id and its list of travel destination entries.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 旅游目的地信息列表
 *
 */
@Keep
public class ExtendTravelInfo {
    /**
     * 渠道ID
     */
    @SerializedName("chanelID")
    private String channelId;

    /**
     * 目的信息list
     */
    @SerializedName("travelInfos")
    private List<TravelInfo> travelInfoList;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTravelInfoList(List<TravelInfo> travelInfoList) {
        this.travelInfoList = travelInfoList;
    }

    /**
     * Gson fills this from the JSON key chanelID, spelled as in the annotation; changing that
     * annotation changes which key is read.
     */
    public String getChannelId() {
        return this.channelId;
    }

    /**
     * Null when the JSON has no travelInfos key, since Gson leaves absent fields unset.
     */
    public List<TravelInfo> getTravelInfoList() {
        return this.travelInfoList;
    }


}
