/*
 * Keeps the renewal-in-progress flag in VSimSpManager storage rather than in this object.
 * enterRenewalState sets it and then notifies the core service and the free-trial manager.
 * onVSimStateChanged clears it for a single status value, and getRenewalState reads it back.
 */
package com.huawei.android.vsim.ui.alert.renewal;

import android.os.Bundle;

import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.service.vsim.VSimCoreService;

/**
 * 续购管理
 */
public class RenewalStateMgr {
    private static final String TAG = "RenewalStateMgr";

    private static final RenewalStateMgr INSTANCE = new RenewalStateMgr();

    public static RenewalStateMgr getInstance() {
        return INSTANCE;
    }

    private RenewalStateMgr() {}

    /**
     * enterRenewalState
     */
    public void enterRenewalState() {
        LogX.i(TAG, "enterRenewalState");
        updateRenewalState(true);
        // The flag is stored before message 90050 is sent, so it already reads true when the core
        // service is notified.
        Hive.INST.route(VSimCoreService.class).notifyMessage(90050);

        // 通知免费试用管理进入续购流程
        FreeTrialManager.getInst().inToRenewal();
    }

    /**
     * onVSimStateChanged
     *
     * @param b 数据
     */
    public void onVSimStateChanged(Bundle b) {
        if (b == null) {
            LogX.e(TAG, "onVSimStateChanged, bundle is null.");
            return;
        }

        // A bundle without the key yields -1, which, like every status other than 202, leaves the
        // flag unchanged.
        int vsimStatus = b.getInt("vsimstatus", -1);
        if (vsimStatus != 202) {
            return;
        }

        updateRenewalState(false);
    }

    /**
     * 更新是否正在续购
     *
     * @param state 状态
     */
    public void updateRenewalState(boolean state) {
        LogX.d(TAG, "updateRenewalState: " + state);
        VSimSpManager.getInstance().setRenewalState(state);
    }

    /**
     * 获取是否正在续购
     *
     * @return boolean
     */
    public boolean getRenewalState() {
        boolean state = VSimSpManager.getInstance().getRenewalState();
        LogX.d(TAG, "getRenewalState : " + VSimSpManager.getInstance().getRenewalState());
        return state;
    }
}
