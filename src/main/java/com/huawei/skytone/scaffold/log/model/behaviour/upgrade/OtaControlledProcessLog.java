/*
 * Records the outcome of one controlled OTA check for a package as a log model. It holds a fixed
 * event type, the package name, the version strings before and after, a mapped failure reason and
 * an integer install failure code. Values go in through setters and out through getters with no
 * checks. It differs from the controlled upgrade log only in carrying a reason instead of a
 * result.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.upgrade;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.OtaEnhanceProcessResultType;

@LogModel(group = "upgrade", type = "5", version = "1")
public class OtaControlledProcessLog extends AppLog {
    private static final long serialVersionUID = -5027209639048383536L;

    /**
     * Final and always UpgradeType.OTA_ENHANCE_PROCESS, so there is no setter and getEventType
     * returns that constant.
     */
    @LogNote(value = "事件类型", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private final UpgradeType eventType = UpgradeType.OTA_ENHANCE_PROCESS;

    @LogNote(value = "检测包名", version = "1", order = 2)
    private String pkgName;

    @LogNote(value = "升级前版本", version = "1", order = 3)
    private String oldVersion;

    @LogNote(value = "升级后版本", version = "1", order = 4)
    private String newVersion;

    @LogNote(value = "检测失败原因", version = "1", order = 5, translateType = TranslateType.MAPPING)
    private OtaEnhanceProcessResultType reason;

    /**
     * A plain int stored as passed, unlike reason above, which is an OtaEnhanceProcessResultType.
     * It stays 0 if setInstallFailReason is not called.
     */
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

    public void setReason(OtaEnhanceProcessResultType reason) {
        this.reason = reason;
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

    public OtaEnhanceProcessResultType getReason() {
        return reason;
    }

    public int getInstallFailReason() {
        return installFailReason;
    }

}
