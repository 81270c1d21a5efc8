/*
 * Holds the data of a simple trade dialog as Gson-named, Serializable fields: type, title, center
 * text, button label, trail description, and two values kept as encoded strings. Those two, coupon
 * info and available-service data, each have a restore and store pair. The pair converts the
 * string to a CouponInfo or AvailableServiceData object and back through that object's own restore
 * and store methods, with null mapping to null both ways. The plain setters and getters for those
 * two fields move only the encoded string and do no conversion.
 */
package com.huawei.skytone.support.notify.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.support.data.cache.AvailableServiceData;
import com.huawei.skytone.support.data.model.CouponInfo;

import java.io.Serializable;

@Keep
public class DialogSimpleTradeData implements Serializable {
    private static final long serialVersionUID = 5892204172217212376L;

    /**
     * 弹框类型
     */
    @SerializedName("dialogType")
    private int dialogType;

    /**
     * 标题
     */
    @SerializedName("title")
    private String title;

    /**
     * 中间描述
     */
    @SerializedName("centerTitle")
    private String centerTitle;

    /**
     * 按钮内容
     */
    @SerializedName("buttonStr")
    private String buttonStr;

    /**
     * 可用服务数据（序列化后的字符串）
     */
    @SerializedName("availableServiceData")
    private String availableServiceData;

    /**
     * 优惠数据（序列化后的字符串）
     */
    @SerializedName("couponInfo")
    private String couponInfo;

    @SerializedName("trailDescription")
    private String trailDescription;

    /**
     * Takes the already encoded string; use storeAvailableServiceData to hand in an object.
     */
    public void setAvailableServiceData(String availableServiceData) {
        this.availableServiceData = availableServiceData;
    }

    public void setButtonStr(String buttonStr) {
        this.buttonStr = buttonStr;
    }

    public void setCenterTitle(String centerTitle) {
        this.centerTitle = centerTitle;
    }

    /**
     * Takes the already encoded string; use storeCouponInfo to hand in a CouponInfo.
     */
    public void setCouponInfo(String couponInfo) {
        this.couponInfo = couponInfo;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrailDescription(String trailDescription) {
        this.trailDescription = trailDescription;
    }

    public int getDialogType() {
        return dialogType;
    }

    public String getTitle() {
        return title;
    }

    public String getCenterTitle() {
        return centerTitle;
    }

    public String getButtonStr() {
        return buttonStr;
    }

    public String getAvailableServiceData() {
        return availableServiceData;
    }

    public String getCouponInfo() {
        return couponInfo;
    }

    public String getTrailDescription() {
        return trailDescription;
    }

    /**
     * Creates a new CouponInfo from the stored string on each call, so changes to it are kept only
     * if passed back to storeCouponInfo. A null field gives null.
     */
    public CouponInfo restoreCouponInfo() {
        if (couponInfo == null) {
            return null;
        }
        CouponInfo info = new CouponInfo();
        info.restore(couponInfo);
        return info;
    }

    /**
     * Null clears the field, so a later restoreCouponInfo returns null.
     */
    public void storeCouponInfo(CouponInfo info) {
        if (info == null) {
            this.couponInfo = null;
        } else {
            this.couponInfo = info.store();
        }
    }

    /**
     * Same pattern as restoreCouponInfo: a fresh object per call, or null when nothing is stored.
     */
    public AvailableServiceData restoreAvailableServiceData() {
        if (availableServiceData == null) {
            return null;
        }
        AvailableServiceData data = new AvailableServiceData();
        data.restore(availableServiceData);
        return data;
    }

    /**
     * Null clears the field; otherwise the object's encoded form replaces any earlier value.
     */
    public void storeAvailableServiceData(AvailableServiceData data) {
        if (data == null) {
            this.availableServiceData = null;
        } else {
            this.availableServiceData = data.store();
        }
    }
}
