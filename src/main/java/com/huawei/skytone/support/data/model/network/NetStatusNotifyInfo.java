/*
 * Carries one network-status change notice as plain fields: weak-network type, Wi-Fi status,
 * BSSID, network code, network mode, two prompt strings and a nested OperatorNetworkQuality. It
 * has no logic beyond setters and getters. NetStatusNotifyInfoDeserializer builds it key by key,
 * so a key that is missing or null in the JSON leaves an int field at 0 and an object field at
 * null.
 */
package com.huawei.skytone.support.data.model.network;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 封装网络状态更改对象
 *
 */
@Keep
public class NetStatusNotifyInfo {
    /**
     * WIFI网络
     */
    public static final int WIFI_TYPE = 0;
    /**
     * 移动网络
     */
    public static final int MOBILE_TYPE = 1;
    /**
     * Each serialized name equals its field name and matches the key
     * NetStatusNotifyInfoDeserializer reads by hand. Renaming a key here needs the same change
     * there.
     */
    @SerializedName("weakNetType")
    private int weakNetType;
    @SerializedName("wifiStatus")
    private int wifiStatus;
    @SerializedName("bssid")
    private String bssid;
    @SerializedName("networkCode")
    private int networkCode;
    @SerializedName("weakNetContent")
    private String weakNetContent;
    /**
     * Filled by the deserializer through OperatorNetworkQualityDeserializer rather than by default
     * Gson binding. It stays null when the key is absent.
     */
    @SerializedName("operatorNetworkQuality")
    private OperatorNetworkQuality operatorNetworkQuality;
    @SerializedName("netMode")
    private String netMode;
    @SerializedName("weakWifiContent")
    private String weakWifiContent;

    /**
     * 设置bssid
     */
    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    /**
     * 设置网络类型
     */
    public void setNetMode(String netMode) {
        this.netMode = netMode;
    }

    /**
     * 设置运营商
     */
    public void setNetworkCode(int networkCode) {
        this.networkCode = networkCode;
    }

    /**
     * 设置网络质量对象
     */
    public void setOperatorNetworkQuality(OperatorNetworkQuality operatorNetworkQuality) {
        this.operatorNetworkQuality = operatorNetworkQuality;
    }

    /**
     * 弱网提示语
     */
    public void setWeakNetContent(String weakNetContent) {
        this.weakNetContent = weakNetContent;
    }

    /**
     * 弱网状态
     */
    public void setWeakNetType(int weakNetType) {
        // The value is stored as given, with no range check.
        this.weakNetType = weakNetType;
    }

    /**
     * 设置弱Wi-Fi提示语字段
     */
    public void setWeakWifiContent(String weakWifiContent) {
        this.weakWifiContent = weakWifiContent;
    }


    /**
     * 设置wifi状态
     */
    public void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    /**
     * 弱网状态
     */
    public int getWeakNetType() {
        return weakNetType;
    }

    /**
     * 获取wifi状态
     */
    public int getWifiStatus() {
        return wifiStatus;
    }

    /**
     * 获取bssid
     */
    public String getBssid() {
        return bssid;
    }

    /**
     * 运营商标识
     */
    public int getNetworkCode() {
        return networkCode;
    }

    /**
     * 弱网提示语
     */
    public String getWeakNetContent() {
        return weakNetContent;
    }

    /**
     * 获取网络质量对象
     */
    public OperatorNetworkQuality getOperatorNetworkQuality() {
        return operatorNetworkQuality;
    }

    /**
     * 获取网络类型
     */
    public String getNetMode() {
        return netMode;
    }


    /**
     * 获取弱Wi-Fi提示语
     */
    public String getWeakWifiContent() {
        return weakWifiContent;
    }
}
