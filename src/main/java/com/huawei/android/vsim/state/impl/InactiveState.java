/*
 * Handles virtual-SIM events in the inactive state, which moves to closed once master data exists.
 * ACTIVATE runs key agreement and a master sync when no master data exists, refreshes available
 * services, and then moves to closed if master data is present. INIT_STATE and SYNC_CLOSE move to
 * closed only when master data is already present. When privacy is not allowed, activation instead
 * updates master params, coverage and available services, each behind a flow-control check.
 */
package com.huawei.android.vsim.state.impl;

import android.os.Bundle;

import com.huawei.android.vsim.cache.VSimCoverageCache;
import com.huawei.android.vsim.core.State;
import com.huawei.android.vsim.core.StateContext;
import com.huawei.android.vsim.core.StateManager;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.vsim.EntranceType;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.model.GetAvailableServiceFromType;
import com.huawei.skytone.support.utils.policy.FlowControlPolicy;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

public class InactiveState extends State {
    private static final String TAG = "InactiveState";

    /**
     * Wait in milliseconds (10 seconds) before updateAvailableService re-checks the
     * available-services cache.
     */
    private static final int GET_AVAILABLE_SERVICE_INTERVAL = 10000;

    @Override
    public Bundle handleEvent(StateContext context, Event event) {
        // The bundle may be null; activateVSim checks for this before reading keys.
        SafeBundle bundle = event.getBundle();
        switch (event.getType()) {
            case ACTIVATE:
                return activateVSim(context, bundle);
            case DEVICE_AGREEMENT:
                return deviceAgreement();
            case SWITCH_OFF:
                return resultBundle(true);
            case DEACTIVATE:
                return deactivateVSim(context, null);
            case PREPARE_SLAVE:
                boolean isOk = prepareSlave(bundle);
                return resultBundle(isOk);
            case INIT_STATE:
            case SYNC_CLOSE:
                // change state
                return changeState(context);
            case DELETE_SLAVE:
                Bundle resultBundle = new Bundle();
                boolean deleteResult = VSimManager.getInstance().deleteSlaveVSim();
                resultBundle.putBoolean("success", deleteResult);
                return resultBundle;
            case AIRPLANE_MODE:
                context.setState(StateManager.AIRPLANE_STATE);
                break;
            default:
                LogX.d(TAG, "no type matched." + event.getType());
                break;
        }
        return null;
    }

    private Bundle activateVSim(StateContext context, SafeBundle bundle) {
        LogX.d(TAG, "activate vsim");
        TaInterfaceService taService = Hive.INST.route(TaInterfaceService.class);
        boolean hasMaster = taService.hasMaster();
        int result = 0;
        if (!hasMaster) {
            boolean isForceActivateVsim = false;
            // Only activatevsim_type 1 forces activation; any other value, or a null bundle, gives
            // false.
            if (bundle != null && bundle.getInt("activatevsim_type", 0) == 1) {
                isForceActivateVsim = true;
            }
            LogX.d(TAG, "activate vsim, isForceActivateVsim: " + isForceActivateVsim);
            result = VSimManager.getInstance().forceKeyAgreement(4, isForceActivateVsim);
            // A non-zero key agreement result stops activation and is returned unchanged, with no
            // sync or state change.
            if (result != 0) {
                LogX.e(TAG, "device agreement failed " + result);
                return resultBundle(result);
            }
            // 同步主卡数据
            int trigger = 3;
            // The trigger passed to syncMaster is 3 only when no bundle came with the event;
            // otherwise it is read from the bundle.
            if (bundle != null) {
                trigger = bundle.getInt("trigger");
            }
            result = VSimManager.getInstance().syncMaster(true, 0, trigger);
        } else {
            // If master data already exists, no agreement or sync is done; the only check is
            // privacy, and -3 marks privacy as not allowed.
            if (!PrivacyUtils.isAllowPrivacy()) {
                result = -3;
            }
        }

        // The state moves to closed only if master data exists after the sync; if it still does
        // not, the state stays inactive even though 0 is returned.
        if (result == 0 && PrivacyUtils.isAllowPrivacy()) {
            // update vsim available services
            AvailableServicesCache.getInstance().requsetPreQueue(
                    GetAvailableServiceFromType.FROM_TYPE_ACTIVATE.getValue());
            AvailableServicesCache.getInstance().getWithoutCacheSync();
            if (Hive.INST.route(TaInterfaceService.class).hasMaster()) {
                context.setState(StateManager.CLOSED_STATE);
            }
        } else if (isActiveAndNotAllowPrivacy(result)) {
            VSimManager.getInstance().updateMasterParams(true, 2, true,
                    EntranceType.SDK_ACTIVATE_ENTRANCE);

            // 流控判断是否拉取覆盖洲信息
            if (FlowControlPolicy.checkFlowControl(FlowControlPolicy.getFlowControlPolicy(), 4)) {
                LogX.i(TAG, "now update coverage cache.");
                VSimCoverageCache.getInstance().update();
            }

            updateAvailableService();
        }
        return resultBundle(result);
    }

    /**
     * Returns true when the result is success or privacy-denied while privacy is not allowed
     *
     * @param result activation result
     * @return result
     */
    private boolean isActiveAndNotAllowPrivacy(int result) {
        return (result == 0 || -3 == result) && !PrivacyUtils.isAllowPrivacy();
    }

    private void updateAvailableService() {
        // Runs only if flow-control check 2 passes. The calling thread is blocked for the full
        // wait, and the cache is fetched again only if it is invalid by then.
        if (FlowControlPolicy.checkFlowControl(FlowControlPolicy.getFlowControlPolicy(), 2)) {
            LogX.i(TAG, "now update available service.");
            LogX.d(TAG, "updateAvailableService delay for 10sec start.");
            try {
                Thread.sleep(GET_AVAILABLE_SERVICE_INTERVAL);
                if (!AvailableServicesCache.getInstance().isValid()) {
                    // Call type 1 is set only for this one fetch and reset to 0 afterwards.
                    AvailableServicesCache.getInstance().setCallType(1);
                    AvailableServicesCache.getInstance().requsetPreQueue(
                            GetAvailableServiceFromType.FROM_TYPE_ACTIVATE_BY_OOBE.getValue());
                    AvailableServicesCache.getInstance().getWithoutCacheSync();
                    AvailableServicesCache.getInstance().setCallType(0);
                }
            } catch (InterruptedException exception) {
                // An interrupt ends the wait early and skips the refresh; the method still returns
                // normally.
                LogX.w(TAG, "InterruptedException, " + exception.getMessage());
            }
            LogX.d(TAG, "updateAvailableService delay for 10sec end.");
        } else {
            LogX.i(TAG, "no need  update available service.");
        }
    }

    private Bundle deviceAgreement() {
        LogX.d(TAG, "deviceAgreement");
        // Uses the one-argument forceKeyAgreement with 4 and returns its code directly, without
        // changing state.
        return resultBundle(VSimManager.getInstance().forceKeyAgreement(4));
    }

    private Bundle changeState(StateContext context) {
        // With no master data, -1 is returned and the state is left as it is.
        if (Hive.INST.route(TaInterfaceService.class).hasMaster()) {
            // 主卡数据存在就切换
            LogX.i(TAG, "need change to close state");
            context.setState(StateManager.CLOSED_STATE);
            return resultBundle(0);
        }
        return resultBundle(-1);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public int getVSimStatus() {
        return 101;
    }
}
