/*
 * Order card request payload that adds an order string and a card content string to the values
 * BaseCardExtra captures at construction.
 */
package com.huawei.skytone.support.data.model.fastcard;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 订单请求的extra参数
 *
 */
@Keep
public class ThirdOrderCardExtra extends BaseCardExtra {
    /**
     * 序列化版本号
     */
    private static final long serialVersionUID = 987775489624040140L;

    /**
     * 订单描述
     */
    @SerializedName("order")
    private final String order;

    /**
     * 卡片内容
     */
    @SerializedName("cardInfo")
    private final String cardInfo;

    public String getOrder() {
        return order;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    /**
     * Both strings are stored as given, null included; the fields are final with no setters, so
     * they never change afterwards.
     */
    public ThirdOrderCardExtra(String order, String cardInfo) {
        this.order = order;
        this.cardInfo = cardInfo;
    }
}
