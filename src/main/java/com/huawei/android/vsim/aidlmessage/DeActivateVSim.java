/*
 * Deactivates the vsim on an app's request. After paramCheck passes, it calls
 * VSimManager.deavtivateVSim and returns that call's value unchanged as the "retcode" field of a
 * response whose own code is 0. Unlike ActivateVSim, it does not read the vsim status first.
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
 * 接口功能 取消vsim激活
 */
public class DeActivateVSim extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse handle(String callerPackage, int callerUid, int callerPid, String param)
            throws VSimException {
        LogX.d("MethodHandler", "deactivateVSim() start");
        VSimAppResponse appResponse = null;
        long startTime = System.currentTimeMillis();

        try {
            VSimAppRequest request = new VSimAppRequest(callerPackage, callerUid, callerPid);
            appResponse = paramCheck(request);

            if (null != appResponse && appResponse.getCode() != 0) {
                return appResponse;
            }

            appResponse = new VSimAppResponse(0, "success");

            JSONObject result = new JSONObject();
            // The retcode comes straight from deavtivateVSim with no mapping, so callers see that
            // method's codes directly.
            result.put("retcode", VSimManager.getInstance().deavtivateVSim());
            appResponse.setValue(result);
        } catch (JSONException ex) {
            LogX.e("MethodHandler", "catch JSONException when handle deactivateVSim: ");
            LogX.d("MethodHandler", "Details: " + ex.getMessage());
            appResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "deactivateVSim() end");
            long endTime = System.currentTimeMillis();
            // Logs status 0 on every exit, not the deactivation result.
            LogX.s("VSIM", "deactivateVSim", startTime, endTime, 0);
        }

        return appResponse;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
