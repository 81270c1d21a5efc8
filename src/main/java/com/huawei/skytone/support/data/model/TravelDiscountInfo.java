/*
 * Serializable discount details for a service card, parsed from JSON by Gson: a campaign ID, the
 * original and discounted prices as ints, and a discount level label. Lombok generates getters,
 * setters, equals and hashCode.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * 服务卡片对应的优惠信息
 */
@Keep
@Getter
@Setter
@EqualsAndHashCode
public class TravelDiscountInfo implements Serializable {

    /**
     * Fixed so that serialized instances can be read back after compatible changes to the fields.
     */
    private static final long serialVersionUID = 5868368267593523519L;

    /**
     * 优惠对应促销ID
     */
    @SerializedName("campaignId")
    private String campaignId;

    /**
     * 产品原价
     */
    @SerializedName("price")
    private int price;

    /**
     * 优惠价格
     */
    @SerializedName("discountPrice")
    private int discountPrice;

    /**
     * 折扣等级标签
     */
    @SerializedName("label")
    private String label;
}
