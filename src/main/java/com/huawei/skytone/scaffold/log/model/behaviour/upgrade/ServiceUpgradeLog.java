/*
 * Records one core service upgrade as a log model: a fixed upgrade type, integer old and new
 * versions, a mapped result and a remark. These are written through setters and read through
 * getters with no checks. It has the same shape as the OTA and UI upgrade logs, but it is the only
 * one in the upgrade group flagged isOversea.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.upgrade;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.UpgradeResultType;

@LogModel(group = "upgrade", type = "3", version = "1", isOversea = true)
public class ServiceUpgradeLog extends AppLog {
    private static final long serialVersionUID = 2970133961444255073L;

    /**
     * Named type rather than eventType, so its getter is getType. It is final and always
     * UpgradeType.SERVICE_UPGRADE.
     */
    @LogNote(value = "升级类型", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private final UpgradeType type = UpgradeType.SERVICE_UPGRADE;

    /**
     * Both versions stay 0 unless their setters run.
     */
    @LogNote(value = "核心服务升级前版本", version = "1", order = 2)
    private int oldVersion;

    @LogNote(value = "核心服务新版本", version = "1", order = 3)
    private int newVersion;

    @LogNote(value = "升级结果", version = "1", order = 4, translateType = TranslateType.MAPPING)
    private UpgradeResultType upgradeResult;

    /**
     * Annotated with BASE64 encoding, and null until setRemark is called.
     */
    @LogNote(value = "备注", version = "1", order = 5, encodeType = EncodeType.BASE64)
    private String remark;

    public void setNewVersion(int newVersion) {
        this.newVersion = newVersion;
    }

    public void setOldVersion(int oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpgradeResult(UpgradeResultType upgradeResult) {
        this.upgradeResult = upgradeResult;
    }

    public UpgradeType getType() {
        return type;
    }

    public int getOldVersion() {
        return oldVersion;
    }

    public int getNewVersion() {
        return newVersion;
    }

    public UpgradeResultType getUpgradeResult() {
        return upgradeResult;
    }

    public String getRemark() {
        return remark;
    }
}
