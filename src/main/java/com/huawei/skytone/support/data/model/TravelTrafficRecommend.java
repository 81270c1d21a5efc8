/*
 * Serializable traffic product recommendation that Gson fills from JSON: product id, MCC, name,
 * price, texts, discount data, a free-trial flag and a channel. Lombok generates getters, plus
 * equals and hashCode over every instance field, so two recommendations compare equal only when
 * all fields match. isVaild checks that at least one display text is present.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.utils.StringUtils;

import lombok.EqualsAndHashCode;
import lombok.Getter;

import java.io.Serializable;

/**
 * Traffic recommend
 */
@Keep
@Getter
@EqualsAndHashCode
public class TravelTrafficRecommend  implements Serializable {
    private static final long serialVersionUID = -3637352200235821679L;

    /**
     * pid
     */
    @SerializedName("pid")
    private String pid;

    /**
     * mcc
     */
    @SerializedName("mcc")
    private String mcc;

    /**
     * productName
     */
    @SerializedName("productName")
    private String productName;

    /**
     * price
     */
    @SerializedName("price")
    private int price;

    /**
     * weak
     */
    @SerializedName("weak")
    private String weak;

    /**
     * strong
     */
    @SerializedName("strong")
    private String strong;

    /**
     * TravelDiscountInfo
     */
    @SerializedName("DiscountInfo")
    private TravelDiscountInfo info;

    /**
     * discountDoc
     */
    @SerializedName("discountDoc")
    private String discountDoc;

    /**
     * isCanFreeTrial
     */
    @SerializedName("freeTrial")
    private boolean isCanFreeTrial;

    /**
     * promotionText
     */
    @SerializedName("promotionText")
    private String promotionText;

    /**
     * channelId
     */
    @SerializedName("channelId")
    private String channelId;

    /**
     * Sets the field read from the freeTrial key; Lombok names the getter for this boolean field
     * isCanFreeTrial().
     */
    public void setCanFreeTrial(boolean canFreeTrial) {
        isCanFreeTrial = canFreeTrial;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDiscountDoc(String discountDoc) {
        this.discountDoc = discountDoc;
    }

    /**
     * Sets the field Gson reads from the capitalised key DiscountInfo, unlike most keys here,
     * which match their field names.
     */
    public void setInfo(TravelDiscountInfo info) {
        this.info = info;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * price is an int and stays 0 when the JSON lacks it, so a zero price cannot be told apart
     * from a missing one.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPromotionText(String promotionText) {
        this.promotionText = promotionText;
    }

    public void setStrong(String strong) {
        this.strong = strong;
    }

    public void setWeak(String weak) {
        this.weak = weak;
    }

    /**
     * 判断是有效
     *
     * @return true有效返回
     */
    public boolean isVaild(){
        // Valid when StringUtils finds either weak or productName non-empty. For example, an empty
        // weak with productName "X" gives true, and both empty gives false. Price, pid and the
        // other fields play no part.
        return !StringUtils.isEmpty(weak) || !StringUtils.isEmpty(productName);
    }
}
