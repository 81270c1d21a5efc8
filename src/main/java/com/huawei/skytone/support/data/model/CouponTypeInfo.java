/*
 * Holds one coupon type as it arrives in JSON, with Gson mapping each field to its wire key and
 * Lombok generating the accessors, equality and hashing. isValid decides whether an entry is
 * usable at all. It checks the required fields, a threshold that matches its condition type, the
 * remaining balance, and a campaign end time that DateUtils.compareDate does not flag.
 * isCouponValid is a lighter check of the balance and, for absolute-time coupons only, the end
 * time. toString is written by hand and exposes field values only when Logger.isSupportDebug() is
 * true.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.List;

import lombok.Data;

@Data
@Keep
@SuppressWarnings("PMD.DataClass")
public class CouponTypeInfo {
    private static final long serialVersionUID = 1599297956337979860L;

    private static final String TAG = "CouponTypeInfo";

    /**
     * 活动批次ID
     */
    @SerializedName("campaignID")
    private String campaignId;

    /**
     * 优惠券类型ID
     */
    @SerializedName("couponTypeID")
    private String couponTypeID;

    /**
     * 投放渠道
     */
    @SerializedName("channelID")
    private List<String> channelID;

    /**
     * 优惠券名称
     */
    @SerializedName("couponName")
    private String couponName;

    /**
     * 优惠内容
     */
    @SerializedName("description")
    private String description;

    /**
     * 消费标签
     */
    @SerializedName("label")
    private String label;

    /**
     * 有效期类型
     */
    @SerializedName("validType")
    private int validType;

    /**
     * 有效天数
     */
    @SerializedName("validLastDays")
    private int validLastDays;

    /**
     * 领取生效日期
     */
    @SerializedName("validBeginTime")
    private String validBeginTime;

    /**
     * 领取失效日期
     */
    @SerializedName("validEndTime")
    private String validEndTime;

    /**
     * 使用门槛条件
     * 0：无门槛
     * 1：价格条件
     * 2：指定套餐
     */
    @SerializedName("consumptionCondition")
    private int consumptionCondition;

    /**
     * 价格条件
     */
    @SerializedName("priceCondition")
    private int priceCondition;

    /**
     * 套餐ID
     */
    @SerializedName("packageCondition")
    private List<Integer> packageCondition;

    /**
     * 面值价格
     */
    @SerializedName("fee")
    private int fee;

    /**
     * 货币类型
     */
    @SerializedName("currency")
    private String currency;

    /**
     * 余额
     */
    @SerializedName("balanceNumber")
    private int balanceNumber;

    /**
     * 最大可领取数
     */
    @SerializedName("maxNum")
    private int maxNum;

    /**
     * 活动生效时间
     */
    @SerializedName("campaignValidBeginTime")
    private String campaignValidBeginTime;

    /**
     * 活动失效时间
     */
    @SerializedName("campaignValidEndTime")
    private String campaignValidEndTime;

    @Override
    public String toString() {
        // Returns an empty string unless debug logging is supported, so coupon details reach logs
        // only in that mode.
        if (Logger.isSupportDebug()) {
            return "CouponTypeInfo{campaignId='" + campaignId + "', couponTypeID='" + couponTypeID + "', channelID='"
                    + channelID + "', couponName=" + couponName + "', description='" + description + "', label='"
                    + label + "', validType='" + validType + "', validLastDays='" + validLastDays
                    + "', validBeginTime='" + validBeginTime + "', validEndTime='" + validEndTime
                    + "', consumptionCondition='" + consumptionCondition + "', priceCondition='" + priceCondition
                    + "', packageCondition=" + packageCondition + "', fee='" + fee + "', currency='" + currency
                    + "', balanceNumber=" + balanceNumber + "', maxNum='" + maxNum + "', campaignValidBeginTime='"
                    + campaignValidBeginTime + "', campaignValidEndTime='" + campaignValidEndTime + "'}";
        }
        return "";
    }

    public boolean isValid() {
        // Any null required string, an empty channel list, a negative condition code or fee, or a
        // balance below 1 rejects the coupon. Codes above PACKAGE_CONDITION pass with no further
        // threshold check.
        if (null == campaignId || ArrayUtils.isEmpty(channelID) || null == couponName || null == description
                || null == label || null == currency || consumptionCondition < ConsumeCondition.NO_CONDITION
                || fee < 0 || balanceNumber < 1) {
            Logger.e(TAG, "coupon info is invalid. ");
            return false;
        }
        // priceCondition and packageCondition are checked only for the condition type that uses
        // them, so a stale value in the other field is ignored.
        if (ConsumeCondition.PRICE_CONDITION == consumptionCondition) {
            if (priceCondition < 0) {
                Logger.e(TAG, "price condition is invalid while consumption condition is "
                        + ConsumeCondition.PRICE_CONDITION + ". ");
                return false;
            }
        } else if (ConsumeCondition.PACKAGE_CONDITION == consumptionCondition) {
            if (ArrayUtils.isEmpty(packageCondition)) {
                Logger.e(TAG, "package Condition is invalid while consumption condition is "
                        + ConsumeCondition.PACKAGE_CONDITION + ". ");
                return false;
            }
        }
        // campaignValidEndTime is checked here even for relative-day coupons; a true result from
        // DateUtils.compareDate on its timestamp is treated as overdue.
        if (DateUtils.compareDate(DateUtils.formatDateToTimestamp(campaignValidEndTime))) {
            Logger.e(TAG, "coupon is overdue. ");
            return false;
        }
        return true;
    }

    public boolean isCouponValid() {
        Logger.d(TAG, "isCouponValid, validType: " + validType);
        // A coupon with no remaining balance is unusable, whatever its validity type.
        if (balanceNumber < 1) {
            Logger.d(TAG, "balanceNumber is less than 1");
            return false;
        }

        // Only ABSOLUTE_TIME coupons are checked against a date; RELATIVE_DAYS and any other code
        // return true once the balance check passes.
        if (ValidType.ABSOLUTE_TIME == validType) { //绝对时间
            // The campaign end time is used when present and the coupon's own validEndTime when it
            // is empty; the result is the negation of DateUtils.compareDate on whichever time
            // applies.
            long timestamp = DateUtils.formatDateToTimestamp(
                    StringUtils.isEmpty(campaignValidEndTime) ? validEndTime : campaignValidEndTime);
            return !DateUtils.compareDate(timestamp);
        }
        return true;
    }

    /**
     * 优惠券使用门槛类型
     */
    interface ConsumeCondition {
        /**
         * Values compared against consumptionCondition; isValid rejects anything below
         * NO_CONDITION.
         */
        int NO_CONDITION = 0;
        int PRICE_CONDITION = 1;
        int PACKAGE_CONDITION = 2;
    }

    /**
     * 优惠券有效期类型
     */
    interface ValidType {
        /**
         * Values compared against validType in isCouponValid.
         */
        int RELATIVE_DAYS = 0;
        int ABSOLUTE_TIME = 1;
    }
}
