/*
 * Handles an app request that runs key agreement through VSimManager and reports the outcome.
 * handle builds a bare VSimAppRequest and lets paramCheck decide whether to go on. It then calls
 * keyAgreement(4) and wraps the integer result in a JSON value under "retcode". A JSONException
 * swaps in the shared inner-exception response.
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
 * 厂商密钥协商
 */
public class DeviceAgreement extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse handle(String caller, int msgId, int transId, String message) throws VSimException {
        long startTime = System.currentTimeMillis();
        // Stays -1 unless keyAgreement runs, so the timing log in finally records -1 when the
        // check stops the request.
        int retcode = -1;
        VSimAppResponse res = null;
        try {
            VSimAppRequest param = new VSimAppRequest(caller, msgId, transId);
            res = paramCheck(param);
            // Goes on when paramCheck returns null or a response with code 0; any other response
            // is returned to the caller unchanged.
            if (res == null || res.getCode() == 0) {
                res = new VSimAppResponse(0, "success");
                retcode = VSimManager.getInstance().keyAgreement(4);
                JSONObject value = new JSONObject();
                value.put("retcode", retcode);
                res.setValue(value);
            }
        } catch (JSONException exp) {
            LogX.e("MethodHandler", "catch JSONException when handle deviceAgreement: ");
            LogX.d("MethodHandler", "Details: " + exp.getMessage());
            res = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.s("VSIM", "deviceAgreement", startTime, System.currentTimeMillis(), retcode);
        }
        return res;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        // Returns null without examining the request.
        return null;
    }
}
