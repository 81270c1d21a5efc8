/*
 * Records one controlled OTA upgrade attempt for a package as a log model. It holds a fixed event
 * type, the package name, the old and new version strings, a mapped upgrade result and an integer
 * install failure code. Fields are written only through setters and read through getters. No value
 * is checked or derived, so any field left unset stays null or 0.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.upgrade;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.OtaEnhanceUpgradeResultType;

/**
 * Declared as upgrade type 4, while the controlled process log uses type 5 and the other upgrade
 * logs use types 1 to 3.
 */
@LogModel(group = "upgrade", type = "4", version = "1")
public class OtaControlledUpgradeLog extends AppLog {
    private static final long serialVersionUID = -7977313023344467450L;

    @LogNote(value = "事件类型", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private final UpgradeType eventType = UpgradeType.OTA_ENHANCE_UPGRADE;

    @LogNote(value = "检测包名", version = "1", order = 2)
    private String pkgName;

    @LogNote(value = "升级前版本", version = "1", order = 3)
    private String oldVersion;

    @LogNote(value = "升级后版本", version = "1", order = 4)
    private String newVersion;

    /**
     * Null until setResult runs. Its type is OtaEnhanceUpgradeResultType, and its annotation
     * carries the MAPPING translate type.
     */
    @LogNote(value = "升级结果", version = "1", order = 5, translateType = TranslateType.MAPPING)
    private OtaEnhanceUpgradeResultType result;

    @LogNote(value = "安装失败原因", version = "1", order = 6)
    private int installFailReason;

    public void setInstallFailReason(int installFailReason) {
        this.installFailReason = installFailReason;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setResult(OtaEnhanceUpgradeResultType result) {
        this.result = result;
    }

    public UpgradeType getEventType() {
        return eventType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public OtaEnhanceUpgradeResultType getResult() {
        return result;
    }

    public int getInstallFailReason() {
        return installFailReason;
    }

}
