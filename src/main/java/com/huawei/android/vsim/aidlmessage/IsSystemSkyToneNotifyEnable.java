package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.utils.notify.NotifyUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * To query if SkyTone notification is enabled in the system.
 *
 */
public class IsSystemSkyToneNotifyEnable extends MethodHandler<VSimAppRequest> {
    /**
     * The log tag differs from the class name; search logs for this tag, not the class name.
     */
    private static final String TAG = "IsSkyToneNotifyEnable";

    /**
     * handle message,query if SkyTone notification is enabled,
     * and the result will be queried by NotifyUtils.
     *
     * @param appName App name
     * @param action Action name
     * @param time Time stamp
     * @param msg Request data
     * @return a response
     */
    @Override
    public VSimAppResponse handle(String appName, int action, int time, String msg) throws VSimException {
        LogX.d(TAG, "IsSystemSkyToneNotifyEnable() start");
        long beginTime = System.currentTimeMillis();
        VSimAppResponse rr = null;
        try {
            // Proceeds only on a null result or code 0; otherwise the checked response is returned
            // unchanged.
            rr = super.paramCheck(new VSimAppRequest(appName, action, time));
            if (rr == null || rr.getCode() == 0) {
                rr = new VSimAppResponse(0, "success");
                JSONObject jobj = new JSONObject();
                // retcode is 0 whenever the query runs; the notification setting from NotifyUtils
                // goes in "result".
                jobj.put("retcode", 0);
                jobj.put("result", NotifyUtils.isSkyToneNotifyEnable());
                rr.setValue(jobj);
            }

        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle IsSystemSkyToneNotifyEnable: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            rr = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            // Executed on every path, so the timing entry is logged whatever the outcome.
            LogX.d(TAG, "IsSystemSkyToneNotifyEnable() end");
            LogX.s("VSIM",
                "IsSystemSkyToneNotifyEnable",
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
