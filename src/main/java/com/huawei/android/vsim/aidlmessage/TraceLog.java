/*
 * Forwards a trace log entry from an app to LogCollector and reports whether it was posted. handle
 * parses a TraceLogReq, runs paramCheck, then blocks on the Future returned by
 * postScaffoldBehaviourLog. It turns the result bundle into retcode 0, -1 or -2.
 */
package com.huawei.android.vsim.aidlmessage;

import android.os.Bundle;

import com.huawei.android.vsim.behaviour.core.LogCollector;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * traceLog的接口类 <br>
 *
 */
public class TraceLog extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "MethodHandler";

    @Override
    public VSimAppResponse check(VSimAppRequest info) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String packageName, int apilevel, int callingPid, String info)
        throws VSimException {
        LogX.d(TAG, "TraceLog() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse response = null;
        try {
            TraceLogReq req = new TraceLogReq(packageName, apilevel, callingPid, info);
            response = paramCheck(req);
            if (null == response || 0 == response.getCode()) {
                response = new VSimAppResponse(0, "success");
                JSONObject json = new JSONObject();

                int retCode;
                String logcontent = req.getLogcontent();
                // Null log content, which remains when params were empty or parsing stopped at or
                // before logcontent, yields retcode -2 without posting anything.
                if (logcontent != null) {
                    Future<Bundle> future = LogCollector.getInstance()
                        .postScaffoldBehaviourLog(req.getLogcontent());
                    // get blocks the calling thread until the collector finishes with the log.
                    Bundle retBundle = future.get();
                    // A null bundle counts as success; otherwise a missing or false result gives
                    // -1.
                    if (retBundle == null) {
                        retCode = 0;
                    } else {
                        retCode = retBundle.getBoolean("result", false) ? 0 : -1;
                    }
                } else {
                    retCode = -2;
                }
                json.put("retcode", retCode);
                response.setValue(json);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle TraceLog: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } catch (InterruptedException | ExecutionException e) {
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "TraceLog() end");
            // Always records 0, whatever retcode was produced.
            LogX.s("VSIM", "TraceLog", startTime, System.currentTimeMillis(), 0);
        }

        return response;
    }
}
