/*
 * Swaps hard cards by sending SWAP_HARD_CARD synchronously to VSimManager while a partial wake
 * lock keeps the CPU running. The handler first runs paramCheck, then asks ApProxyService whether
 * capability 6 is supported. If it is not, the handler returns code 1 with no value. The wake lock
 * lives in a field shared by the acquire and release helpers, and the swap releases it in a
 * finally block.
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
import com.huawei.skytone.service.ap.ApProxyService;

import org.json.JSONException;
import org.json.JSONObject;

public class SwapHardCard extends MethodHandler<VSimAppRequest> {
    /**
     * Set by wakelockRequire and read by wakelockRelease. Each swap replaces it with a new lock
     * object.
     */
    private PowerManager.WakeLock mWakeLock;

    @Override
    public VSimAppResponse handle(String pkgName, int uid, int pid, String params) throws VSimException {
        LogX.d("MethodHandler", "SwapHardCard() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse res = null;
        try {
            VSimAppRequest req = new VSimAppRequest(pkgName, uid, pid);
            res = paramCheck(req);
            // A non-null check result with a nonzero code is returned before the capability check.
            if (res != null && res.getCode() != 0) { // 参数检查未通过
                return res;
            }
            res = new VSimAppResponse(0, "success");
            ApProxyService apProxyService = Hive.INST.route(ApProxyService.class);
            // If the capability is not supported, the call ends with response code 1 and no JSON
            // value, and the swap is not tried.
            if (!apProxyService.isSupportNewEnableCap(6)) {
                res.setCode(1);
                return res;
            }

            JSONObject result = new JSONObject();
            result.put("retcode", 0);
            // The swap runs inside the handler thread and blocks until its result is known.
            result.put("result", swapHardCard());
            res.setValue(result);
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle SwapHardCard: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            res = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "SwapHardCard() end");
            LogX.s("VSIM", "SwapHardCard", startTime, System.currentTimeMillis(), 0);
        }
        return res;
    }

    private int swapHardCard() {
        try {
            wakelockRequire();
            // handleEventSync returns a Bundle once the event is handled. The outcome is read from
            // that Bundle.
            Bundle opeRet = VSimManager.getInstance().handleEventSync(new Event(Event.TYPE.SWAP_HARD_CARD, null));
            if (opeRet != null) {
                // A Bundle without a result key also gives -1. For example, an empty Bundle yields
                // -1, the same as a null one.
                return opeRet.getInt("result", -1);
            }
        } finally {
            // Release runs even if the event throws, so an exception does not leave the lock held
            // until its timeout.
            wakelockRelease();
        }
        return -1;
    }

    private void wakelockRequire() {
        LogX.i("MethodHandler", "wakelock acquire.");
        PowerManager pm = (PowerManager) ContextUtils.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // A partial lock keeps the CPU running while the screen may turn off.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "vsim");
        // The timeout is 5 * 60 * 1000 = 300000 ms, or five minutes. It caps how long the lock
        // stays held if release is never reached.
        mWakeLock.acquire(5 * 60 * 1000L);
    }

    private void wakelockRelease() {
        // The null check covers a release with no prior acquire. isHeld avoids releasing a lock
        // that its timeout already freed.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            LogX.i("MethodHandler", "wakelock release.");
            mWakeLock.release();
        }
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // Adds no checks of its own and returns null.
        return null;
    }
}
