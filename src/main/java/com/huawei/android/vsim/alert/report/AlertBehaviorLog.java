/*
 * Records the state of one smart-alert pass as a behaviour record through NotifyBehaviorRecorder.
 * A caller sets the entry type, error type, alert count, last MCC and notification style on the
 * instance, then calls one of the two record methods. Each method drops the record when the
 * country is outside the service area, or when the error type is not repeatable and
 * RecordLogFreqCtrl reports the same key as already stored; otherwise it records and then saves
 * that key. The intelligent path fills a SmartNotifyCondition from device services, while the
 * oversea path fills an OverSeaSmartOperate from the instance fields alone.
 */
package com.huawei.android.vsim.alert.report;

import android.text.TextUtils;

import com.huawei.android.vsim.alert.utils.AlertUtils;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.encrypt.EncryptRand;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NotifyInType;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.OverSeaSmartOperate;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.SmartNotifyCondition;
import com.huawei.skytone.scaffold.log.model.common.BooleanResponse;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.scaffold.log.model.common.NotifyStyle;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.behaviorlog.NotifyBehaviorRecorder;
import com.huawei.skytone.support.data.model.TrialJudgeResult;
import com.huawei.skytone.support.notify.NotifyManager;

/**
 * 智能提示功能打点
 *
 */
public final class AlertBehaviorLog {
    private static final String TAG = "AlertBehaviorLog";

    /**
     * 通知入口类型
     */
    private NotifyInType inType = NotifyInType.STARTUP;

    /**
     * 通知样式
     */
    private NotifyStyle style;

    /**
     * Starts empty. initSmartNotifyCondition copies the current mcc into it only while it is
     * empty, so oldMcc equals newMcc in the record unless a caller set it first or reset cleared
     * it.
     */
    private String lastMcc = "";

    /**
     * UNKNOWN can repeat, so until a caller sets a non-repeatable type both record methods skip
     * the duplicate check.
     */
    private ErrorType errType = ErrorType.UNKNOWN;

    /**
     * Written as notifyTimes in the smart condition; stays 0 unless setNotiAlertTimes is called.
     */
    private int notiAlertTimes;

    public AlertBehaviorLog(NotifyInType inType) {
        this.inType = inType;
    }

    public void setLastMcc(String lastMcc) {
        this.lastMcc = lastMcc;
    }

    public ErrorType getErrType() {
        return this.errType;
    }

    public void setErrType(ErrorType errType) {
        this.errType = errType;
    }

    public void setNotiAlertTimes(int notiAlertTimes) {
        this.notiAlertTimes = notiAlertTimes;
    }

    /**
     * Only the entry type and last MCC go back to their start values; errType, style and
     * notiAlertTimes keep what earlier calls set.
     */
    public void reset(NotifyInType notifyInType) {
        this.inType = notifyInType;
        this.lastMcc = "";
    }

    /**
     * The dedup key is mcc, checkType, the error value and 0. checkType also picks the check
     * result in getCheckResult, where 1 means STRONG and 2 means WEAK.
     */
    public void recordIntelligentAlertLog(final int checkType, final String mcc,
            final boolean flag, final boolean hasProducts, final boolean isServiceArea,
            String taskId, int fenceId, String campaignId) {
        // 当没有在VSIM覆盖国家，打点直接丢弃
        if (!isServiceArea) {
            LogX.d(TAG, "recordIntelligentAlertLog failed, out of coverage.");
            return;
        }

        // 当已经insert，该地点且检测结果一样的情况下，不再insert
        if (!errType.canRepeat() && RecordLogFreqCtrl.isLogRecordRepeat(mcc,
                checkType, errType.getValue(), 0)) {
            LogX.d(TAG, "recordIntelligentAlertLog failed, repeat log: " + checkType
                    + ", err code: " + errType.getValue() + "|" + errType.getDesc());
            return;
        }

        // The callback fills the condition. The save below runs only after a record is made, so a
        // call that returned early never stores its key.
        NotifyBehaviorRecorder.smartNotifyCondition((SmartNotifyCondition arg) -> {
                initSmartNotifyCondition(arg, checkType, mcc, flag, hasProducts,
                        isServiceArea, taskId, fenceId, campaignId);
        });

        // 已经记录，保存记录，避免重复打点
        RecordLogFreqCtrl.saveRecordData(mcc, checkType, errType.getValue(), 0);
    }

    /**
     * Uses the style's type in place of a check type for the dedup key, and passes 1 instead of 0
     * as the last key argument. With no style set, the type is 0.
     */
    public void recordOverseaMarketingAlertLog(final String mcc,
            final boolean flag, final boolean hasProducts, final boolean isServiceArea,
            String taskId, int fenceId, String campaignId) {
        int notifyType = 0;
        if (style != null) {
            notifyType = style.getType();
        }

        // 当没有在VSIM覆盖国家，打点直接丢弃
        if (!isServiceArea) {
            LogX.d(TAG, "recordIntelligentAlertLog failed, out of coverage.");
            return;
        }

        // 当已经insert，该地点且检测结果一样的情况下，不再insert
        if (!errType.canRepeat() && RecordLogFreqCtrl.isLogRecordRepeat(
                mcc, notifyType, errType.getValue(), 1)) {
            LogX.d(TAG, "recordIntelligentAlertLog failed, repeat log: " + notifyType
                    + ", err code: " + errType.getValue() + "|" + errType.getDesc());
            return;
        }

        NotifyBehaviorRecorder.overSeaSmartOperate((OverSeaSmartOperate arg) -> {
            arg.setApi(14);
            arg.setMcc(mcc);
            arg.setCampaignId(campaignId);
            arg.setHasProducts(hasProducts ? BooleanResponse.YES : BooleanResponse.NO);
            arg.setErrType(errType.getValue());
            arg.setInType(inType);
            // Always YES here, because a call with isServiceArea false has already returned above.
            arg.setIsServiceArea(BooleanResponse.YES);
            arg.setStyle(style != null ? style : NotifyStyle.UNKNOWN);
            arg.setTaskId(taskId);
            // Only SUCCESS (value 0) gives 1. Any other type gives 0, for example CALLING (61).
            arg.setCheckResult(errType.getValue() == ErrorType.SUCCESS.getValue() ? 1 : 0);
        });

        // 已经记录，保存记录，避免重复打点
        RecordLogFreqCtrl.saveRecordData(mcc, notifyType, errType.getValue(), 1);
    }

    /**
     * Reads the screen, master and slave state and the network type at the moment the record is
     * built, then copies them and the instance fields into the condition.
     */
    private void initSmartNotifyCondition(SmartNotifyCondition condition, int checkType,
            final String mcc, final boolean flag, final boolean hasProducts,
            final boolean isServiceArea, String taskId, int fenceId, String campaignId) {
        LogX.d(TAG, "dispatcher NotifyCondition: " + checkType
                + ", " + errType.getDesc());
        // Sets the previous MCC to the current one on the first record after construction or
        // reset.
        if (TextUtils.isEmpty(lastMcc)) {
            lastMcc = mcc;
        }

        // 手机屏幕是否亮屏
        boolean screenOn = ScreenUtils.isScreenOn();
        // 是否存在branded
        TaInterfaceService interfaceService = Hive.INST.route(TaInterfaceService.class);
        boolean hasMaster = interfaceService.hasMaster();
        // slave fence是否有效
        boolean hasValidSlave = AlertUtils.hasValidSlave(mcc);
        // 获取slave信息
        VSimInfo vs = Hive.INST.route(TaInterfaceService.class)
            .getVSimInfo(2);

        condition.setInType(inType);
        condition.setApi(String.valueOf(14));
        condition.setNewMcc(mcc);
        condition.setOldMcc(lastMcc);
        condition.setHasProducts(hasProducts ? BooleanResponse.YES : BooleanResponse.NO);
        condition.setIsServiceArea(isServiceArea ? BooleanResponse.YES : BooleanResponse.NO);
        condition.setHasMaster(hasMaster ? BooleanResponse.YES : BooleanResponse.NO);
        condition.setHasValidSlave(hasValidSlave ? BooleanResponse.YES : BooleanResponse.NO);
        // With no slave info, the encrypted IMSI is empty and the model id is 0.
        condition.setImsiEncrypted(vs != null ? vs.getImsi() : "");
        condition.setRand(EncryptRand.getEncryptRand());
        condition.setSlaveModeId(vs != null ? vs.getModel() : 0);
        condition.setDownChannel(NetworkType.getType(Hive.INST.route(
                    VSimUtilService.class).getNetworkType()));
        condition.setHasOrder(flag ? BooleanResponse.YES : BooleanResponse.NO);
        condition.setProductInUse(getProductInUse());
        condition.setScreenOn(screenOn ? BooleanResponse.YES : BooleanResponse.NO);
        condition.setNotifyTimes(notiAlertTimes);
        // The alert count is always written as 0; only the notify count comes from the instance.
        condition.setAlertTimes(0);
        condition.setCheckResult(getCheckResult(checkType));
        condition.setErrType(errType.getValue());
        condition.setRemark(errType.getDesc());
        // Replaces a null style on the instance itself. A later oversea record then keys on
        // UNKNOWN's type rather than 0.
        if (style == null) {
            style = NotifyStyle.UNKNOWN;
        }
        condition.setStyle(style);
        condition.setTaskId(taskId);
        // The fence id is sent as text, for example 7 becomes "7".
        condition.setFenceId("" + fenceId);
        if (!TextUtils.isEmpty(campaignId)) {
            condition.setCampaignId(campaignId);
        }

        // A trial result is attached only when one is returned; otherwise the field is left unset.
        TrialJudgeResult trialJudgeResult = FreeTrialManager.getInst()
                .getAndClearLastPostTrialResult();
        if (trialJudgeResult != null) {
            condition.setTrialJudgeResult(trialJudgeResult.getType());
        }
    }

    /**
     * Any value other than 1 or 2, such as 0, gives NONE.
     */
    private SmartNotifyCondition.CheckResult getCheckResult(int checkType) {
        if (checkType == 1) {
            return SmartNotifyCondition.CheckResult.STRONG;
        } else if (checkType == 2) {
            return SmartNotifyCondition.CheckResult.WEAK;
        }
        return SmartNotifyCondition.CheckResult.NONE;
    }

    /**
     * 获取当前产品状态
     *
     * @return 产品状态: 有业务提预的，有非业务的，啥都没有
     */
    private SmartNotifyCondition.ProductInUse getProductInUse() {
        // A status of 202 gives PRELOAD_ORDER, and 203 or 204 gives BUSINESS_ORDER. Every other
        // status gives NONE_ORDER.
        int slaveCardState = Hive.INST.route(VSimCoreService.class)
                .getService().getVSimStatus();
        if (slaveCardState == 202) {
            return SmartNotifyCondition.ProductInUse.PRELOAD_ORDER;
        } else if (slaveCardState == 203
            || slaveCardState == 204) {
            return SmartNotifyCondition.ProductInUse.BUSINESS_ORDER;
        } else {
            return SmartNotifyCondition.ProductInUse.NONE_ORDER;
        }
    }

    public NotifyStyle getStyle() {
        return this.style;
    }

    /**
     * 通知构建样式
     *
     * @param notifyStyle 通知样式
     * @return 当前对象
     */
    public AlertBehaviorLog setNotifyStyle(NotifyManager.LeaveAfter.NotifyStyle notifyStyle) {
        // Maps the notify manager's style to the log model's style and returns this, so calls can
        // be chained. Passing null makes the switch throw NullPointerException.
        switch (notifyStyle) {
            case Notification:
                this.style = NotifyStyle.NOTIFICATION;
                break;
            case Dialog:
                this.style = NotifyStyle.DIALOG;
                break;
            default:
                this.style = NotifyStyle.UNKNOWN;
                break;
        }
        return this;
    }

    public NotifyInType getInType() {
        return this.inType;
    }

    public String getLastMcc() {
        return this.lastMcc;
    }
}
