/*
 * Gives the calling app the flag returned by ApProxyService.isVsimULOnlyMode, placed under the key
 * isul. handle runs paramCheck on a request built from the session, product and version. Only when
 * that gives null or code 0 does it build a success reply with retcode 0 and that flag. A
 * JSONException replaces the reply with the shared inner-error response. The finally block logs
 * the end and records start and end times either way.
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

public class GetVsimULOnlyMode extends MethodHandler<VSimAppRequest> {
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
        LogX.d("MethodHandler", "getVsimULOnlyMode() start");
        VSimAppResponse result = null;
        long beginTime = System.currentTimeMillis();
        try {
            // params is not used by this handler.
            result = paramCheck(new VSimAppRequest(session, product, version));
            if (result == null || result.getCode() == 0) {
                result = new VSimAppResponse(0, "success");
                JSONObject res = new JSONObject();
                res.put("retcode", 0);
                res.put("isul",
                        Hive.INST.route(ApProxyService.class).isVsimULOnlyMode());
                result.setValue(res);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle GetVsimULOnlyMode: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            result = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getVsimULOnlyMode() end");
            LogX.s("VSIM", "getVsimULOnlyMode", beginTime, System.currentTimeMillis(), 0);
        }
        return result;
    }
}
