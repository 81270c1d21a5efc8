package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * To query if the version is too low.
 *
 */
public class IsVersionTooLow extends MethodHandler<VSimAppRequest> {
    /**
     * handle message,true will be set if the version is too low,otherwise it will be false.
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
        LogX.d(tag, "isVersionTooLow() start");
        long beginTime = System.currentTimeMillis();
        VSimAppResponse rr = null;
        try {
            // Continues only when the common check gives null or code 0; otherwise that response
            // is returned.
            rr = super.paramCheck(new VSimAppRequest(appName, action, time));
            if (rr == null || rr.getCode() == 0) {
                rr = new VSimAppResponse(0, "success");
                // The value is read from VSimSpManager, not computed from the request.
                boolean isVersionTooLow = VSimSpManager.getInstance().isVersionTooLow();

                JSONObject jobj = new JSONObject();
                // Here retcode carries the boolean itself rather than 0 or -1, and there is no
                // "result" key.
                jobj.put("retcode", isVersionTooLow);
                rr.setValue(jobj);
            }

        } catch (JSONException e) {
            LogX.e(tag, "catch JSONException when handle IsVersionTooLow: ");
            LogX.d(tag, "Details: " + e.getMessage());
            rr = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            // Always runs, so timing is recorded for every outcome.
            LogX.d(tag, "isVersionTooLow() end");
            LogX.s("VSIM",
                "isVersionTooLow",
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
