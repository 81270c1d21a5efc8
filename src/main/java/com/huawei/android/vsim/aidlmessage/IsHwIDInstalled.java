/*
 * Answers an isHwIDInstalled call by asking the routed account service directly, on the calling
 * thread, and returning its answer as isHwIDInstalled beside retcode 0. A JSONException gives the
 * shared internal-error response, and the finally block logs the end and timing on every exit.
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

public class IsHwIDInstalled extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String methodName, int resultCode, int requestCode, String setting) throws VSimException {
        LogX.d("MethodHandler", "isHwIDInstalled start");
        long startTime = System.currentTimeMillis();
        try {
            VSimAppRequest request = new VSimAppRequest(methodName, resultCode, requestCode);
            VSimAppResponse response = paramCheck(request);
            // Only a non-null check result with a nonzero code cuts the call short.
            if (response != null && response.getCode() != 0) {
                return response;
            }
            response = new VSimAppResponse(0, "success");

            JSONObject value = new JSONObject();
            value.put("retcode", 0);

            final HwIDRoutable hwIDRoutable = RoutableManager.getInst().route(HwIDRoutable.class);
            // There is no executor here, so the caller waits for the query inline; unchecked
            // exceptions from it are not caught and leave handle after finally runs.
            value.put("isHwIDInstalled", hwIDRoutable.isHwIDInstalled());
            response.setValue(value);
            return response;
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle isHwIDInstalled");
        } finally {
            LogX.d("MethodHandler", "isHwIDInstalled() end");
            LogX.s("VSIM", "isHwIDInstalled", startTime, System.currentTimeMillis(), 0);
        }

        return VSimAppResponse.VSIM_INNER_EXP_RES;
    }
}
