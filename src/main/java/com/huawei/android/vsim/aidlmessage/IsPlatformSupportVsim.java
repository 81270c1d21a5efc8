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
 * To query if platform supports vsim.
 *
 */
public class IsPlatformSupportVsim extends MethodHandler<VSimAppRequest> {
    /**
     * handle message,to query if platform supports vsim,the result will be
     * true if ApProxyService supports vsim,otherwise it will be false.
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
        LogX.d(tag, "isPlatformSupportVsim() start");
        long beginTime = System.currentTimeMillis();
        VSimAppResponse rr = null;
        try {
            // Continues only when the common check returns null or code 0; otherwise that response
            // is returned unchanged.
            rr = super.paramCheck(new VSimAppRequest(appName, action, time));
            if (rr == null || rr.getCode() == 0) {
                rr = new VSimAppResponse(0, "success");
                JSONObject jobj = new JSONObject();
                // retcode is fixed at 0 once the query runs; platform support is given as a
                // boolean in "result".
                jobj.put("retcode", 0);
                jobj.put("result", Hive.INST.route(ApProxyService.class)
                    .isPlatformSupportVsim()
                );
                rr.setValue(jobj);
            }

        } catch (JSONException e) {
            LogX.e(tag, "catch JSONException when handle isPlatformSupportVsim: ");
            LogX.d(tag, "Details: " + e.getMessage());
            rr = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            // Runs whether the handler succeeds, is rejected or fails, so timing is always logged.
            LogX.d(tag, "isPlatformSupportVsim() end");
            LogX.s("VSIM",
                "isPlatformSupportVsim",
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
