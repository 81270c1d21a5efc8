/*
 * Describes a discount coupon, with its face value, currency and validity window, and formats that
 * window as one string. create fills the identity and price fields. The validity fields are set
 * separately and read by getCouponDate, which uses either the stored absolute dates or a range
 * counted from the current time, depending on validType. isEmpty treats a coupon with no name, no
 * currency or a fee that is not positive as empty.
 */
package com.huawei.skytone.support.data.model;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.TimeCalculateUtils;

import java.io.Serializable;

/**
 * 优惠券信息
 *
 */
@Keep
public class DiscountCouponInfo implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class.
     */
    private static final long serialVersionUID = 5193908619476674795L;
    private static final String TAG = "DiscountCouponInfo";

    /**
     * 优惠券有效期类型
     */
    public interface ValidType {
        /**
         * 相对的
         */
        int RELATIVE = 0;

        /**
         * 绝对的
         */
        int ABSOLUTE = 1;
    }

    /**
     * 优惠券渠道
     */
    private String channelId;
    /**
     * 优惠券类型ID
     */
    private String couponTypeID;
    /**
     * 优惠券编码
     */
    private String campaignId;
    /**
     * 优惠券面值
     */
    private int fee;
    /**
     * 优惠券币种
     */
    private String currency;
    /**
     * 优惠券名称
     */
    private String couponName;
    /**
     * 优惠券有效期类型，0：相对时间 1：绝对时间
     */
    private int validType;
    /**
     * 有效天数
     */
    private int validLastDays;
    /**
     * 优惠券有效期起始时间
     */
    private String validBeginTime;
    /**
     * 有效期的截止时间
     */
    private String validEndTime;

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCouponTypeID() {
        return couponTypeID;
    }

    public void setCouponTypeID(String couponTypeID) {
        this.couponTypeID = couponTypeID;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getValidType() {
        return validType;
    }

    public void setValidType(int validType) {
        this.validType = validType;
    }


    public int getValidLastDays() {
        return validLastDays;
    }

    public void setValidLastDays(int validLastDays) {
        this.validLastDays = validLastDays;
    }

    public String getValidBeginTime() {
        return validBeginTime;
    }

    public void setValidBeginTime(String validBeginTime) {
        this.validBeginTime = validBeginTime;
    }

    public String getValidEndTime() {
        return validEndTime;
    }

    public void setValidEndTime(String validEndTime) {
        this.validEndTime = validEndTime;
    }

    /**
     * 优惠券创建方法
     *
     * @param couponName   优惠券名称
     * @param fee          优惠券面额
     * @param currency     优惠券币种
     * @param campaignId   优惠券编码
     * @param couponTypeID 优惠券类型
     * @param channelId    优惠券渠道
     * @return 优惠券信息实例
     */

    public static DiscountCouponInfo create(String couponName, int fee, String currency, String campaignId,
                                            String couponTypeID, String channelId) {
        Logger.d(TAG, "DiscountCouponInfo create");
        // validType and validLastDays are not set here, so they stay 0. A created coupon therefore
        // counts as RELATIVE, and getCouponDate gives a range from the current time with zero days
        // added.
        DiscountCouponInfo dca = new DiscountCouponInfo();
        dca.setCouponName(couponName);
        dca.setFee(fee);
        dca.setCurrency(currency);
        // campaignId has no plain setter; setCouponCampaignId is its only writer.
        dca.setCouponCampaignId(campaignId);
        dca.setCouponTypeID(couponTypeID);
        dca.setChannelId(channelId);
        return dca;
    }

    public String getCouponCampaignId() {
        return campaignId;
    }

    public void setCouponCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    /**
     * 判断优惠券信息是否为空
     *
     * @return 为空返回true，非空返回false
     */
    public boolean isEmpty() {
        // Any one condition is enough. For example, a coupon with a name and a currency but a fee
        // of 0 still returns true, and a negative fee is treated the same as zero.
        if (StringUtils.isEmpty(couponName) || StringUtils.isEmpty(currency) || fee <= 0) {
            Logger.d(TAG, "discountCouponInfo is empty");
            return true;
        }
        return false;
    }

    /**
     * 获取优惠券有效期
     *
     * @return 格式化后的日期字符串
     */
    public String getCouponDate() {
        // Both start as null, so a validType other than RELATIVE or ABSOLUTE reaches the empty
        // check with nulls and the method returns null.
        String strBegTime = null;
        String strEndTime = null;
        if (validType == ValidType.ABSOLUTE) {
            // ABSOLUTE uses the stored begin and end strings, each passed through
            // TimeCalculateUtils.
            strBegTime = TimeCalculateUtils.formatValidTime(validBeginTime);
            strEndTime = TimeCalculateUtils.formatValidTime(validEndTime);
        }
        if (validType == ValidType.RELATIVE) {
            // RELATIVE ignores the stored begin and end strings and counts from the moment of the
            // call, so the result depends on when it is called. For example, validLastDays 7 gives
            // the current date and that date plus seven days.
            long current = System.currentTimeMillis();
            strBegTime = DateUtils.formatDateTime(current);
            strEndTime = DateUtils.addDaysMd(current, validLastDays);
        }
        // If either formatter yields an empty value, no half range is returned; the caller gets
        // null.
        if (isDateTimeEmpty(strBegTime, strEndTime)) {
            Logger.d(TAG, "time is null");
            return null;
        }
        // Begin and end are joined with a spaced hyphen into one string.
        return strBegTime + " - " + strEndTime;
    }

    private boolean isDateTimeEmpty(String strBegTime, String strEndTime) {
        // Both strings go through the two-argument StringUtils.isEmpty with true, and either one
        // failing makes the whole range count as empty.
        if (StringUtils.isEmpty(strBegTime, true) || StringUtils.isEmpty(strEndTime, true)) {
            Logger.d(TAG, "time is null");
            return true;
        }
        return false;
    }
}
