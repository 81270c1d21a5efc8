/*
 * Holds one cash coupon record as a plain data object. Gson fills each field from the JSON key in
 * its SerializedName annotation, for example couponID into couponId. Lombok's @Data generates the
 * accessors, equals, hashCode and toString. The nested constant groups give the meaning of the
 * status, consumptionCondition and couponType integers, while fee, priceCondition and balance stay
 * plain ints, read as sent.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

/**
 * 现金券记录
 */
@Keep
@Data
public class CashCouponRecord {
    /**
     * 优惠券ID
     * 优惠券的惟一标识
     */
    @SerializedName("couponID")
    String couponId;

    /**
     * 优惠券名称
     */
    @SerializedName("couponName")
    String couponName;

    /**
     * 优惠券简介
     */
    @SerializedName("description")
    String description;

    /**
     * 优惠券标签
     */
    @SerializedName("label")
    String label;

    /**
     * 优惠券面额
     */
    @SerializedName("fee")
    int fee;

    /**
     * 货币单位
     */
    @SerializedName("currency")
    String currency;

    /**
     * 优惠券状态，见 {@link Status}
     */
    @SerializedName("status")
    int status;

    /**
     * 消费条件，见 {@link Condition}
     */
    @SerializedName("consumptionCondition")
    int consumptionCondition;

    /**
     * 金额条件
     * 优惠券使用需要的最低价格
     */
    @SerializedName("priceCondition")
    int priceCondition;

    /**
     * 数据包列表
     */
    @SerializedName("packageCondition")
    List<Integer> packageCondition;
    /**
     * 优惠券生效时间
     */
    @SerializedName("validBegin")
    String validBegin;

    /**
     * 优惠券失效时间
     */
    @SerializedName("validEnd")
    String validEnd;

    /**
     * 优惠券领取时间
     */
    @SerializedName("takeTime")
    String takeTime;

    /**
     * 优惠券类型couponType：1，代金券；2，通用券。
     */
    @SerializedName("couponType")
    int couponType;

    /**
     * 优惠券余额balance：适用于通用券
     */
    @SerializedName("balance")
    int balance;

    /**
     * Values for the status field; Gson does no range check, so a status outside 1 to 3 is stored
     * as sent.
     */
    public interface Status {
        /**
         * 已领取
         */
        int RECEIVED = 1;
        /**
         * 已过期
         */
        int EXPRIED = 2;
        /**
         * 已核销
         */
        int WRITTEN_OFF = 3;
    }

    /**
     * Values for consumptionCondition; a record whose JSON has no consumptionCondition key keeps
     * the int default 0, so it reads as UNLIMITED.
     */
    public interface Condition {
        /**
         * 无限制
         */
        int UNLIMITED = 0;

        /**
         * 全额使用
         */
        int FULL_USE = 1;

        /**
         * 部分使用
         */
        int USE_WITH_SPECIFIC = 2;
    }

    /**
     * Values for couponType; a record without a couponType key keeps 0, which matches neither
     * constant.
     */
    public interface CouponType {
        /**
         * 代金券
         */
        int CASH_COUPON = 1;
        /**
         * 通用券
         */
        int UNIVERSAL_COUPON = 2;
    }
}
