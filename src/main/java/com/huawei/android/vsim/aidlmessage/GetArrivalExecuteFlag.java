/*
 * Reports the platform's arrival-execute flag to a caller that passes the parameter check, as JSON
 * with retcode 0 and flag. A failed check returns the check's own response, and a JSON error
 * returns the inner-exception response. Timing is logged in finally on every path.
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

public class GetArrivalExecuteFlag extends MethodHandler<VSimAppRequest> {

    private static final String TAG = "GetArrivalExecuteFlag";

    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String caller, int callerPid, int callerUid, String params) throws VSimException {
        LogX.i(TAG, "GetArrivalExecuteFlag handle start");
        long timeStart = System.currentTimeMillis();
        VSimAppResponse rsp;
        try {
            VSimAppRequest appReq = new VSimAppRequest(caller, callerPid, callerUid);
            rsp = paramCheck(appReq);
            // Null or code 0 means the check passed; otherwise rsp already holds the rejection and
            // is returned as is.
            if (rsp == null || rsp.getCode() == 0) {
                rsp = new VSimAppResponse(0, "success", "getArrivalExecuteFlag");
                JSONObject msg = new JSONObject();
                // retcode is fixed at 0 on this path, whatever flag value is read.
                msg.put("retcode", 0);
                msg.put("flag", PlatformUtils.getArrivalExecute());
                rsp.setValue(msg);
            }

        } catch (JSONException exp) {
            LogX.d(TAG, "Details: " + exp.getMessage());
            LogX.e(TAG, "catch JSONException when handle GetArrivalExecuteFlag: ");
            rsp = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "GetArrivalExecuteFlag() handle end");
            LogX.s("VSIM", "GetArrivalExecuteFlag", timeStart, System.currentTimeMillis(), 0);
        }
        return rsp;
    }

}
