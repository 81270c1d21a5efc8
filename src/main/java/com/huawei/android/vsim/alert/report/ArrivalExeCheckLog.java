/*
 * Records one arrival auto-execution check as an ArrivalAutoExecCondition behaviour record. A
 * caller sets the old MCC, the switch, device, resource and master flags and the error type
 * through the setters, then calls recordLog with the current MCC. recordLog skips a non-repeatable
 * error already stored for the same key, otherwise records the condition and saves the key. Lombok
 * adds the getters, equals, hashCode and toString over the fields.
 */
package com.huawei.android.vsim.alert.report;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.encrypt.EncryptRand;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.ArrivalAutoExecCondition;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NotifyInType;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.customized.NetworkInfo;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * 移网自动执行打点日志
 *
 */
@EqualsAndHashCode
@ToString
public final class ArrivalExeCheckLog {
    private static final int POSITIVE_FLAG = 1;
    private static final int NEGATIVE_FLAG = 0;
    private static final String TAG = "ArrivalExeCheckLog";

    /**
     * 移网前mcc
     */
    @Getter
    private String oldMcc;

    /**
     * 移网灰度开关是否打开
     */
    @Getter
    private boolean greySwitch;

    /**
     * 设备是否支持自助
     */
    @Getter
    private boolean devSupportExe;

    /**
     * 是否有自助业务
     */
    @Getter
    private boolean hasMatchedExeResource;

    /**
     * 是否有master卡
     */
    @Getter
    private boolean hasMaster;

    /**
     * 错误信息
     */
    @Getter
    private ErrorType errorType = ErrorType.UNKNOWN;

    /**
     * 通知入口类型
     */
    @Getter
    private NotifyInType inType = NotifyInType.STARTUP;

    public void setDevSupportExe(boolean devSupportExe) {
        this.devSupportExe = devSupportExe;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public void setGreySwitch(boolean greySwitch) {
        this.greySwitch = greySwitch;
    }

    public void setHasMaster(boolean hasMaster) {
        this.hasMaster = hasMaster;
    }

    public void setHasMatchedExeResource(boolean hasMatchedExeResource) {
        this.hasMatchedExeResource = hasMatchedExeResource;
    }

    public void setInType(NotifyInType inType) {
        this.inType = inType;
    }

    public void setOldMcc(String oldMcc) {
        this.oldMcc = oldMcc;
    }

    public ArrivalExeCheckLog(NotifyInType inType) {
        this.inType = inType;
    }

    /**
     * The dedup key uses the fixed type 100 and 0 as its last argument together with currentMcc
     * and the error value. The key is saved only after the record call, so an early return leaves
     * nothing stored.
     */
    public void recordLog(String currentMcc, String execId, String taskId, int fenceId) {
        // 已经insert，该地点且检测结果一样的情况下，不再insert
        if (!errorType.canRepeat() && RecordLogFreqCtrl.isLogRecordRepeat(currentMcc,
                100, errorType.getValue(), 0)) {
            LogX.d(TAG, "recordIntelligentAlertLog failed, repeat log: 100"
                    + ", err code: " + errorType.getValue() + "|" + errorType.getDesc());
            return;
        }

        // 初始化、添加params参数
        NotifyBehaviorRecorder.arrivalAutoExecCondition(
            (ArrivalAutoExecCondition arg) -> initArrivalAutoExecCondition(arg, currentMcc, execId, taskId, fenceId));

        // 已经记录，保存记录，避免重复打点
        RecordLogFreqCtrl.saveRecordData(currentMcc,
                100, errorType.getValue(), 0);

    }

    /**
     * Copies every instance field into the record, and turns each boolean into BooleanResponse YES
     * or NO. Only the network type and card network info are read from services at this point.
     */
    private void initArrivalAutoExecCondition(ArrivalAutoExecCondition arg,
            String currentMcc, String execId, String taskId, int fenceId) {
        arg.setApi(14);
        arg.setNewMcc(currentMcc);
        arg.setOldMcc(oldMcc);
        arg.setGreySwitch(greySwitch ? BooleanResponse.YES : BooleanResponse.NO);
        arg.setDevSupportAutoExec(devSupportExe ? BooleanResponse.YES : BooleanResponse.NO);
        arg.setHasMatchedAutoResource(hasMatchedExeResource ? BooleanResponse.YES
                : BooleanResponse.NO);
        arg.setHasMaster(hasMaster ? BooleanResponse.YES : BooleanResponse.NO);
        arg.setExecId(execId);
        arg.setErrType(errorType.getValue());
        arg.setInType(inType);
        // Card network info is gathered only for SUCCESS or PLMN_FORBID. For every other error
        // type the field is left unset.
        if (errorType == ErrorType.SUCCESS
                || errorType == ErrorType.PLMN_FORBID) {
            NetworkInfo networkInfo = new NetworkInfo(
                    Hive.INST.route(VSimUtilService.class)
                            .getCardsNetworkInfo().toString());
            arg.setNetworkInfo(networkInfo);
        }
        arg.setRand(EncryptRand.getEncryptRand());
        arg.setRemark(errorType.getDesc());
        arg.setTaskId(taskId);
        // Appending to "" turns the int into text, for example 12 becomes "12".
        arg.setFenceId(fenceId + "");
        arg.setDownChannel(NetworkType.getType(
                Hive.INST.route(VSimUtilService.class).getNetworkType()));
    }
}
