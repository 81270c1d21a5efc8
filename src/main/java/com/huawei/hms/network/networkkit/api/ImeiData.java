package com.huawei.hms.network.networkkit.api;

/**
 * IMEI data handed out by ImeiService: the device id with its AES-GCM cipher text, the IV used for it
 * and the time it was encrypted.
 */
public class ImeiData {
    private final String encryptedImei;

    private final String deviceId;

    private final String iv;

    private final long updateTime;

    public ImeiData(String encryptedImei, String deviceId, String iv, long updateTime) {
        this.encryptedImei = encryptedImei;
        this.deviceId = deviceId;
        this.iv = iv;
        this.updateTime = updateTime;
    }

    /**
     * @return the plain device id
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @return the encrypted device id
     */
    public String getEncryptedImei() {
        return encryptedImei;
    }

    /**
     * @return the IV the device id was encrypted with
     */
    public String getIv() {
        return iv;
    }

    /**
     * @return when the device id was encrypted, in milliseconds
     */
    public long getUpdateTime() {
        return updateTime;
    }
}
