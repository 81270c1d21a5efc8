/*
 * Reports whether the platform supports WCDMA by calling PlatformUtils directly, with no Hive
 * service routing, and wrapping the answer in a JSON value. The inherited paramCheck runs first,
 * and a success response is built only when it returns null or code 0. Otherwise the check's own
 * response is returned. JSON errors map to the shared internal-error response, and the finally
 * block logs the end and timing.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * To query if platform supports WCDMA.
 *
 */
public class IsSupportWCDMA extends MethodHandler<VSimAppRequest> {
    /**
     * handle message,to query if platform supports WCDMA.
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
        LogX.d(tag, "IsSupportWCDMA() start");
        long beginTime = System.currentTimeMillis();
        VSimAppResponse rr = null;
        try {
            rr = super.paramCheck(new VSimAppRequest(appName, action, time));
            // Any nonzero code from paramCheck skips the platform query, and that response is
            // returned as is.
            if (rr == null || rr.getCode() == 0) {
                rr = new VSimAppResponse(0, "success");
                JSONObject jobj = new JSONObject();
                jobj.put("retcode", 0);
                // The platform answer goes into result, while retcode stays 0 regardless; an
                // unsupported platform still yields a success response.
                jobj.put("result", PlatformUtils.isSupportWCDMA());
                rr.setValue(jobj);
            }

        } catch (JSONException e) {
            LogX.e(tag, "catch JSONException when handle IsSupportWCDMA: ");
            LogX.d(tag, "Details: " + e.getMessage());
            // On a JSON failure the caller gets the shared internal-error response instead of a
            // partly filled success response.
            rr = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(tag, "IsSupportWCDMA() end");
            LogX.s("VSIM",
                "IsSupportWCDMA",
                beginTime, System.currentTimeMillis(), 0
            );
        }
        return rr;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // The method adds no checks of its own and returns null.
        return null;
    }
}
