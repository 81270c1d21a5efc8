/*
 * Records one OTA upgrade as a log model holding a fixed event type, integer versions before and
 * after, a mapped result and a free-text remark. Callers fill it through setters and read it
 * through getters, and it keeps no other state and makes no checks.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.upgrade;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.UpgradeResultType;

@LogModel(group = "upgrade", type = "1", version = "1")
public class OtaUpgradeLog extends AppLog {
    private static final long serialVersionUID = 2276689388271751752L;

    /**
     * Final and always UpgradeType.OTA_UPGRADE, with no setter.
     */
    @LogNote(value = "事件类型", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private final UpgradeType eventType = UpgradeType.OTA_UPGRADE;

    /**
     * Versions are ints here, unlike the String versions in the controlled OTA logs. Each one
     * stays 0 if its setter is not called.
     */
    @LogNote(value = "升级前版本号", version = "1", order = 2)
    private int oldVer;

    @LogNote(value = "升级后版本号", version = "1", order = 3)
    private int newVer;

    @LogNote(value = "升级结果", version = "1", order = 4, translateType = TranslateType.MAPPING)
    private UpgradeResultType upgradeResult;

    /**
     * Annotated with BASE64 as its encode type. The setter stores the text unchanged.
     */
    @LogNote(value = "备注", version = "1", order = 5, encodeType = EncodeType.BASE64)
    private String remark;

    public void setNewVer(int newVer) {
        this.newVer = newVer;
    }

    public void setOldVer(int oldVer) {
        this.oldVer = oldVer;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpgradeResult(UpgradeResultType upgradeResult) {
        this.upgradeResult = upgradeResult;
    }

    public UpgradeType getEventType() {
        return eventType;
    }

    public int getOldVer() {
        return oldVer;
    }

    public int getNewVer() {
        return newVer;
    }

    public UpgradeResultType getUpgradeResult() {
        return upgradeResult;
    }

    public String getRemark() {
        return remark;
    }
}
