package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 用于展示服务卡片的对象
 */
@Keep
@Getter
@Setter
public class ServiceCard {
    /**
     * 对应跳转页签
     */
    @SerializedName("channelId")
    private String channelId;

    /**
     * 卡片的展示数据
     */
    @SerializedName("travelInfos")
    private List<TravelInfo> travelInfoList;
}
