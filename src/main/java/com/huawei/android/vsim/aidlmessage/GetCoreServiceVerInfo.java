/*
 * Answers a checked caller with a fixed version code and version name in JSON, with retcode 0;
 * nothing is read from the package or the platform. A failed check returns the check's own
 * response, and a JSON error returns the inner-exception response. Timing is logged in finally on
 * every path.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取服务版本信息接口
 */
public class GetCoreServiceVerInfo extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String caller, int callerPid, int callerUid,
                             String params) throws VSimException {
        LogX.d("MethodHandler", "GetCoreServiceVerInfo() start");
        long timeStart = System.currentTimeMillis();
        VSimAppResponse rsp;
        try {
            // 参数校验
            VSimAppRequest appReq = new VSimAppRequest(caller, callerPid, callerUid);
            rsp = paramCheck(appReq);
            // Null or code 0 counts as passing the check.
            if (rsp == null || rsp.getCode() == 0) {
                rsp = new VSimAppResponse(0, "success");

                JSONObject httpMsg = new JSONObject();
                httpMsg.put("retcode", 0);
                // Both values are literals, so they must be edited together here whenever the
                // reported version changes.
                httpMsg.put("vercode", 110003301);
                httpMsg.put("vername", "11.0.3.301");

                rsp.setValue(httpMsg);
            }

        } catch (JSONException exp) {
            LogX.e("MethodHandler", "catch JSONException when handle GetCoreServiceVerInfo: ");
            LogX.d("MethodHandler", "Details: " + exp.getMessage());
            rsp = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "GetCoreServiceVerInfo() end");
            LogX.s("VSIM", "GetCoreServiceVerInfo", timeStart, System.currentTimeMillis(), 0);
        }
        return rsp;
    }
}
