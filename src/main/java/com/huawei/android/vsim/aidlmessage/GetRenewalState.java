/*
 * Returns the renewal state held by RenewalStateMgr under renewalstate, with retcode 0, once
 * paramCheck passes; params are not read.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.ui.alert.renewal.RenewalStateMgr;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetRenewalState Method Handler<br>
 *
 */
public class GetRenewalState extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse handle(String packageName, int useId, int callingPid, String params)
            throws VSimException {
        LogX.d("MethodHandler", "GetRenewalState start");
        long start = System.currentTimeMillis();
        VSimAppResponse ret = null;
        try {
            // A null or code-0 check result lets the call go on; any other result is returned
            // unchanged.
            ret = paramCheck(new VSimAppRequest(packageName, useId, callingPid));
            if (ret == null || ret.getCode() == 0) {
                ret = new VSimAppResponse(0, "success");
                JSONObject json = new JSONObject();
                json.put("retcode", 0);
                json.put("renewalstate", RenewalStateMgr.getInstance().getRenewalState());
                ret.setValue(json);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle GetRenewalState");
            // Only the fact of the failure is logged here, not the exception message, before the
            // shared inner-exception response is returned.
            ret = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "GetRenewalState() end");
            // Timing is recorded after every path, with 0 as the last argument.
            LogX.s("VSIM", "GetRenewalState", start,
                    System.currentTimeMillis(), 0);

        }
        return ret;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest info) {
        return null;
    }
}
