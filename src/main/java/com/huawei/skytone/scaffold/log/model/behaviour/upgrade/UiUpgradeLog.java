/*
 * Records one UI upgrade as a log model: a fixed event type, an integer trigger source, integer
 * versions before and after, a mapped result and a remark. Callers set each value through a setter
 * and read it through a getter. Nothing is checked or derived, and instances share nothing except
 * the fixed event type constant.
 */
package com.huawei.skytone.scaffold.log.model.behaviour.upgrade;

import com.huawei.skytone.scaffold.annotation.log.LogModel;
import com.huawei.skytone.scaffold.annotation.log.LogNote;
import com.huawei.skytone.scaffold.annotation.log.encode.EncodeType;
import com.huawei.skytone.scaffold.annotation.log.translate.TranslateType;
import com.huawei.skytone.scaffold.log.model.AppLog;
import com.huawei.skytone.scaffold.log.model.common.UpgradeResultType;

@LogModel(group = "upgrade", type = "2", version = "1")
public class UiUpgradeLog extends AppLog {
    private static final long serialVersionUID = -4289957254806445792L;

    /**
     * Final and always UpgradeType.UI_UPGRADE, with no setter.
     */
    @LogNote(value = "事件类型", version = "1", order = 1, translateType = TranslateType.MAPPING)
    private final UpgradeType eventType = UpgradeType.UI_UPGRADE;

    /**
     * A plain int with no MAPPING translation, unlike the result field. It stays 0 unless setFrom
     * is called.
     */
    @LogNote(value = "触发类型", version = "1", order = 2)
    private int from;

    @LogNote(value = "升级前版本号", version = "1", order = 3)
    private int oldVer;

    @LogNote(value = "升级后版本号", version = "1", order = 4)
    private int newVer;

    @LogNote(value = "升级结果", version = "1", order = 5, translateType = TranslateType.MAPPING)
    private UpgradeResultType upgradeResult;

    /**
     * Its annotation carries a BASE64 encode type. setRemark stores the text as given.
     */
    @LogNote(value = "备注", version = "1", order = 6, encodeType = EncodeType.BASE64)
    private String remark;

    public void setFrom(int from) {
        this.from = from;
    }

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

    public int getFrom() {
        return from;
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
