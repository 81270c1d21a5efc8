/*
 * Configuration for a periodic check, registered under the name BadStationCheckConfig and read
 * through Gson's @SerializedName keys. It holds an on/off switch, the network types to check, the
 * interval between checks, the number of consecutive failures that counts, and a cooldown before
 * the next report. Each field has a default that applies until a loaded or copied value replaces
 * it. copy takes every value from another instance, but it takes the network types only when that
 * instance has some.
 */
package com.huawei.skytone.config;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.framework.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 配置项
 */
@Configurable(name = "BadStationCheckConfig")
@Keep
public class BadStationCheckConfig extends AbstractConfigurable {

    /**
     * 状态检测开关
     */
    @SerializedName("checkSwitch")
    private int checkSwitch = 1;

    /**
     * 联网类型
     */
    @SerializedName("networkType")
    private List<Integer> networkType = new ArrayList<>(Arrays.asList(3));

    /**
     * 检查间隔时间（单位：秒）
     */
    @SerializedName("checkInterval")
    private int checkInterval = 60;

    /**
     * 连续失败次数
     */
    @SerializedName("failingCount")
    private int failingCount = 3;

    /**
     * 冷却时间（单位：秒）
     */
    @SerializedName("reportColdTime")
    private int reportColdTime = 60 * 60;

    /**
     * 设置检测间隔时间（单位：秒）
     *
     * @param checkInterval 检测间隔时间
     */
    public void setCheckInterval(int checkInterval) {
        // Only the value is stored; no range check is made here or in the other int setters.
        this.checkInterval = checkInterval;
    }

    /**
     * 设置检测开关
     *
     * @param checkSwitch 检测开关（0表示关闭，非0表示开启）
     */
    public void setCheckSwitch(int checkSwitch) {
        this.checkSwitch = checkSwitch;
    }

    /**
     * 设置连续失败次数
     *
     * @param failingCount 连续失败次数
     */
    public void setFailingCount(int failingCount) {
        this.failingCount = failingCount;
    }

    /**
     * 设置联网类型
     *
     * @param networkType 联网类型
     */
    public void setNetworkType(List<Integer> networkType) {
        // This replaces the list object itself, unlike copy, which changes the current list in
        // place.
        this.networkType = networkType;
    }

    /**
     * 设置冷却时间（单位：秒）
     *
     * @param reportColdTime 冷却时间
     */
    public void setReportColdTime(int reportColdTime) {
        this.reportColdTime = reportColdTime;
    }

    /**
     * 获取检测开关
     *
     * @return 检测开关（0表示关闭，非0表示开启）
     */
    public int getCheckSwitch() {
        return checkSwitch;
    }

    /**
     * 获取检测联网类型
     *
     * @return 联网类型
     */
    public List<Integer> getNetworkType() {
        // The returned list is the live field, so a later copy changes what earlier callers hold.
        return networkType;
    }

    /**
     * 获取检测间隔时间（单位：秒）
     *
     * @return 检测间隔时间
     */
    public int getCheckInterval() {
        return checkInterval;
    }

    /**
     * 获取连续失败次数
     *
     * @return 连续失败次数
     */
    public int getFailingCount() {
        return failingCount;
    }

    /**
     * 获取冷却时间（单位：秒）
     *
     * @return 冷却时间
     */
    public int getReportColdTime() {
        return reportColdTime;
    }

    /**
     * 拷贝配置项
     *
     * @param config 需要拷贝的配置
     */
    public void copy(@NonNull BadStationCheckConfig config) {
        // The four int settings are copied unconditionally, including zero or negative values.
        this.checkSwitch = config.checkSwitch;
        this.checkInterval = config.checkInterval;
        this.failingCount = config.failingCount;
        this.reportColdTime = config.reportColdTime;
        // An empty or null source list keeps the current network types, so the default of 3
        // survives copying such a config.
        if (!ArrayUtils.isEmpty(config.networkType)) {
            // The list is filled in place with clear and addAll. The default is built as a new
            // ArrayList so that these calls work on it.
            this.networkType.clear();
            this.networkType.addAll(config.networkType);
        }
    }
}
