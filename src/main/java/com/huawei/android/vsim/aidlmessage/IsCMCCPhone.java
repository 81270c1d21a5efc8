/*
 * Answers an app's query on whether the phone is a CMCC phone by asking ApProxyService, routed
 * through Hive, and wrapping the answer in a JSON value on the response. The request first goes
 * through the inherited paramCheck, and a success response is built only when that check passes. A
 * JSON error is replaced by the shared internal-error response. The finally block logs the end and
 * the timing on every path.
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

/**
 * To query if the phone is CMCC phone.
 *
 */
public class IsCMCCPhone extends MethodHandler<VSimAppRequest> {
    /**
     * handle message,query if the phone is CMCC phone.
     *
     * @param appName App name
     * @param action Action name
     * @param time Time stamp
     * @param msg Request data
     * @return a response
     */
    @Override
    public VSimAppResponse handle(String appName, int action, int time, String msg) throws VSimException {
        String tag = "MethodHandler";
        LogX.d(tag, "isCMCCPhone() start");
        long beginTime = System.currentTimeMillis();
        VSimAppResponse rr = null;
        try {
            rr = super.paramCheck(new VSimAppRequest(appName, action, time));
            // Null and code 0 both count as a passed check; any other code leaves rr as the
            // check's own response, which is returned unchanged.
            if (rr == null || rr.getCode() == 0) {
                rr = new VSimAppResponse(0, "success");
                JSONObject jobj = new JSONObject();
                // retcode is 0 even when the phone is not CMCC, because the answer travels only in
                // result; a true answer gives {"retcode":0,"result":true}.
                jobj.put("retcode", 0);
                jobj.put("result", Hive.INST.route(ApProxyService.class)
                    .isCMCCPhone());
                rr.setValue(jobj);
            }

        } catch (JSONException e) {
            LogX.e(tag, "catch JSONException when handle IsCMCCPhone: ");
            LogX.d(tag, "Details: " + e.getMessage());
            rr = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(tag, "isCMCCPhone() end");
            // beginTime is taken before paramCheck, so the logged span covers the check, the
            // service call and the JSON building.
            LogX.s("VSIM",
                "isCMCCPhone",
                beginTime, System.currentTimeMillis(), 0
            );
        }
        return rr;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // No extra validation is done for this query; the method returns null.
        return null;
    }
}
