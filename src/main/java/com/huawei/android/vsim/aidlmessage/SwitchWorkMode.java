/*
 * Answers app requests about the VSim work mode through the ApProxyService that Hive routes to.
 * The synchronous handle only reports whether a switch is currently allowed. handleAsync checks
 * the same permission and then performs the switch with the mode carried by the request. Both
 * build a VSimAPInterfaceReq from the raw call and run paramCheck on it, going on only when that
 * yields null or code 0; otherwise its response is returned unchanged. Results travel in a JSON
 * value whose retcode is 0 for allowed or success and -1 otherwise.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ap.ApProxyService;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchWorkMode extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "MethodHandler";

    @Override
    public VSimAppResponse check(VSimAppRequest info) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String packageName, int apilevel, int callingPid, String info) throws VSimException {
        LogX.d(TAG, "SwitchWorkMode() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse response = null;
        try {
            VSimAPInterfaceReq req =
                new VSimAPInterfaceReq(packageName, apilevel, callingPid, info);
            response = paramCheck(req);
            // A failed check returns paramCheck's own response; the success response and JSON
            // below are built only on this path.
            if (null == response || 0 == response.getCode()) {
                response = new VSimAppResponse(0, "success");
                JSONObject json = new JSONObject();

                json.put("retcode", Hive.INST.route(ApProxyService.class).isAllowSwitchWorkMode()
                    ? 0 : -1);
                response.setValue(json);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle : SwitchWorkMode");
            LogX.d(TAG, "Details: " + e.getMessage());
            // A JSON failure replaces any response built so far with the shared inner-exception
            // response.
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "SwitchWorkMode() end");
            // Runs on every exit, so the timing record is written even on failure; its last
            // argument is always 0 here.
            LogX.s("VSIM", "SwitchWorkMode", startTime, System.currentTimeMillis(), 0);
        }
        return response;
    }

    @Override
    public VSimAppResponse handleAsync(String packageName, int apilevel, int callingPid, String info) {
        LogX.d(TAG, "SwitchWorkMode()  handleAsyn start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse appResponse = null;

        try {
            VSimAPInterfaceReq req =
                new VSimAPInterfaceReq(packageName, apilevel, callingPid, info);
            appResponse = paramCheck(req);
            if (null == appResponse || 0 == appResponse.getCode()) {
                appResponse = new VSimAppResponse(0, "success");
                // The event name marks this reply as the answer to the asynchronous call.
                appResponse.setEvent("onSwitchWorkMode");

                int retCode;
                JSONObject json = new JSONObject();

                retCode = Hive.INST.route(ApProxyService.class).isAllowSwitchWorkMode() ? 0 : -1;
                // A switch is attempted only when it is allowed; when it is not allowed, retcode
                // stays -1 and switchVSimWorkMode is never called.
                if (retCode == 0) {
                    if (Hive.INST.route(ApProxyService.class).switchVSimWorkMode(req.getWorkMode())) {
                        retCode = 0;
                        // workmode is echoed only after a successful switch; for example, if the
                        // switch is allowed but switchVSimWorkMode returns false, the value is
                        // {"retcode":-1} with no workmode key.
                        json.put("workmode", req.getWorkMode());
                    } else {
                        retCode = -1;
                    }
                }

                json.put("retcode", retCode);
                appResponse.setValue(json);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handleAsyn : SwitchWorkMode");
            LogX.d(TAG, "Details: " + e.getMessage());
            appResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "SwitchWorkMode()  handleAsyn end");
            LogX.s("VSIM", "SwitchWorkMode", startTime, System.currentTimeMillis(), 0);
        }
        return appResponse;
    }
}
