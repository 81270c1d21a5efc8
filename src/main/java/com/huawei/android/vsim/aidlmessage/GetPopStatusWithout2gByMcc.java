/*
 * Returns, for an app request, whether the dual-card alert has already been popped for the mcc
 * carried in the request's JSON params. The request object parses that mcc while it is built, and
 * paramCheck then gates the call. When the check passes, DualCardAlertMgr's answer is sent back
 * under dualCardManageInfo, next to retcode 0.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.dualcardmgr.DualCardAlertMgr;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetPopStatusWithout2gByMcc Method Handler<br>
 *
 */
public class GetPopStatusWithout2gByMcc extends MethodHandler<GetPopStatusWithout2gByMccReq> {
    private static final String TAG = "GetPopStatusWithout2gByMcc";

    @Override
    public VSimAppResponse handle(String packageName, int useId, int callingPid, String params)
            throws VSimException {
        LogX.d(TAG, "GetPopStatusWithout2gByMcc() start");
        long start = System.currentTimeMillis();
        VSimAppResponse ret = null;
        try {
            GetPopStatusWithout2gByMccReq request = new GetPopStatusWithout2gByMccReq(
                    packageName, useId, callingPid, params);
            // A null or code-0 result from paramCheck lets the handler go on; any other result is
            // returned to the caller unchanged.
            ret = paramCheck(request);
            if (ret == null || ret.getCode() == 0) {
                ret = new VSimAppResponse(0, "success");
                JSONObject json = new JSONObject();
                json.put("retcode", 0);
                // mcc is null when params had no mcc key or could not be parsed, and it is passed
                // on as is.
                json.put("dualCardManageInfo",
                        DualCardAlertMgr.getInstance().getCurrentMccPopped(request.getMcc()));
                ret.setValue(json);
                ret.setAllowLogPrintFlag(false);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle GetPopStatusWithout2gByMcc: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            ret = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "GetPopStatusWithout2gByMcc() end");
            // The finally block records timing on every path, and the last argument is 0 even
            // after an exception.
            LogX.s("VSIM", "getPopStatusWithout2gByMcc", start,
                    System.currentTimeMillis(), 0);
        }
        return ret;
    }

    @Override
    public VSimAppResponse check(GetPopStatusWithout2gByMccReq info) {
        return null;
    }
}
