/*
 * Answers a cancelLogin call: after the shared parameter check it resolves the account service,
 * calls cancelLogin directly on the calling thread and returns retcode 0 in a JSON value. A
 * JSONException gives the shared internal-error response, and the finally block logs the end and
 * timing on every exit.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.hwid.HwIDRoutable;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelLogin extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String methodName, int resultCode, int requestCode, String setting) throws VSimException {
        LogX.d("MethodHandler", "cancelLogin start");
        long startTime = System.currentTimeMillis();
        try {
            VSimAppRequest request = new VSimAppRequest(methodName, resultCode, requestCode);
            VSimAppResponse response = paramCheck(request);
            // Only a non-null check result with a nonzero code ends the call early, and that
            // response is passed back as is.
            if (response != null && response.getCode() != 0) {
                return response;
            }

            response = new VSimAppResponse(0, "success");
            HwIDRoutable hwIDRoutable = RoutableManager.getInst().route(HwIDRoutable.class);
            // Runs synchronously, with no executor; any unchecked exception it throws leaves
            // handle after the finally block runs.
            hwIDRoutable.cancelLogin();

            JSONObject value = new JSONObject();
            value.put("retcode", 0);
            response.setValue(value);
            return response;
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle cancelLogin");
        } finally {
            LogX.d("MethodHandler", "cancelLogin() end");
            LogX.s("VSIM", "cancelLogin", startTime, System.currentTimeMillis(), 0);
        }

        return VSimAppResponse.VSIM_INNER_EXP_RES;
    }
}
