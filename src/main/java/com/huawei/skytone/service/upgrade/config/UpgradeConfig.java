/*
 * Upgrade settings bean registered under the name UpgradeConfig through @Configurable on an
 * AbstractConfigurable base. It holds the last silent and OTA check times, the UI and OTA policy
 * intervals, and the OTA download success count, its date and the old UI version. Each value is a
 * plain field with a setter and a getter and no checks.
 */
package com.huawei.skytone.service.upgrade.config;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;

/**
 * 升级相关配置
 *
 */
@Keep
@Configurable(name = "UpgradeConfig")
public class UpgradeConfig extends AbstractConfigurable {
    /**
     * 上次静默检测时间.
     */
    private long lastSilentCheckTime = 0L;

    /**
     * 上次OTA检测时间.
     */
    private long lastOtaCheckTime = 0L;

    /**
     * UI升级策略控制时间.
     */
    private int uiUpgradePolicy = 24 * 3600;

    /**
     * OTA升级策略控制时间.
     */
    private int otaUpgradePolicy = 24 * 3600 * 5;

    /**
     * OTA下载安装成功的次数.
     */
    private int otaDownloadSuccTimes = 0;

    /**
     * 记录OTA下载安装成功的日期.
     */
    private String otaDownloadSuccDate = "";

    /**
     * OTA时UI的旧版本号.
     */
    private int otaOldVersion = 0;

    /**
     * Both check timestamps start at 0L, so until they are set a getter returns 0.
     */
    public void setLastOtaCheckTime(long lastOtaCheckTime) {
        this.lastOtaCheckTime = lastOtaCheckTime;
    }

    public void setLastSilentCheckTime(long lastSilentCheckTime) {
        this.lastSilentCheckTime = lastSilentCheckTime;
    }

    /**
     * The success date starts as an empty string rather than null, so callers reading it before
     * any set get "" back.
     */
    public void setOtaDownloadSuccDate(String otaDownloadSuccDate) {
        this.otaDownloadSuccDate = otaDownloadSuccDate;
    }

    /**
     * The count starts at 0 and the setter stores any int, including negatives, without
     * validation.
     */
    public void setOtaDownloadSuccTimes(int otaDownloadSuccTimes) {
        this.otaDownloadSuccTimes = otaDownloadSuccTimes;
    }

    public void setOtaOldVersion(int otaOldVersion) {
        this.otaOldVersion = otaOldVersion;
    }

    /**
     * The default is 24 * 3600 * 5 = 432000, five times the UI policy default.
     */
    public void setOtaUpgradePolicy(int otaUpgradePolicy) {
        this.otaUpgradePolicy = otaUpgradePolicy;
    }

    /**
     * The default is 24 * 3600 = 86400; the setter accepts any int without range checks.
     */
    public void setUiUpgradePolicy(int uiUpgradePolicy) {
        this.uiUpgradePolicy = uiUpgradePolicy;
    }

    public long getLastSilentCheckTime() {
        return lastSilentCheckTime;
    }

    public long getLastOtaCheckTime() {
        return lastOtaCheckTime;
    }

    public int getUiUpgradePolicy() {
        return uiUpgradePolicy;
    }

    public int getOtaUpgradePolicy() {
        return otaUpgradePolicy;
    }

    public int getOtaDownloadSuccTimes() {
        return otaDownloadSuccTimes;
    }

    public String getOtaDownloadSuccDate() {
        return otaDownloadSuccDate;
    }

    public int getOtaOldVersion() {
        return otaOldVersion;
    }
}
