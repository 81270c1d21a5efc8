/*
 * Returns the stored report URL to a caller that passes the parameter check, as JSON with retcode
 * 0 and bdReportUrl read from VSimSpManager. A failed check returns the check's own response. A
 * JSON error returns the inner-exception response without logging its message. The finally block
 * logs the end and timing on every path.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBdReportUrl extends MethodHandler<VSimAppRequest> {

    private static final String TAG = "GetBdReportUrl";

    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String caller, int callerPid, int callerUid, String params) throws VSimException {
        LogX.d(TAG, "getBdReportUrl start");
        long timeStart = System.currentTimeMillis();
        VSimAppResponse rsp;
        try {
            VSimAppRequest appReq = new VSimAppRequest(caller, callerPid, callerUid);
            rsp = paramCheck(appReq);
            // As in the other handlers, a null check result is treated as a pass alongside code 0.
            if (rsp == null || rsp.getCode() == 0) {
                rsp = new VSimAppResponse(0, "success");
                JSONObject msg = new JSONObject();
                msg.put("retcode", 0);
                // The URL is read on each request, so a changed stored value shows up on the next
                // call.
                msg.put("bdReportUrl", VSimSpManager.getInstance().getBdReportUrl(""));
                rsp.setValue(msg);
            }

        } catch (JSONException exp) {
            LogX.e(TAG, "catch JSONException when handle getBdReportUrl");
            rsp = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "getBdReportUrl() end");
            LogX.s("VSIM", "getBdReportUrl", timeStart, System.currentTimeMillis(), 0);
        }
        return rsp;
    }

}
