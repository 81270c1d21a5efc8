/*
 * Answers whether dual IMS is supported, taking the answer from ApProxyService via Hive routing
 * and returning it inside a JSON value. The inherited paramCheck screens the request, and only a
 * null result or code 0 lets the handler build a success response and query the service. A
 * JSONException yields the shared internal-error response. The finally block logs the end and
 * timing on every path.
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
 * To query if dual IMS is supported.
 *
 */
public class IsSupportDualIms extends MethodHandler<VSimAppRequest> {
    /**
     * handle message,query if dual IMS is supported,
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
        LogX.d(tag, "IsSupportDualIms() start");
        long beginTime = System.currentTimeMillis();
        VSimAppResponse rr = null;
        try {
            // If paramCheck returns a nonzero code, the service is never queried and that response
            // becomes the return value.
            rr = super.paramCheck(new VSimAppRequest(appName, action, time));
            if (rr == null || rr.getCode() == 0) {
                rr = new VSimAppResponse(0, "success");
                JSONObject jobj = new JSONObject();
                // retcode 0 means the query itself succeeded; whether dual IMS is supported is
                // carried only by result.
                jobj.put("retcode", 0);
                jobj.put("result", Hive.INST.route(ApProxyService.class)
                    .isSupportDualIms()
                );
                rr.setValue(jobj);
            }

        } catch (JSONException e) {
            LogX.e(tag, "catch JSONException when handle IsSupportDualIms: ");
            LogX.d(tag, "Details: " + e.getMessage());
            // The detail is kept to the debug log; callers can tell this case apart only by the
            // shared internal-error response.
            rr = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(tag, "IsSupportDualIms() end");
            LogX.s("VSIM",
                "IsSupportDualIms",
                beginTime, System.currentTimeMillis(), 0
            );
        }
        // rr is never null here: it is either a success response, the check's non-success
        // response, or the internal-error response.
        return rr;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
