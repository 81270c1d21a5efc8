/*
 * Describes one order as Gson parses it from JSON whose keys are given by the @SerializedName
 * annotations, with value equality over all fourteen fields. decode is the entry point from raw
 * JSON: it parses, then rewrites productName through AssembleProduct using the product's numeric
 * fields, so a decoded instance carries the assembled name rather than the raw one.
 * isHwAccountOrder classifies the order by account type and id, and the setters let callers build
 * or adjust an instance directly.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;

import java.io.Serializable;

/**
 * 订单详情.
 */
@Keep
public final class OrderInfo implements Serializable {
    /**
     * Fixed so serialized instances stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 8431061794042155370L;

    /**
     * 订单类型映射表.
     */
    public static final class OrderType {
        /**
         * 系统订单.
         */
        public static final int SYSTEM_ORDER = 1;
        /**
         * 购买产生订单类型.
         */
        public static final int BUY = 2;
        /**
         * 券激活时产生的订单类型.
         */
        public static final int PRESENT = 4;
        /**
         * 券激活时产生的订单标识.
         */
        public static final int COUPON = 5;
        /**
         * 预订过来.
         */
        public static final int BOOK = 6;
        /**
         * 领取体验劵（免费劵）.
         */
        public static final int EXPERIENCE_COUPON = 7;

        /**
         * orderType is parsed as a plain int, so values outside these constants, such as 3, are
         * kept unchanged.
         */
        public static final int TRIAL_ORDER = 8;
    }

    /**
     * Values for accountType; only ACCOUNT_TYPE_UP takes part in isHwAccountOrder, and a missing
     * JSON key leaves accountType at 0, the same as ACCOUNT_TYPE_IMEI.
     */
    public static final int ACCOUNT_TYPE_IMEI = 0;

    public static final int ACCOUNT_TYPE_WEIXIN = 1;

    public static final int ACCOUNT_TYPE_UP = 2;

    private static final String TAG = "OrderInfo";

    /**
     * 订单类型. {@link OrderType}
     */
    @SerializedName("orderType")
    private int orderType;

    /**
     * The JSON keys differ in case from the field names, for example "orderID" and "couponID", so
     * renaming either side breaks Gson parsing.
     */
    @SerializedName("orderID")
    private String orderId;

    @SerializedName("pid")
    private String pid;

    @SerializedName("couponID")
    private String couponId;

    /**
     * 产品名称.
     */
    @SerializedName("productName")
    private String productName;

    /**
     * 产品系列.
     */
    @SerializedName("couponName")
    private String couponName;

    /**
     * 账户类型. 关注于 {@link #isHwAccountOrder()} 的判断. {@link #ACCOUNT_TYPE_IMEI}、{@link #ACCOUNT_TYPE_WEIXIN}、{@link #ACCOUNT_TYPE_UP}
     */
    @SerializedName("accountType")
    private int accountType;

    /**
     * Read by isHwAccountOrder, where null and "" both count as absent.
     */
    @SerializedName("accountID")
    private String accountId;

    /**
     * This field and the five after it are passed to AssembleProduct.assemble by decode to build
     * productName.
     */
    @SerializedName("customizable")
    private int customizable;

    /**
     * 产品类型.
     */
    @SerializedName("type")
    private int type;

    /**
     * 产品时长.
     */
    @SerializedName("cycleNumber")
    private int cycleNumber;

    /**
     * 产品周期.
     */
    @SerializedName("cycle")
    private int cycle;

    /**
     * 阈值.
     */
    @SerializedName("threshold")
    private int threshold;

    /**
     * 数量.
     */
    @SerializedName("count")
    private int count;

    /**
     * Compares all fourteen fields, so two orders that differ only in productName are unequal;
     * after decode that name is the assembled one. hashCode mixes the same fields, keeping the two
     * consistent.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OrderInfo)) {
            return false;
        }
        final OrderInfo other = (OrderInfo) o;
        if (getOrderType() != other.getOrderType()) {
            return false;
        }
        final String this$orderId = this.getOrderId();
        final String other$orderId = other.getOrderId();
        // A null on one side equals only a null on the other; otherwise String.equals decides.
        if (this$orderId == null ? other$orderId != null : !this$orderId.equals(other$orderId)) {
            return false;
        }
        final String this$pid = this.getPid();
        final String other$pid = other.getPid();
        if (this$pid == null ? other$pid != null : !this$pid.equals(other$pid)) {
            return false;
        }
        final String this$couponId = this.getCouponId();
        final String other$couponId = other.getCouponId();
        if (this$couponId == null ? other$couponId != null : !this$couponId.equals(other$couponId)) {
            return false;
        }
        final String this$productName = this.getProductName();
        final String other$productName = other.getProductName();
        if (this$productName == null ? other$productName != null : !this$productName.equals(other$productName)) {
            return false;
        }
        final String this$couponName = this.getCouponName();
        final String other$couponName = other.getCouponName();
        if (this$couponName == null ? other$couponName != null : !this$couponName.equals(other$couponName)) {
            return false;
        }
        if (getAccountType() != other.getAccountType()) {
            return false;
        }
        final String this$accountId = this.getAccountId();
        final String other$accountId = other.getAccountId();
        if (this$accountId == null ? other$accountId != null : !this$accountId.equals(other$accountId)) {
            return false;
        }
        if (getCustomizable() != other.getCustomizable()) {
            return false;
        }
        if (getType() != other.getType()) {
            return false;
        }
        if (getCycleNumber() != other.getCycleNumber()) {
            return false;
        }
        if (getCycle() != other.getCycle()) {
            return false;
        }
        if (getThreshold() != other.getThreshold()) {
            return false;
        }
        if (getCount() != other.getCount()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result * 59 + value, with 43 standing in for a null string.
        // For a default instance (all ints 0, all strings null) the first steps give 1*59+0 = 59,
        // then 59*59+43 = 3524, then 3524*59+43 = 207959; int overflow simply wraps.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + getOrderType();
        final String $orderId = this.getOrderId();
        result = result * PRIME + ($orderId == null ? 43 : $orderId.hashCode());
        final String $pid = this.getPid();
        result = result * PRIME + ($pid == null ? 43 : $pid.hashCode());
        final String $couponId = this.getCouponId();
        result = result * PRIME + ($couponId == null ? 43 : $couponId.hashCode());
        final String $productName = this.getProductName();
        result = result * PRIME + ($productName == null ? 43 : $productName.hashCode());
        final String $couponName = this.getCouponName();
        result = result * PRIME + ($couponName == null ? 43 : $couponName.hashCode());
        result = result * PRIME + getAccountType();
        final String $accountId = this.getAccountId();
        result = result * PRIME + ($accountId == null ? 43 : $accountId.hashCode());
        result = result * PRIME + getCustomizable();
        result = result * PRIME + getType();
        result = result * PRIME + getCycleNumber();
        result = result * PRIME + getCycle();
        result = result * PRIME + getThreshold();
        result = result * PRIME + getCount();
        return result;
    }

    public void setAccountId(final String accountId) {
        this.accountId = accountId;
    }

    /**
     * No check against the ACCOUNT_TYPE constants; any int is stored.
     */
    public void setAccountType(final int accountType) {
        this.accountType = accountType;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public void setCouponId(final String couponId) {
        this.couponId = couponId;
    }

    public void setCouponName(final String couponName) {
        this.couponName = couponName;
    }

    public void setCustomizable(final int customizable) {
        this.customizable = customizable;
    }

    public void setCycle(final int cycle) {
        this.cycle = cycle;
    }

    public void setCycleNumber(final int cycleNumber) {
        this.cycleNumber = cycleNumber;
    }

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(final int orderType) {
        this.orderType = orderType;
    }

    public void setPid(final String pid) {
        this.pid = pid;
    }

    /**
     * Stores the name as given; the assembly that decode applies is not run here.
     */
    public void setProductName(final String productName) {
        this.productName = productName;
    }

    public void setThreshold(final int threshold) {
        this.threshold = threshold;
    }

    public void setType(final int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "OrderInfo(orderType=" + this.getOrderType() + ", orderId=" + this.getOrderId() + ", pid=" +
            this.getPid() + ", couponId=" + this.getCouponId() + ", productName=" + this.getProductName() +
            ", couponName=" + this.getCouponName() + ", accountType=" + this.getAccountType() + ", accountId=" +
            this.getAccountId() + ", customizable=" + this.getCustomizable() + ", type=" + this.getType() +
            ", cycleNumber=" + this.getCycleNumber() + ", cycle=" + this.getCycle() + ", threshold=" +
            this.getThreshold() + ", count=" + this.getCount() + ")";
    }

    public int getOrderType() {
        return this.orderType;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPid() {
        return this.pid;
    }

    public String getCouponId() {
        return this.couponId;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getCouponName() {
        return this.couponName;
    }

    public int getAccountType() {
        return this.accountType;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public int getCustomizable() {
        return this.customizable;
    }

    public int getType() {
        return this.type;
    }

    public int getCycleNumber() {
        return this.cycleNumber;
    }

    public int getCycle() {
        return this.cycle;
    }

    public int getThreshold() {
        return this.threshold;
    }

    public int getCount() {
        return this.count;
    }

    /**
     * 订单详情信息结构化.
     */
    public static OrderInfo decode(final String data) {
        // A null or empty string returns null without calling Gson.
        if (TextUtils.isEmpty(data)) {
            Logger.e(TAG, "order info data is empty");
            return null;
        }

        // The parse result is checked for null; any JSON key missing from data leaves the matching
        // field at null or 0.
        final OrderInfo info = GsonWrapper.parseObject(data, OrderInfo.class);
        if (info == null) {
            Logger.e(TAG, "order info decode failed");
            return null;
        }

        // Runs after parsing so that all six numeric fields are already filled; the raw
        // productName from JSON is passed in and replaced by the result.
        info.productName = AssembleProduct.assemble(info.productName, info.customizable, info.type, info.cycleNumber,
            info.cycle, info.threshold, info.count);
        return info;
    }

    /**
     * True only for ACCOUNT_TYPE_UP with a non-empty accountId: accountType 2 with accountId ""
     * gives false, and accountType 1 gives false for any id.
     */
    public boolean isHwAccountOrder() {
        return this.accountType == ACCOUNT_TYPE_UP && !TextUtils.isEmpty(this.accountId);
    }
}
