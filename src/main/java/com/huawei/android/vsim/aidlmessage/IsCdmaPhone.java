/*
 * Reports whether the phone is a CDMA phone. It builds a JSON value from ApProxyService, reached
 * through Hive, and attaches it to a success response. It does this only after the inherited
 * paramCheck yields null or code 0; otherwise the check's response is handed back as is. A
 * JSONException turns the reply into the shared internal-error response. The finally block records
 * end-of-call and elapsed-time logs whether the call succeeds or fails.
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
 * To query if phone is CDMA phone.
 *
 */
public class IsCdmaPhone extends MethodHandler<VSimAppRequest> {
    /**
     * handle message,query if phone is CDMAPhone,
     * the results will be acquired from ApProxyService.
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
        LogX.d(tag, "isCdmaPhone() start");
        long beginTime = System.currentTimeMillis();
        VSimAppResponse rr = null;
        try {
            // A VSimException is not caught here, so it reaches the caller, but the finally block
            // still logs first.
            rr = super.paramCheck(new VSimAppRequest(appName, action, time));
            if (rr == null || rr.getCode() == 0) {
                rr = new VSimAppResponse(0, "success");
                JSONObject jobj = new JSONObject();
                // retcode marks only that the query ran; the CDMA answer itself goes into result.
                jobj.put("retcode", 0);
                jobj.put("result", Hive.INST.route(ApProxyService.class)
                    .isCdmaPhone()
                );
                rr.setValue(jobj);
            }

        } catch (JSONException e) {
            LogX.e(tag, "catch JSONException when handle IsCdmaPhone: ");
            LogX.d(tag, "Details: " + e.getMessage());
            // The exception detail goes only to the debug log, while the caller receives the
            // generic internal-error response.
            rr = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(tag, "isCdmaPhone() end");
            // The same start timestamp is used on both the success path and the error path, so
            // failed calls are timed too.
            LogX.s("VSIM",
                "isCdmaPhone",
                beginTime, System.currentTimeMillis(), 0
            );
        }
        return rr;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // Performs no request-specific validation and returns null.
        return null;
    }
}
