/*
 * Handles the second-version enable request, which can also complete an offline order. The message
 * is parsed into EnableVSimV2Req, and a non-empty order id or coupon id sends the request through
 * enableVSimOffline. That path records the ids, may delete the existing slave and runs the common
 * enableVSim, then either waits for the slave result or reports the failure and clears the ids.
 * Both paths hold the wake lock from enableVSim until handle's finally, and a result of 0 marks
 * the enable as manual.
 */
package com.huawei.android.vsim.aidlmessage;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.huawei.android.vsim.core.ManualEnableHolder;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.logic.offlineenable.OfflineEnableHelper;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.area.AreaStateService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.notify.NotifyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * enableVSimV2
 */
public class EnableVSimV2 extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "EnableVSimV2";
    private PowerManager.WakeLock mWakeLock;

    /**
     * Restores saved offline-enable state each time this handler is constructed.
     */
    public EnableVSimV2() {
        OfflineEnableHelper.restoreEnable();
    }

    @Override
    public VSimAppResponse handle(String caller, int msgId, int transId, String message) throws VSimException {
        LogX.d(TAG, "enableVSimV2() start");
        long startTime = System.currentTimeMillis();

        // Dismissed before parsing or checking, so the notification goes away even when the
        // request is then rejected.
        NotifyManager.SlaveOverDue.dismissNotification();

        int retcode = -1;
        VSimAppResponse res = null;
        try {
            EnableVSimV2Req param = new EnableVSimV2Req(caller, msgId, transId, message);
            String orderId = param.getOrderId();
            String couponId = param.getCouponId();
            String enableReason = param.getEnableReason();
            // Offline when either id is non-empty: orderId "A" with no coupon gives true, while
            // both null or empty gives false.
            boolean isOffline = !(StringUtils.isEmpty(orderId) && StringUtils.isEmpty(couponId));
            LogX.d(TAG, "isOffline: " + isOffline);
            res = paramCheck(param);
            if (res == null || res.getCode() == 0) {
                res = new VSimAppResponse(0, "success");
                retcode = isOffline ? enableVSimOffline(orderId, couponId, enableReason) : enableVSim(enableReason);
                // Only a successful enable sets the manual flag; a failure leaves it as it was.
                if (retcode == 0) {
                    ManualEnableHolder.setManualEnable(true);
                }
                JSONObject value = new JSONObject();
                value.put("retcode", retcode);
                res.setValue(value);
            } else if (isOffline) {
                //参数校验组件发现失败处理
                OfflineEnableHelper.handleNotifyUI("1", false, 0);
            }
        } catch (JSONException exp) {
            LogX.e(TAG, "catch JSONException when handle enableVSimV2: ");
            LogX.d(TAG, "Details: " + exp.getMessage());
            res = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "enableVSimV2() end");
            // Releases the lock taken in enableVSim, also after refusals and exceptions.
            wakelockRelease();
            LogX.s("VSIM", "enableVSimV2", startTime, System.currentTimeMillis(), retcode);
        }
        return res;
    }

    private int enableVSimOffline(String orderId, String couponId, String enableReason) {
        // The ids are stored before enabling, and every failure below clears them again.
        OfflineEnableHelper.setOfflineID(couponId, orderId);
        if (OfflineEnableHelper.isNeedDeleteSlave(orderId)) {
            // Runs synchronously so the slave is gone before SWITCH_ON is sent; both events carry
            // the same reason built by createEnableReason.
            VSimManager.getInstance().handleEventSync(new Event(Event.TYPE.DELETE_SLAVE,
                    Hive.INST.route(VSimUtilService.class).createEnableReason(enableReason)));
            LogX.i(TAG, "enableVSimV2 has orderId or couponId ,delete slave");
        }
        int retcode = enableVSim(enableReason);
        LogX.d(TAG, "enableVSim result:" + retcode);
        //处理离线开通的错误情况
        if (retcode != 0) {
            // The root (90008) and non-system-app (90022) refusals report with "1"; every other
            // non-zero code, including -1 from a missing Bundle, reports with "2".
            if (retcode == 90008 || retcode == 90022) {
                // 因手机ROOT或非系统应用拒绝本次开通
                OfflineEnableHelper.handleGetSlaveFailed("1", false, 0);
            } else {
                OfflineEnableHelper.handleGetSlaveFailed("2", false, 0);
            }
        }

        if (retcode != 0) {
            //离线开通失败，清除离线开通的状态
            OfflineEnableHelper.clearOfflineID();
            return retcode;
        } else {
            //离线开通成功等待结果
            OfflineEnableHelper.waitGetSlaveResult(orderId, couponId);
            // Success is returned once waitGetSlaveResult has been called; the slave outcome is
            // left to that helper.
            return 0;
        }
    }

    private int enableVSim(String enableReason) {
        // Taken first so the refusals and the synchronous SWITCH_ON all run while the lock is
        // held.
        wakelockRequire();
        if (!Hive.INST.route(VSimUtilService.class).isSystemApp()) {
            LogX.e(TAG, "not system app");
            return 90022;
        }
        if (VSimManager.getInstance().checkDeviceRootSync()) {
            return 90008;
        }
        Bundle result = VSimManager.getInstance().handleEventSync(new Event(Event.TYPE.SWITCH_ON,
                Hive.INST.route(VSimUtilService.class).createEnableReason(enableReason)));
        if (result == null) {
            LogX.e(TAG, "bundle is null.");
            return -1;
        }
        // A Bundle without "result" yields -1, which also sends an offline caller down the "2"
        // failure path.
        int retcode = result.getInt("result", -1);
        LogX.d(TAG, "enableVSim result: " + retcode);
        if (retcode == 0) {
            Hive.INST.route(AreaStateService.class).startWork();
            // 开启后通知当前状态
            Hive.INST.route(AreaStateService.class).onServiceStateChange();
        }
        return retcode;
    }

    private void wakelockRequire() {
        LogX.i(TAG, "wakelock acquire.");
        PowerManager pm = (PowerManager) ContextUtils.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "vsim");
        mWakeLock.acquire(300 * 1000L); // 超时时间5分钟
    }

    private void wakelockRelease() {
        if (mWakeLock != null && mWakeLock.isHeld()) {
            LogX.i(TAG, "wakelock release.");
            mWakeLock.release();
        }
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
