/*
 * Mutable holder for an APK upgrade's download URL, SHA-256 value and version string, filled
 * through setters and read through getters. Every field is null until its setter runs. @Keep stops
 * code shrinking from removing or renaming the class.
 */
package com.huawei.skytone.service.upgrade;

import androidx.annotation.Keep;

/**
 * APK升级信息.
 *
 */
@Keep
public class ApkUpgradeInfoInner {
    private String downloadUrl;
    private String sha256;
    private String version;

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSha256() {
        return sha256;
    }

    public String getVersion() {
        return version;
    }
}
