/*
 * Replies to an app request with the VSim platform capability. handle builds a request from the
 * session, product and version and runs paramCheck on it. When that gives null or code 0, it
 * replies success with a JSON value holding retcode 0 and the capability returned by the
 * ApProxyService routed through Hive. A JSONException turns the reply into the shared inner-error
 * response. The finally block logs the end and records start and end times whether or not building
 * the reply failed.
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

public class GetVSimPlatformCapability extends MethodHandler<VSimAppRequest> {
    /**
     * Always returns null, so this handler adds no request check of its own.
     */
    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String session, int product, int version, String params)
            throws VSimException {
        LogX.d("MethodHandler", "getVSimPlatformCapability() start");
        VSimAppResponse result = null;
        long beginTime = System.currentTimeMillis();
        try {
            // params is not used here; only the session, product and version go into the checked
            // request.
            result = paramCheck(new VSimAppRequest(session, product, version));
            if (result == null || result.getCode() == 0) {
                result = new VSimAppResponse(0, "success");
                JSONObject res = new JSONObject();
                res.put("retcode", 0);
                res.put("cap",
                        Hive.INST.route(ApProxyService.class).getVSimPlatformCapability());
                result.setValue(res);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle GetVSimPlatformCapability: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            result = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getVSimPlatformCapability() end");
            LogX.s("VSIM", "getVSimPlatformCapability", beginTime, System.currentTimeMillis(), 0);
        }
        return result;
    }
}
