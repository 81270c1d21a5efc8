/*
 * Handles an app request to exit the virtual SIM by calling disableVSimEx(false, 5) once the check
 * lets the request through. The boolean outcome is returned under "retcode". A JSONException while
 * building the value yields the shared inner-exception response.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * exitVSim
 */
public class ExitVSim extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse handle(String caller, int msgId, int transId, String message) throws VSimException {
        LogX.d("MethodHandler", "exitVSim() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse res = null;
        try {
            VSimAppRequest param = new VSimAppRequest(caller, msgId, transId);
            res = paramCheck(param);
            if (res == null || res.getCode() == 0) {
                res = new VSimAppResponse(0, "success");
                // No notification or follow-up event is issued here; only the boolean from
                // disableVSimEx is reported.
                boolean ret = VSimManager.getInstance().disableVSimEx(
                    false, 5);
                JSONObject value = new JSONObject();
                value.put("retcode", ret);
                res.setValue(value);
            }
        } catch (JSONException exp) {
            LogX.e("MethodHandler", "catch JSONException when handle exitVSim: ");
            LogX.d("MethodHandler", "Details: " + exp.getMessage());
            res = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "exitVSim() end");
            // The result code in the timing log is fixed at 0 whatever ret was.
            LogX.s("VSIM", "exitVSim", startTime, System.currentTimeMillis(), 0);
        }
        return res;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
