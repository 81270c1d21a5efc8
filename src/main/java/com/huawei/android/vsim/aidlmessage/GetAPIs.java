/*
 * Answers an app request for the supported API version range. Once the check passes, it returns a
 * JSON value whose minver and maxver are both the constant 14, so the caller sees a single
 * supported version.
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
 * 获取支持API版本
 */
public class GetAPIs extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "GetAPIs";

    @Override
    public VSimAppResponse handle(String caller, int msgId, int transId, String message) throws VSimException {
        LogX.d(TAG, "getAPIs() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse res = null;
        try {
            VSimAppRequest param = new VSimAppRequest(caller, msgId, transId);
            res = paramCheck(param);
            if (res == null || res.getCode() == 0) {
                res = new VSimAppResponse(0, "success");
                JSONObject value = new JSONObject();
                // Both bounds are equal, so the range is exactly 14; raising maxver alone would
                // widen it.
                value.put("minver", 14);
                value.put("maxver", 14);
                res.setValue(value);
            }
        } catch (JSONException exp) {
            LogX.e(TAG, "catch JSONException when zip value in getAPIs: ");
            LogX.d(TAG, "Details: " + exp.getMessage());
            res = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "getAPIs() end");
            // The result code in the timing log is fixed at 0.
            LogX.s("VSIM", "getAPIs", startTime, System.currentTimeMillis(), 0);
        }
        return res;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
