/*
 * Returns coverage data from CoverageMgr to a checked caller, adding retcode 0 to the JSON that
 * CoverageMgr supplies. handle reads the data synchronously for a plain request. handleAsync
 * parses params into GetCoverageReq and passes its force value to the asynchronous read. Both
 * paths return the check's own response on failure and the inner-exception response on a JSON
 * error, and both log their timing under the same event name.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCoverage extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "GetCoverage";

    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        // Unlike the other handlers, check returns a non-null code 0 response here.
        return new VSimAppResponse(0, "no check");
    }

    @Override
    public VSimAppResponse handle(String caller, int callerPid, int callerUid,
                             String params) throws VSimException {

        LogX.d(TAG, "getCoverage() start");
        long timeStart = System.currentTimeMillis();
        VSimAppResponse rsp;
        try {
            // 参数校验
            VSimAppRequest appReq = new VSimAppRequest(caller, callerPid, callerUid);
            rsp = paramCheck(appReq);
            if (rsp == null || rsp.getCode() == 0) {
                rsp = new VSimAppResponse(0, "success");
                JSONObject msg = CoverageMgr.AIDLInterface.getDataSync();
                // retcode is written into the object CoverageMgr returned, so that object gains
                // the extra key.
                msg.put("retcode", 0);
                rsp.setValue(msg);
            }
        } catch (JSONException exp) {
            LogX.e(TAG, "catch JSONException when handle getCoverage: ");
            LogX.d(TAG, "Details: " + exp.getMessage());
            rsp = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "getCoverage() end");
            LogX.s("VSIM", "getCoverage", timeStart, System.currentTimeMillis(), 0);
        }
        return rsp;
    }

    @Override
    public VSimAppResponse handleAsync(String sender, int callerPid, int callerUid, String params) {
        LogX.d(TAG, "getCoverage() handleAsync start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse rsp;
        try {
            GetCoverageReq req = new GetCoverageReq(sender, callerPid, callerUid, params);
            rsp = paramCheck(req);
            if (rsp == null || rsp.getCode() == 0) {
                rsp = new VSimAppResponse(0, "success");
                // isForce is a Boolean that stays null when params lacks a force key or fails to
                // parse.
                JSONObject msg = CoverageMgr.AIDLInterface.getDataAsync(req.getIsForce());
                msg.put("retcode", 0);
                rsp.setValue(msg);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle getCoverage: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            rsp = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "getCoverage() handleAsync end");
            // This uses the same event name as handle, so sync and async timings share one record
            // type.
            LogX.s("VSIM", "getCoverage", startTime, System.currentTimeMillis(), 0);
        }
        return rsp;
    }

}
