/*
 * Returns the current pay-state tag from PayStateManager as a JSON value with retcode 0, once
 * paramCheck accepts the request. Params are ignored. A JSONException turns the reply into
 * VSIM_INNER_EXP_RES, and the timing is logged in the finally block.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.paystate.PayStateManager;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPayState extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse handle(String packageName, int uid, int pid, String params) throws VSimException {
        LogX.d("MethodHandler", "getPayState() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse appResponse;
        try{
            VSimAppRequest req = new VSimAppRequest(packageName, uid, pid);
            appResponse = paramCheck(req);
            // Skipped when paramCheck returns a non-zero response, which is then passed back
            // unchanged.
            if (appResponse == null || appResponse.getCode() == 0) {
                appResponse = new VSimAppResponse(0, "success");
                JSONObject getPayStateRsp = new JSONObject();
                // retcode is always 0 on this path; only the tag carries the state.
                getPayStateRsp.put("retcode", 0);
                getPayStateRsp.put("payStateTag", PayStateManager.getInstance().getStateTag());
                appResponse.setValue(getPayStateRsp);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle getPayState: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            // The shared internal-error response replaces the partly built reply.
            appResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getPayState() end");
            LogX.s("VSIM", "getPayState", startTime, System.currentTimeMillis(), 0);
        }
        return appResponse;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
