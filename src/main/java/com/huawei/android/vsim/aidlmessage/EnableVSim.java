/*
 * Handles an app request to switch the virtual SIM on. enableVSim acquires a partial wake lock and
 * returns 90022 when the caller is not a system app, or 90008 when the root check reports true.
 * Otherwise it sends a synchronous SWITCH_ON event and reads "result" from the returned Bundle,
 * and on 0 it starts the area state service and tells it of the state change. handle wraps the
 * code under "retcode" and releases the wake lock in finally, after enableVSim has returned by any
 * path.
 */
package com.huawei.android.vsim.aidlmessage;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.area.AreaStateService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * enableVSim
 */
public class EnableVSim extends MethodHandler<VSimAppRequest> {
    /**
     * Passed to acquire, so the lock expires by itself if release is never reached.
     */
    private static final int WAKELOCK_TIME_OUT = 300 * 1000; // 超时时间5分钟

    /**
     * Set by wakelockRequire on each enable attempt, replacing any earlier lock, and read by
     * wakelockRelease in finally.
     */
    private PowerManager.WakeLock mWakeLock;

    @Override
    public VSimAppResponse handle(String caller, int msgId, int transId, String message) throws VSimException {
        LogX.d("MethodHandler", "enableVSim() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse res = null;
        // Stays -1 when the check stops the request, so the timing log records -1.
        int retcode = -1;
        try {
            VSimAppRequest param = new VSimAppRequest(caller, msgId, transId);
            res = paramCheck(param);
            if (res == null || res.getCode() == 0) {
                res = new VSimAppResponse(0, "success");
                retcode = enableVSim();
                JSONObject value = new JSONObject();
                value.put("retcode", retcode);
                res.setValue(value);
            }
        } catch (JSONException exp) {
            LogX.e("MethodHandler", "catch JSONException when handle enableVSim: ");
            LogX.d("MethodHandler", "Details: " + exp.getMessage());
            res = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "enableVSim() end");
            wakelockRelease();
            LogX.s("VSIM", "enableVSim", startTime, System.currentTimeMillis(), retcode);
        }
        return res;
    }

    private int enableVSim() {
        // Acquired before the checks, so even the early refusals below hold the lock until
        // handle's finally releases it.
        wakelockRequire();
        if (!Hive.INST.route(VSimUtilService.class).isSystemApp()) {
            LogX.e("MethodHandler", "not system app");
            return 90022;
        }
        if (VSimManager.getInstance().checkDeviceRootSync()) {
            return 90008;
        }
        Bundle result = VSimManager.getInstance().handleEventSync(
            new Event(Event.TYPE.SWITCH_ON, null));
        // A null Bundle is reported as -1, the same code a Bundle without "result" yields below.
        if (result == null) {
            LogX.e("MethodHandler", "bundle is null.");
            return -1;
        }
        int retcode = result.getInt("result", -1);
        if (retcode == 0) {
            // Area state work starts only after a successful switch-on; any non-zero code leaves
            // it untouched.
            Hive.INST.route(AreaStateService.class).startWork();
            // 开启后通知当前状态
            Hive.INST.route(AreaStateService.class).onServiceStateChange();
        }
        return retcode;
    }

    private void wakelockRequire() {
        LogX.i("MethodHandler", "wakelock acquire.");
        PowerManager pm =
            (PowerManager) ContextUtils.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "vsim");
        mWakeLock.acquire(WAKELOCK_TIME_OUT);
    }

    private void wakelockRelease() {
        // isHeld guards against a lock that was never created, was already released or has timed
        // out, where release would throw.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            LogX.i("MethodHandler", "wakelock release.");
            mWakeLock.release();
        }
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
