/*
 * Holds geofence tuning values that the configuration framework reads and writes by the Gson names
 * on each field. The values cover the resident-check interval, the shake and expiry limits with
 * their windows and cool-down times, a state timeout, and three int switches. Every field starts
 * at a built-in default. copy overwrites every field from another policy. The getters and setters
 * read and write the fields one to one, with no range checks.
 */
package com.huawei.skytone.server.getparameters.geofence;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;

public class GeoFenceBasePolicy extends SerializableConfigurable {
    /**
     * Fixed so that serialized copies stay compatible while the field set is unchanged; each
     * subclass declares its own value.
     */
    private static final long serialVersionUID = -2753508620564396683L;

    // 驻留电子围栏监测时间间隔
    @SerializedName("fenceResidentInterval")
    private int fenceResidentInterval = 3 * 60;

    // 围栏抖动限制次数
    @SerializedName("fenceShakeLimit")
    private int fenceShakeLimit = 3;

    // 抖动的时间间隔限制
    @SerializedName("fenceShakeInterval")
    private int fenceShakeInterval = 30 * 60;

    // 围栏抖动达到限制的冷却时间
    @SerializedName("fenceShakeColdTime")
    private int fenceShakeColdTime = 30 * 60;

    // 围栏过期限制次数
    @SerializedName("fenceExpireLimit")
    private int fenceExpireLimit = 3;

    // 过期限制的时间间隔
    @SerializedName("fenceExpireInterval")
    private int fenceExpireInterval = 72 * 3600;

    // 围栏过期达到限制的冷却时间
    @SerializedName("fenceExpireColdTime")
    private int fenceExpireColdTime = 7 * 24 * 3600;

    // 围栏状态超时时间
    @SerializedName("fenceTimeout")
    private int fenceTimeout = 3 * 3600;

    // 没有电子围栏时的驻留监测策略
    @SerializedName("residentWithoutFence")
    private int residentWithoutFence = 0;

    /**
     * An int switch rather than a boolean, default 0, kept alongside enableSoftGeofence; copy
     * carries both.
     */
    @SerializedName("enableHardGeofence")
    private int enableHardGeofence = 0;

    @SerializedName("enableSoftGeofence")
    private int enableSoftGeofence = 0;

    public void copy(@NonNull GeoFenceBasePolicy dest) {
        this.fenceResidentInterval = dest.fenceResidentInterval;
        this.fenceShakeLimit = dest.fenceShakeLimit;
        this.fenceShakeInterval = dest.fenceShakeInterval;
        this.fenceShakeColdTime = dest.fenceShakeColdTime;
        this.fenceExpireLimit = dest.fenceExpireLimit;
        this.fenceExpireInterval = dest.fenceExpireInterval;
        this.fenceExpireColdTime = dest.fenceExpireColdTime;
        this.fenceTimeout = dest.fenceTimeout;
        this.residentWithoutFence = dest.residentWithoutFence;
        this.enableHardGeofence = dest.enableHardGeofence;
        this.enableSoftGeofence = dest.enableSoftGeofence;
    }

    public int getEnableHardGeofence() {
        return enableHardGeofence;
    }

    public int getEnableSoftGeofence() {
        return enableSoftGeofence;
    }

    public int getFenceExpireColdTime() {
        return fenceExpireColdTime;
    }

    public int getFenceExpireInterval() {
        return fenceExpireInterval;
    }

    public int getFenceExpireLimit() {
        return fenceExpireLimit;
    }

    public int getFenceResidentInterval() {
        return fenceResidentInterval;
    }

    public int getFenceShakeColdTime() {
        return fenceShakeColdTime;
    }

    public int getFenceShakeInterval() {
        return fenceShakeInterval;
    }

    public int getFenceShakeLimit() {
        return fenceShakeLimit;
    }

    public int getFenceTimeout() {
        return fenceTimeout;
    }

    public int getResidentWithoutFence() {
        return residentWithoutFence;
    }

    public void setEnableHardGeofence(int enableHardGeofence) {
        this.enableHardGeofence = enableHardGeofence;
    }

    public void setEnableSoftGeofence(int enableSoftGeofence) {
        this.enableSoftGeofence = enableSoftGeofence;
    }

    public void setFenceExpireColdTime(int fenceExpireColdTime) {
        this.fenceExpireColdTime = fenceExpireColdTime;
    }

    public void setFenceExpireInterval(int fenceExpireInterval) {
        this.fenceExpireInterval = fenceExpireInterval;
    }

    public void setFenceExpireLimit(int fenceExpireLimit) {
        this.fenceExpireLimit = fenceExpireLimit;
    }

    public void setFenceResidentInterval(int fenceResidentInterval) {
        this.fenceResidentInterval = fenceResidentInterval;
    }

    public void setFenceShakeColdTime(int fenceShakeColdTime) {
        this.fenceShakeColdTime = fenceShakeColdTime;
    }

    public void setFenceShakeInterval(int fenceShakeInterval) {
        this.fenceShakeInterval = fenceShakeInterval;
    }

    public void setFenceShakeLimit(int fenceShakeLimit) {
        this.fenceShakeLimit = fenceShakeLimit;
    }

    public void setFenceTimeout(int fenceTimeout) {
        this.fenceTimeout = fenceTimeout;
    }

    /**
     * Writes residentWithoutFence, whatever the parameter is called; no setter checks its value.
     */
    public void setResidentWithoutFence(int hasFenceResidentStrategy) {
        this.residentWithoutFence = hasFenceResidentStrategy;
    }
}
