package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import java.io.Serializable;

import lombok.Data;

/**
 * 优惠信息
 *
 */
@Keep
@Data
public class DiscountInfo implements Serializable {
    private static final long serialVersionUID = 8536234514288475238L;

    /**
     * 优惠券编码
     */
    private String campaignId;

    /**
     * 原价
     */
    private int price;

    /**
     * 优惠价格
     */
    private int discountPrice;

    /**
     * 优惠标签
     */
    private String label;

    /**
     * 优惠信息创建方法
     *
     * @param campaignId    优惠券编码
     * @param price         原价
     * @param discountPrice 优惠后的价格
     * @return 优惠信息实例
     */
    public static DiscountInfo create(String campaignId, int price, int discountPrice) {
        DiscountInfo discountInfo = new DiscountInfo();
        discountInfo.setCampaignId(campaignId);
        discountInfo.setPrice(price);
        discountInfo.setDiscountPrice(discountPrice);
        return discountInfo;
    }

    /**
     * 优惠信息创建方法
     *
     * @param campaignId    优惠券编码
     * @param price         原价
     * @param discountPrice 优惠后的价格
     * @param label         优惠标签
     * @return 优惠信息实例
     */
    public static DiscountInfo create(String campaignId, int price, int discountPrice, String label) {
        DiscountInfo discountInfo = new DiscountInfo();
        discountInfo.setCampaignId(campaignId);
        discountInfo.setPrice(price);
        discountInfo.setDiscountPrice(discountPrice);
        discountInfo.setLabel(label);
        return discountInfo;
    }
}
