/*
 * Answers an stInvalid call by starting the shared ServiceTokenInvalidTask instance and returning
 * retcode 0 at once. The reply carries nothing from that task's outcome; a JSONException gives the
 * shared internal-error response.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.logic.hwid.ServiceTokenInvalidTask;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class STInvalid extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String methodName, int resultCode, int requestCode, String setting) throws VSimException {
        LogX.d("MethodHandler", "stInvalid start");
        long startTime = System.currentTimeMillis();

        try {
            VSimAppRequest request = new VSimAppRequest(methodName, resultCode, requestCode);
            VSimAppResponse response = paramCheck(request);
            // A failing shared check returns before the task is started.
            if (response != null && response.getCode() != 0) {
                return response;
            }

            response = new VSimAppResponse(0, "success");
            // The response is built as soon as start() returns, so it only says the task was asked
            // to start.
            ServiceTokenInvalidTask.getInstance().start();

            JSONObject value = new JSONObject();
            value.put("retcode", 0);
            response.setValue(value);
            return response;
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle stInvalid");
        } finally {
            LogX.d("MethodHandler", "stInvalid() end");
            // Runs in finally, so the timing is logged on every exit path.
            LogX.s("VSIM", "stInvalid", startTime, System.currentTimeMillis(), 0);
        }

        return VSimAppResponse.VSIM_INNER_EXP_RES;
    }
}
