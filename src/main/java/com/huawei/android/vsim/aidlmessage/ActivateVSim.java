/*
 * Handles an app request to activate the vsim. After paramCheck passes, it reads the vsim status
 * from VSimCoreService. Only when that status is 101 does it send a synchronous ACTIVATE event
 * through VSimManager, and it refreshes master parameters when that event succeeds. The outcome
 * goes back as a "retcode" field inside a response whose own code is 0, so callers must read the
 * field and not the response code.
 */
package com.huawei.android.vsim.aidlmessage;

import android.os.Bundle;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.EntranceType;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.vsim.VSimCoreService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活vsim
 */
public class ActivateVSim extends MethodHandler<VSimAppRequest> {

    /**
     * @param callerPackage 调用者的包名
     * @param callerUid     调用者的UID
     * @param callerPid     调用者PID
     * @param params        传输的数据
     * @return 执行结果
     * @throws VSimException 可能会抛出的异常
     */
    @Override
    public VSimAppResponse handle(String callerPackage, int callerUid, int callerPid, String params)
            throws VSimException {
        long startTime = System.currentTimeMillis();
        // Declared outside the try so the finally block can log it. An early return after a failed
        // paramCheck therefore logs -1.
        int retCode = -1;
        VSimAppResponse appResponse;

        try {
            VSimAppRequest request = new VSimAppRequest(callerPackage, callerUid, callerPid);
            appResponse = paramCheck(request);

            // A null from paramCheck counts as passing; only a non-null response with a non-zero
            // code is returned unchanged.
            if (null != appResponse && appResponse.getCode() != 0) {
                return appResponse;
            }

            appResponse = new VSimAppResponse(0, "success");

            int vsimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
            // Status 0 yields retcode -1, and 101 goes on to activation. Any other value yields
            // retcode 0 without sending an event; for example, status 102 returns {"retcode":0}.
            if (0 == vsimStatus) {
                LogX.e("MethodHandler", "unknown state, cant activate vsim");
                retCode = -1;
            } else if (101 != vsimStatus) {
                LogX.e("MethodHandler", "Already activated");
                retCode = 0;
            } else {
                SafeBundle args = new SafeBundle();
                args.putInt("trigger", 3);
                args.putInt("activatevsim_type", 1);

                Event event = new Event(Event.TYPE.ACTIVATE, args);

                // Blocks until VSimManager has handled the event. A null bundle, or one without
                // "result", leaves retCode at -1.
                Bundle bundle = VSimManager.getInstance().handleEventSync(event);

                if (null != bundle && bundle.containsKey("result")) {
                    retCode = bundle.getInt("result");
                    // Master parameters are refreshed only when activation reports 0, so failed
                    // attempts leave them untouched.
                    if (0 == retCode) {
                        VSimManager.getInstance().updateMasterParams(false, 2, false,
                                EntranceType.ACTIVATE_VSIM);
                    }
                }
            }

            JSONObject result = new JSONObject();
            result.put("retcode", retCode);
            appResponse.setValue(result);
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle ActivateVSim: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            appResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            // Runs on every exit, including the early return, and records elapsed time with the
            // final retCode.
            LogX.s("VSIM", "activateVSim", startTime, System.currentTimeMillis(), retCode);
        }

        return appResponse;
    }

    /**
     * Returns null for every request and adds no checks of its own.
     */
    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
