/*
 * Handles a report that a slave device disconnected. It records an error through ErrLogRecorder
 * and replies with retcode 0. The params are ignored, and the request is built from the caller's
 * identity alone, so paramCheck is the only step that can stop the recording.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.behaviour.record.ErrLogRecorder;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class SlaveDisconnectFeedback extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "SlaveDisconnectFeedback";

    @Override
    public VSimAppResponse handle(String pkgName, int uid, int pid, String params) throws VSimException {
        LogX.d(TAG, "SlaveDisconnectFeedback() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse res = null;
        try {
            // params are not parsed. Only the package, uid and pid go into the request.
            VSimAppRequest req = new VSimAppRequest(pkgName, uid, pid);
            res = paramCheck(req);

            // A non-null check result with a nonzero code returns before anything is recorded.
            if (res != null && res.getCode() != 0) { // 参数检查未通过
                return res;
            }

            // The error is recorded before the response is built, so a JSON failure below still
            // leaves the error recorded.
            ErrLogRecorder.slaveDisconnectError();

            JSONObject result = new JSONObject();
            result.put("retcode", 0);
            // Replaces the check result with a fresh success response that carries the retcode
            // object.
            res = new VSimAppResponse(0, "success");
            res.setValue(result);
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle SlaveDisconnectFeedback: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            // A JSON failure replaces the response with the shared internal-error response.
            res = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "SlaveDisconnectFeedback() end");
            // Timing is logged on every path, including the early return.
            LogX.s("VSIM", "SlaveDisconnectFeedback", startTime, System.currentTimeMillis(), 0);
        }
        return res;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // 参数无需检查
        return null;
    }
}
