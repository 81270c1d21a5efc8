/*
 * Tells a calling app whether multiple SIMs are enabled by reading ApProxyService through Hive and
 * placing the answer in a JSON value. The inherited paramCheck runs first: a null result or code 0
 * leads to a fresh success response, and any other result is returned without querying the
 * service. JSON failures fall back to the shared internal-error response. Timing and end logs are
 * written in finally on every path.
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
 * To query if multiple sim is enabled.
 *
 */
public class IsMultiSimEnabled extends MethodHandler<VSimAppRequest> {
    /**
     * handle message,query if multiple sim is enabled,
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
        LogX.d(tag, "isMultiSimEnabled() start");
        long beginTime = System.currentTimeMillis();
        VSimAppResponse rr = null;
        try {
            // paramCheck gets only appName, action and time; msg is not read by this handler.
            rr = super.paramCheck(new VSimAppRequest(appName, action, time));
            if (rr == null || rr.getCode() == 0) {
                rr = new VSimAppResponse(0, "success");
                JSONObject jobj = new JSONObject();
                // retcode is fixed at 0 on this path; a disabled multi-SIM state shows up as the
                // result value, not as an error code.
                jobj.put("retcode", 0);
                jobj.put("result", Hive.INST.route(ApProxyService.class)
                    .isMultiSimEnabled()
                );
                rr.setValue(jobj);
            }

        } catch (JSONException e) {
            LogX.e(tag, "catch JSONException when handle IsMultiSimEnabled: ");
            LogX.d(tag, "Details: " + e.getMessage());
            // Replaces any partly built success response, so the caller never sees a response
            // without its value.
            rr = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(tag, "isMultiSimEnabled() end");
            // Logged under the "VSIM" category with start and end times, so the duration can be
            // derived from the two timestamps.
            LogX.s("VSIM",
                "isMultiSimEnabled",
                beginTime, System.currentTimeMillis(), 0
            );
        }
        return rr;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
