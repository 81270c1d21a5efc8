/*
 * Top-level travel result parsed by Gson: a list of TravelInfo entries, a default
 * TravelRecommendInfo, and the order list kept as a raw string. isVaild decides whether the result
 * carries anything usable.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.hicloud.base.utils.ArrayUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 解析vSim出行卡片信息
 *
 */
@Keep
public class TravelResult implements Serializable {
    private static final long serialVersionUID = -2854675520403607152L;
    /**
     * TravelInfo list
     */
    @SerializedName("travelInfos")
    private List<TravelInfo> traveList;

    /**
     * 推荐选项
     */
    @SerializedName("defaultRecommendInfo")
    private TravelRecommendInfo recommendInfo;

    /**
     * order list as a string
     */
    @SerializedName("orderList")
    private String orderList;

    public void setOrderList(String orderList) {
        this.orderList = orderList;
    }

    public void setRecommendInfo(TravelRecommendInfo recommendInfo) {
        this.recommendInfo = recommendInfo;
    }

    /**
     * The list is stored as given, so later changes by the caller show through getTraveList.
     */
    public void setTraveList(List<TravelInfo> traveList) {
        this.traveList = traveList;
    }

    public List<TravelInfo> getTraveList() {
        return traveList;
    }

    public TravelRecommendInfo getRecommendInfo() {
        return recommendInfo;
    }

    public String getOrderList() {
        return orderList;
    }

    /**
     * 判断是有效
     *
     * @return true有效返回
     */
    public boolean isVaild() {
        // Valid when ArrayUtils reports the travel list non-empty, or when a recommendation object
        // exists. For example, one travel entry with no recommendation gives true, and a
        // recommendation whose own fields are empty still counts.
        return !ArrayUtils.isEmpty(traveList) || recommendInfo != null;
    }
}
