/*
 * Replies with the hasIccCard answer from ApProxyService for the sub id carried in params. handle
 * parses params into a VSimAPInterfaceReq and runs paramCheck on it. When that gives null or code
 * 0, it asks the ApProxyService routed through Hive, passing the request's sub id, and replies
 * success with retcode 0 and the answer under result. A JSONException yields the shared
 * inner-error response. The finally block logs the end and records timing in every case.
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

public class HasIccCard extends MethodHandler<VSimAppRequest> {
    /**
     * Always returns null; there is no handler-specific check.
     */
    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String session, int product, int version, String params)
            throws VSimException {
        LogX.d("MethodHandler", "hasIccCard() start");
        VSimAppResponse result = null;
        long beginTime = System.currentTimeMillis();
        try {
            VSimAPInterfaceReq request = new VSimAPInterfaceReq(session, product, version, params);
            result = paramCheck(request);
            if (result == null || result.getCode() == 0) {
                result = new VSimAppResponse(0, "success");
                JSONObject res = new JSONObject();
                res.put("retcode", 0);
                res.put("result",
                        Hive.INST.route(ApProxyService.class).hasIccCard(request.getSubId()));
                result.setValue(res);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle HasIccCard: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            result = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "hasIccCard() end");
            LogX.s("VSIM", "hasIccCard", beginTime, System.currentTimeMillis(), 0);
        }
        return result;
    }
}
