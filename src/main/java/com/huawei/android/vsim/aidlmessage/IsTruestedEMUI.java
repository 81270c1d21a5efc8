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
 * To query if EMUI device is trusted.
 *
 */
public class IsTruestedEMUI extends MethodHandler<VSimAppRequest> {
    /**
     * handle message,query if EMUI device is trusted,
     * true will be set when the device is not rooted,otherwise it will be false.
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
        LogX.d(tag, "isTruestedEMUI() start");
        long beginTime = System.currentTimeMillis();
        VSimAppResponse rr = null;
        try {
            // Only a null result or code 0 lets the query run; otherwise that response goes back
            // as it is.
            rr = super.paramCheck(new VSimAppRequest(appName, action, time));
            if (rr == null || rr.getCode() == 0) {
                rr = new VSimAppResponse(0, "success");
                JSONObject jobj = new JSONObject();
                jobj.put("retcode", 0);
                // The result is the negation of the root check, so true means the root check
                // returned false.
                jobj.put("result", !VSimManager.getInstance().checkDeviceRootSync());
                rr.setValue(jobj);
            }

        } catch (JSONException e) {
            LogX.e(tag, "catch JSONException when handle IsTruestedEMUI: ");
            LogX.d(tag, "Details: " + e.getMessage());
            rr = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            // Runs on every exit, keeping the start, end and timing logs paired.
            LogX.d(tag, "isTruestedEMUI() end");
            LogX.s("VSIM",
                "isTruestedEMUI",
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
