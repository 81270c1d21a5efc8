/*
 * Handles virtual-SIM events in the closed state, which InactiveState enters once master data
 * exists. Most events return fixed results or go to base-class helpers. SWITCH_ON does the main
 * work: onSwitchOn records the switch-on time, clears traffic data, sends start and end messages
 * through Dispatcher, enables either a slave or a master card, and turns the low-level enable code
 * into a result number. On success, setFlag stores the persistent switch-on flags. The returned
 * bundle's "result" key holds 0 on success and a non-zero code otherwise.
 */
package com.huawei.android.vsim.state.impl;

import android.os.Bundle;

import com.huawei.android.vsim.behaviour.record.OrderPrepareRecorder;
import com.huawei.android.vsim.core.AutoOrderRunner;
import com.huawei.android.vsim.core.State;
import com.huawei.android.vsim.core.StateContext;
import com.huawei.android.vsim.core.StateManager;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.dualcardmgr.DualCardManageInfo;
import com.huawei.android.vsim.logic.networkquality.QualityIndexConfig;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.sp.invalidsim.VSimSpInvalidSimMgr;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.SwitchOn;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.area.AreaStateService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.slaveabnormaloptimize.SlaveAbnormalOptimizeConfig;
import com.huawei.skytone.support.notify.NotifyManager;

public class ClosedState extends State {
    private static final String TAG = "ClosedState";

    @Override
    public Bundle handleEvent(StateContext context, Event event) {
        // ACTIVATE and INIT_STATE answer 0 and SWITCH_OFF answers true with no work done, because
        // the service is already closed.
        switch (event.getType()) {
            case ACTIVATE:
                return resultBundle(0);
            case SWITCH_ON:
                return onSwitchOn(context, event.getBundle());
            case SWITCH_OFF:
                return resultBundle(true);
            case TIMER_EXPIRED:
                handleTimerExpiredEvent(context, event.getBundle(), false);
                break;
            case DEACTIVATE:
                return deactivateVSim(context, event.getBundle());
            case NETWORK_CHANGED:
                checkDHAgreement(context);
                checkIsNeedSyncMaster(context, false);
                break;
            case PREPARE_SLAVE:
                boolean isOk = prepareSlave(event.getBundle());
                return resultBundle(isOk);
            case INIT_STATE:
                return resultBundle(0);
            case RESET_STATE:
                resetVSimDirectly(context);
                break;
            case DELETE_SLAVE:
                Bundle bundle = new Bundle();
                boolean result = VSimManager.getInstance().deleteSlaveVSim();
                bundle.putBoolean("success", result);
                return bundle;
            case AIRPLANE_MODE:
                // Entering airplane mode only changes state; the event gets a null result.
                context.setState(StateManager.AIRPLANE_STATE);
                break;
            default:
                LogX.d(TAG, "no type matched." + event.getType());
                break;
        }
        return null;
    }

    private Bundle onSwitchOn(StateContext context, SafeBundle bundle) {
        LogX.i(TAG, "switch on");
        // The switch-on time is written inside the SaveAction callback, which saveConfigurable
        // calls with the config instance to change.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(QualityIndexConfig.class,
                new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        recordSwitchOnTime((QualityIndexConfig) configurable);
                    }

                    /**
                     * Record device switch on time
                     */
                    public void recordSwitchOnTime(QualityIndexConfig qualityIndexConfig) {
                        qualityIndexConfig.setSwitchOnTime(System.currentTimeMillis());
                        LogX.i(TAG, "switch on, record time.");
                    }
                });
        resetExpectCardInModem1();
        Hive.INST.route(ApProxyService.class).clearTrafficData();
        String enableReason = Hive.INST.route(VSimUtilService.class).getEnableReason(bundle);

        // A "state" 1 message goes out before the enable attempt and a "state" 2 message with the
        // result goes out after it. Listeners therefore see both ends of the attempt whether it
        // succeeds or fails.
        Bundle startBundle = new Bundle();
        startBundle.putInt("state", 1);
        Dispatcher.instance().send(10, startBundle);
        // switch on update sim status
        DualCardManageInfo.read().refreshSimStatus().save();

        // 开机打点
        OrderPrepareRecorder.onSwitchOn(AutoOrderRunner.getInstance().hasAutoExecuteOrder(), "",
                SwitchOn.SwitchOnType.SWITCH_ON, 0);

        // if no auto execute order,clear auto switch on and delete slave card
        if (!AutoOrderRunner.getInstance().hasAutoExecuteOrder()) {
            VSimSpManager.getInstance().setAutoSwitchOn(false);
            // The stale slave card is deleted only when no auto-execute order exists and a slave
            // registration failure was recorded.
            if (VSimSpManager.getInstance().getSlaveRegistFailFlag()) {
                VSimManager.getInstance().deleteSlaveVSim();
                LogX.i(TAG, "enableVSim has slaveRegiste fail flag ,delete slave");
            }
        }
        // startWork
        Hive.INST.route(AreaStateService.class).startWork();
        // clear noNeedChangeSlave List
        VSimSpInvalidSimMgr.getInstance().clearNoNeedChangeSlave();
        Bundle resultBundle;
        // shouldEnableSlave picks the path. Both try methods build their bundle with
        // resultBundle(int), and that number is read back below under "result".
        if (VSimManager.getInstance().shouldEnableSlave(false, true, false)) {
            resultBundle = tryEnableSlaveVSim(context, enableReason);
        } else {
            resultBundle = tryEnableMasterVSim(context, enableReason);
        }

        // If the key is missing, -1 is used, so the attempt counts as a failure.
        int enableResult = resultBundle.getInt("result", -1);

        // Only 0 counts as success. In that case notifications are dismissed and VSim data is
        // turned on; any other code is recorded as a switch-on failure with that code.
        if (enableResult == 0) {
            OrderPrepareRecorder.onSwitchOn(AutoOrderRunner.getInstance().hasAutoExecuteOrder(), "",
                    SwitchOn.SwitchOnType.SWITCH_ON_SUCCESS, 0);
            NotifyManager.AutoClose.dismissNotification();
            NotifyManager.RoamSwitchNotification.dismiss();

            Hive.INST.route(ApProxyService.class).setVSimData(true);
        } else {
            // 开机失败
            OrderPrepareRecorder.onSwitchOn(AutoOrderRunner.getInstance().hasAutoExecuteOrder(), "",
                    SwitchOn.SwitchOnType.SWITCH_ON_FAIL, enableResult);
        }

        Bundle endBundle = new Bundle();
        endBundle.putInt("state", 2);
        endBundle.putInt("result", enableResult);
        Dispatcher.instance().send(10, endBundle);
        // The last slave optimise time is reset to 0 after either outcome, before the bundle is
        // returned.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(SlaveAbnormalOptimizeConfig.class,
                new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        clearLastOptimizeTime((SlaveAbnormalOptimizeConfig) configurable);
                    }

                    /**
                     * Reset the last slave optimize time
                     */
                    public void clearLastOptimizeTime(SlaveAbnormalOptimizeConfig qualityIndexConfig) {
                        LogX.d(TAG, "clear LastOptimizeTime");
                        qualityIndexConfig.setLastOptimizeTime(0L);
                    }
                });
        return resultBundle;
    }

    /**
     * Maps the slave enable code to a result: success becomes 0 after setFlag, the three
     * server-lock codes become 10901, 10902 and 10903, and anything else becomes -1. For example,
     * a TEMP_LOCK value maps to 10901 and setFlag is not run.
     */
    private Bundle tryEnableSlaveVSim(StateContext context, String enableReason) {
        int enableResult = enableSlaveVSim(context, 0, null, enableReason, null);
        int result;
        if (enableResult == ApConstant.EnableResult.VSIM_ENABLE_RESULT_SUCCESS.getValue()) {
            setFlag();
            result = 0;
        } else if (enableResult == ApConstant.EnableResult.AP_ENABLE_VSIM_SERVER_TEMP_LOCK.getValue()) {
            result = 10901;
        } else if (enableResult == ApConstant.EnableResult.AP_ENABLE_VSIM_SERVER_SHORT_LOCK.getValue()) {
            result = 10902;
        } else if (enableResult == ApConstant.EnableResult.AP_ENABLE_VSIM_SERVER_LONG_LOCK.getValue()) {
            result = 10903;
        } else {
            result = -1;
        }
        return resultBundle(result);
    }

    /**
     * 尝试开启主VSIM
     *
     * @param context  状态机商下文
     * @param enableReason 开机原因
     * @return 开启结果
     */
    private Bundle tryEnableMasterVSim(StateContext context, String enableReason) {
        // Uses the same mapping as tryEnableSlaveVSim, plus ENABLECARDERROR, which maps to 10009.
        // Any unlisted code still becomes -1.
        int enableResult = enableMasterVSim(context, null, null, false, true, enableReason);
        int result;
        if (enableResult == ApConstant.EnableResult.VSIM_ENABLE_RESULT_SUCCESS.getValue()) {
            setFlag();
            result = 0;
        } else if (enableResult == ApConstant.EnableResult.VSIM_ENABLE_RESULT_ENABLECARDERROR.getValue()) {
            result = 10009;
        } else if (enableResult == ApConstant.EnableResult.AP_ENABLE_VSIM_SERVER_TEMP_LOCK.getValue()) {
            result = 10901;
        } else if (enableResult == ApConstant.EnableResult.AP_ENABLE_VSIM_SERVER_SHORT_LOCK.getValue()) {
            result = 10902;
        } else if (enableResult == ApConstant.EnableResult.AP_ENABLE_VSIM_SERVER_LONG_LOCK.getValue()) {
            result = 10903;
        } else {
            result = -1;
        }
        return resultBundle(result);
    }

    /**
     * 开启成功后记录开机标记
     */
    private void setFlag() {
        // setFlag is called only after a successful enable. It marks first registration and
        // switch-on, and stores whether the soft slot holds a hard card at this moment.
        VSimStatus.setFirstRegistering(true);

        VSimSpManager.getInstance().setSwitchOn(true);
        boolean softSlotHasHard = Hive.INST.route(VSimUtilService.class).softSlotHasHardCard();
        VSimSpManager.getInstance().setSoftSlotHasHardFlag(softSlotHasHard);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public int getVSimStatus() {
        return 102;
    }
}
