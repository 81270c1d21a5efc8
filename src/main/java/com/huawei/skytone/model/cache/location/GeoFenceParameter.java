package com.huawei.skytone.model.cache.location;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.server.getparameters.geofence.GeoFenceBasePolicy;

/**
 * 围栏自定义策略
 */
@Configurable(name = "GeoFenceParameter")
@Keep
public class GeoFenceParameter extends SerializableConfigurable {
    /**
     * 序列化
     */
    private static final long serialVersionUID = 7316163095829951682L;

    /**
     * 设备位置在围栏内时，广播上抛的间隔时间
     */
    private int fenceResidentInterval = 180;

    /**
     * 设备在围栏冷却时间内，尝试离开并再次驻留围栏防抖的次数上限
     */
    private int fenceShakeLimit = 3;

    /**
     * 设备驻留导致的再次跳转的防抖间隔
     */
    private int fenceShakeInterval = 1800;

    /**
     * 如果设备跳转达到次数上限，需要增加冷却时间
     */
    private int fenceShakeColdTime = 1800;

    /**
     * 围栏失效判定达到此次数后进入冷却
     */
    private int fenceExpireLimit = 3;

    /**
     * 围栏注册到后超时的判定有效期，必须持续驻留此时间后判定已过期
     */
    private int fenceExpireInterval = 259200;

    /**
     * 如果围栏超时或跳转达到次数上限，需要增加冷却时间
     */
    private int fenceExpireColdTime = 604800;

    /**
     * 围栏驻留判定为失效的间隔时长
     */
    private int fenceTimeout = 10800;

    /**
     * 没有匹配的围栏时是否上报驻留事件
     */
    private int residentWithoutFence = 0;

    /**
     * 是否开启硬围栏
     */
    private int enableHardGeofence = 0;

    /**
     * 是否开启软围栏
     */
    private int enableSoftGeofence = 0;

    /**
     * 拷贝
     */
    public void copy(@NonNull GeoFenceBasePolicy geofenceBasePolicy) {
        // Every field is overwritten from the policy, including the ones left at 0 by it, so the
        // in-class defaults do not survive a copy.
        this.fenceResidentInterval = geofenceBasePolicy.getFenceResidentInterval();
        this.fenceShakeLimit = geofenceBasePolicy.getFenceShakeLimit();
        this.fenceShakeInterval = geofenceBasePolicy.getFenceShakeInterval();
        this.fenceShakeColdTime = geofenceBasePolicy.getFenceShakeColdTime();
        this.fenceExpireLimit = geofenceBasePolicy.getFenceExpireLimit();
        this.fenceExpireInterval = geofenceBasePolicy.getFenceExpireInterval();
        this.fenceExpireColdTime = geofenceBasePolicy.getFenceExpireColdTime();
        this.fenceTimeout = geofenceBasePolicy.getFenceTimeout();
        this.residentWithoutFence = geofenceBasePolicy.getResidentWithoutFence();
        this.enableHardGeofence = geofenceBasePolicy.getEnableHardGeofence();
        // The two enable flags are taken as ints, where 0 means off and 1 means on, as documented
        // on their setters.
        this.enableSoftGeofence = geofenceBasePolicy.getEnableSoftGeofence();

    }

    /**
     * 返回 enableHardGeofence
     *
     * @return enableHardGeofence 参数
     */
    public int getEnableHardGeofence() {
        return enableHardGeofence;
    }

    /**
     * 返回 enableSoftGeofence
     *
     * @return enableSoftGeofence 参数
     */
    public int getEnableSoftGeofence() {
        return enableSoftGeofence;
    }

    /**
     * 返回 fence expire cold time
     *
     * @return fence expire cold time 参数
     */
    public int getFenceExpireColdTime() {
        // The default 604800 seconds is 7 days, against 1800 seconds (30 minutes) for the shake
        // cooldown.
        return fenceExpireColdTime;
    }

    /**
     * 返回 fence expire interval
     *
     * @return fence expire interval 参数
     */
    public int getFenceExpireInterval() {
        // The default 259200 seconds is 3 days of continuous residence before a fence counts as
        // expired.
        return fenceExpireInterval;
    }

    /**
     * 返回 fence expire limit
     *
     * @return fence expire limit 参数
     */
    public int getFenceExpireLimit() {
        return fenceExpireLimit;
    }

    /**
     * 返回 fence resident interval
     *
     * @return fence resident interval 参数
     */
    public int getFenceResidentInterval() {
        // The default 180 seconds is 3 minutes between resident broadcasts.
        return fenceResidentInterval;
    }

    /**
     * 返回 fence shake cold time
     *
     * @return fence shake cold time 参数
     */
    public int getFenceShakeColdTime() {
        return fenceShakeColdTime;
    }

    /**
     * 返回 fence shake interval
     *
     * @return fence shake interval 参数
     */
    public int getFenceShakeInterval() {
        return fenceShakeInterval;
    }

    /**
     * 返回 fence shake limit
     *
     * @return fence shake limit 参数
     */
    public int getFenceShakeLimit() {
        return fenceShakeLimit;
    }

    /**
     * 返回 fence timeout
     *
     * @return fence timeout 参数
     */
    public int getFenceTimeout() {
        // The default 10800 seconds is 3 hours.
        return fenceTimeout;
    }

    /**
     * 返回 residentWithoutFence
     *
     * @return residentWithoutFence 参数
     */
    public int getResidentWithoutFence() {
        return residentWithoutFence;
    }

    /**
     * 设置 enableHardGeofence
     *
     * @param enableHardGeofence 硬围栏是否开启,0:不开启，1:开启
     */
    public void setEnableHardGeofence(int enableHardGeofence) {
        this.enableHardGeofence = enableHardGeofence;
    }

    /**
     * 设置 enableSoftGeofence
     *
     * @param enableSoftGeofence 软围栏是否开启,0:不开启，1:开启
     */
    public void setEnableSoftGeofence(int enableSoftGeofence) {
        this.enableSoftGeofence = enableSoftGeofence;
    }

    /**
     * 设置 fenceExpireColdTime
     *
     * @param fenceExpireColdTime 围栏失效判定时超过次数后，下次注册围栏冷却时长
     */
    public void setFenceExpireColdTime(int fenceExpireColdTime) {
        this.fenceExpireColdTime = fenceExpireColdTime;
    }

    /**
     * 设置 fenceExpireInterval
     *
     * @param fenceExpireInterval 围栏失效判定时驻留次数判定时长
     */
    public void setFenceExpireInterval(int fenceExpireInterval) {
        this.fenceExpireInterval = fenceExpireInterval;
    }

    /**
     * 设置 fenceExpireLimit
     *
     * @param fenceExpireLimit 围栏失效判定达到次数后冷却
     */
    public void setFenceExpireLimit(int fenceExpireLimit) {
        this.fenceExpireLimit = fenceExpireLimit;
    }

    /**
     * 设置 fenceResidentInterval
     *
     * @param fenceResidentInterval 围栏驻留需要上报的间隔时长
     */
    public void setFenceResidentInterval(int fenceResidentInterval) {
        this.fenceResidentInterval = fenceResidentInterval;
    }

    /**
     * 设置 fenceShakeColdTime
     *
     * @param fenceShakeColdTime 围栏跳转时超过次数后，下次注册冷却时长
     */
    public void setFenceShakeColdTime(int fenceShakeColdTime) {
        this.fenceShakeColdTime = fenceShakeColdTime;
    }

    /**
     * 设置 fenceShakeInterval
     *
     * @param fenceShakeInterval 围栏跳转防抖间隔时间
     */
    public void setFenceShakeInterval(int fenceShakeInterval) {
        this.fenceShakeInterval = fenceShakeInterval;
    }

    /**
     * 设置 fenceShakeLimit
     *
     * @param fenceShakeLimit 围栏边界跳转防抖次数
     */
    public void setFenceShakeLimit(int fenceShakeLimit) {
        this.fenceShakeLimit = fenceShakeLimit;
    }

    /**
     * 设置 fenceTimeout
     *
     * @param fenceTimeout 围栏驻留判定为失效的间隔时长
     */
    public void setFenceTimeout(int fenceTimeout) {
        this.fenceTimeout = fenceTimeout;
    }

    /**
     * 设置 residentWithoutFence
     *
     * @param residentWithoutFence 过程判定不在围栏，过程判定在围栏，但是最终结果不在围栏，是否上报驻留事件
     */
    public void setResidentWithoutFence(int residentWithoutFence) {
        this.residentWithoutFence = residentWithoutFence;
    }
}
