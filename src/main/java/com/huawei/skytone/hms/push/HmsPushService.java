package com.huawei.skytone.hms.push;

/**
 * Entry point for push token retrieval and for switching push notifications on or off.
 */
public interface HmsPushService {
    /**
     * 获取DeviceToken
     */
    void getDeviceToken();

    /**
     * 设置是否开启推送.
     * @param turnOn 是否开启
     */
    void setReceiveNotifyMsg(boolean turnOn);
}
