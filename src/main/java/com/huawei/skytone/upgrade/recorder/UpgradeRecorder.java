/*
 * Turns upgrade events into behaviour logs saved through BehaviorService. Each method has the
 * service create a log of its own LogType, casts it to the matching log class, fills in the
 * versions, result and failure detail, marks the header IMPORTANT_LOG and saves it. The methods
 * share no state, and each call creates and saves one log.
 */
package com.huawei.skytone.upgrade.recorder;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.scaffold.log.model.AppLogHeader;
import com.huawei.skytone.scaffold.log.model.LogType;
import com.huawei.skytone.scaffold.log.model.behaviour.upgrade.OtaControlledProcessLog;
import com.huawei.skytone.scaffold.log.model.behaviour.upgrade.OtaControlledUpgradeLog;
import com.huawei.skytone.scaffold.log.model.behaviour.upgrade.OtaUpgradeLog;
import com.huawei.skytone.scaffold.log.model.behaviour.upgrade.UiUpgradeLog;
import com.huawei.skytone.scaffold.log.model.common.OtaEnhanceProcessResultType;
import com.huawei.skytone.scaffold.log.model.common.OtaEnhanceUpgradeResultType;
import com.huawei.skytone.scaffold.log.model.common.UpgradeResultType;
import com.huawei.skytone.service.behavior.BehaviorService;

/**
 * 设备升级Log记录
 */
public class UpgradeRecorder {

    /**
     * OTA软件升级日志上报
     *
     * @param oldVer 升级之前版本号
     * @param newVer 升级之后版本号
     * @param result 升级结果
     * @param remark 失败错误码
     */
    public static void onOtaUpgrade(int oldVer, int newVer, int result, String remark) {
        // The service creates the log and the cast gives it the concrete class whose setters are
        // used; the service is routed again at the end to save it.
        OtaUpgradeLog log = ClassCastUtils.cast(Hive.INST.route(BehaviorService.class)
            .createLog(LogType.OtaUpgradeLog), OtaUpgradeLog.class);

        log.setOldVer(oldVer);
        log.setNewVer(newVer);
        // The int result is mapped through UpgradeResultType.getType, while the OTA-controlled
        // methods take their result types directly.
        log.setUpgradeResult(UpgradeResultType.getType(result));
        log.setRemark(remark);
        // The importance level is set on the header before saving so that it is part of the stored
        // log.
        log.getHeader().setLogType(AppLogHeader.LogType.IMPORTANT_LOG);

        Hive.INST.route(BehaviorService.class).saveLog(log);
    }

    /**
     * 上报前端升级日志数据
     *
     * @param from 升级弹窗出现方式
     * @param oldVer 升级之前版本号
     * @param newVer 升级之后版本号
     * @param result 升级结果
     * @param remark 失败错误码
     */
    public static void onUiUpgrade(int from, int oldVer, int newVer, int result, String remark) {
        UiUpgradeLog log = ClassCastUtils.cast(Hive.INST.route(BehaviorService.class)
            .createLog(LogType.UiUpgradeLog), UiUpgradeLog.class);

        // Only this UI log records how the upgrade prompt was shown.
        log.setFrom(from);
        log.setOldVer(oldVer);
        log.setNewVer(newVer);
        log.setUpgradeResult(UpgradeResultType.getType(result));
        log.setRemark(remark);
        log.getHeader().setLogType(AppLogHeader.LogType.IMPORTANT_LOG);

        Hive.INST.route(BehaviorService.class).saveLog(log);
    }

    /**
     * 记录Ota管控升级日志
     *
     * @param pkgName  enhance管控包名
     * @param oldVer   enhance管控之前版本号
     * @param newVer   enhance管控之后版本号
     * @param result   enhance管控升级结果
     * @param failCode 失败错误码
     */
    public static void onOtaControlledUpgrade(String pkgName, String oldVer, String newVer,
        OtaEnhanceUpgradeResultType result, int failCode) {
        OtaControlledUpgradeLog log = ClassCastUtils.cast(Hive.INST.route(BehaviorService.class)
            .createLog(LogType.OtaControlledUpgradeLog), OtaControlledUpgradeLog.class);
        log.setPkgName(pkgName);
        log.setOldVersion(oldVer);
        log.setNewVersion(newVer);
        // The controlled upgrade result is stored as the log's result.
        log.setResult(result);
        log.setInstallFailReason(failCode);
        log.getHeader().setLogType(AppLogHeader.LogType.IMPORTANT_LOG);

        Hive.INST.route(BehaviorService.class).saveLog(log);
    }

    /**
     * 记录Ota管控状况日志
     *
     * @param pkgName  enhance管控包名
     * @param oldVer   enhance管控之前版本号
     * @param newVer   enhance管控之后版本号
     * @param result   enhance管控状况结果
     * @param failCode 失败错误码
     */
    public static void onOtaControlledProcess(String pkgName, String oldVer, String newVer,
        OtaEnhanceProcessResultType result, int failCode) {
        OtaControlledProcessLog log = ClassCastUtils.cast(Hive.INST.route(BehaviorService.class)
            .createLog(LogType.OtaControlledProcessLog), OtaControlledProcessLog.class);
        log.setPkgName(pkgName);
        log.setOldVersion(oldVer);
        log.setNewVersion(newVer);
        // Unlike the upgrade log, the process result is stored as the log's reason.
        log.setReason(result);
        // The failure code travels unchanged into the install fail reason field.
        log.setInstallFailReason(failCode);
        log.getHeader().setLogType(AppLogHeader.LogType.IMPORTANT_LOG);

        Hive.INST.route(BehaviorService.class).saveLog(log);
    }
}
