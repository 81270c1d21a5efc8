/*
 * One Serializable service card entry per destination, parsed from JSON by Gson: a title, a
 * destination country code, a travelType taken from TravelType, and either order info or product
 * recommendations for that country.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Keep
@Getter
@Setter
public class TravelInfo implements Serializable {
    /**
     * Allowed values for travelType. The constants are plain ints, so the field is not checked
     * against them and JSON may carry any other number.
     */
    public interface TravelType {
        int SINGLE_COUNTRY  = 1; // 单国
        int MULTI_COUNTRY   = 2; // 多国
        int UNKNOWN         = 3; // 没有落地
    }
    /**
     * Fixed so that serialized instances can be read back after compatible changes to the fields.
     */
    private static final long serialVersionUID = -7925227086950670555L;

    /**
     * 标题文案
     */
    @SerializedName("title")
    private String title;

    /**
     * 旅游地国家码
     */
    @SerializedName("travelDest")
    private String travelDest;

    /**
     * 用户类型
     */
    @SerializedName("travelType")
    private int travelType;

    /**
     * 该国家的订单信息
     */
    @SerializedName("travelOrderInfo")
    private TravelOrderInfo travelOrderInfo;

    /**
     * 用户没有VSIM或者有VSIM没有有效订单的国家的产品推荐
     */
    @SerializedName("travelRecommendInfo")
    private TravelRecommendInfo travelRecommendInfo;
}
