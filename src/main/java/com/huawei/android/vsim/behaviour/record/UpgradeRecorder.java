package com.huawei.android.vsim.behaviour.record;

import com.huawei.skytone.scaffold.log.model.AppLogHeader;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.upgrade.OtaUpgradeLog;
import com.huawei.skytone.scaffold.log.model.behaviour.upgrade.UiUpgradeLog;
import com.huawei.skytone.scaffold.log.model.common.UpgradeResultType;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;

public class UpgradeRecorder extends Recorder {
    /**
     * on ota upgrade log
     *
     * @param oldVer   old version
     * @param newVer   new version
     * @param result   result
     * @param remark   remark
     */
    public static void onOtaUpgrade(int oldVer, int newVer, int result, String remark) {
        // Both upgrade logs are marked important in their header before saving.
        OtaUpgradeLog upgradeLog = (OtaUpgradeLog) BehaviorLogFactory.getInstance()
                .createLog(LogType.OtaUpgradeLog);
        upgradeLog.setOldVer(oldVer);
        upgradeLog.setNewVer(newVer);
        // The raw integer result is converted through UpgradeResultType rather than stored
        // directly.
        upgradeLog.setUpgradeResult(UpgradeResultType.getType(result));
        upgradeLog.setRemark(remark);
        // The header type must be set before saveLog, since the log is written with the header it
        // holds at that point.
        upgradeLog.getHeader().setLogType(AppLogHeader.LogType.IMPORTANT_LOG);
        BehaviorLogFactory.getInstance().saveLog(upgradeLog);
    }

    /**
     * on ui upgrade log
     *
     * @param from     from version
     * @param oldVer   old version
     * @param newVer   new version
     * @param result   result
     * @param remark   remark
     */
    public static void onUiUpgrade(int from, int oldVer, int newVer, int result, String remark) {
        // Same shape as the OTA log, with an added source value in from.
        UiUpgradeLog upgradeLog = (UiUpgradeLog) BehaviorLogFactory.getInstance()
                .createLog(LogType.UiUpgradeLog);
        upgradeLog.setFrom(from);
        upgradeLog.setOldVer(oldVer);
        upgradeLog.setNewVer(newVer);
        upgradeLog.setUpgradeResult(UpgradeResultType.getType(result));
        upgradeLog.setRemark(remark);
        upgradeLog.getHeader().setLogType(AppLogHeader.LogType.IMPORTANT_LOG);
        BehaviorLogFactory.getInstance().saveLog(upgradeLog);
    }
}
