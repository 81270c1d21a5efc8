/*
 * Returns the master hard card sub ID obtained from the routed ApProxyService. After paramCheck
 * passes, it wraps the ID in a success response under "result" with retcode 0. JSON errors turn
 * into VSIM_INNER_EXP_RES, and every path logs the end and a timing record.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ap.ApProxyService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取主卡SubId<br>
 *
 */
public class GetMasterHardCardSubId extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // Returns null for any request; checking is done by paramCheck inside handle.
        return null;
    }

    @Override
    public VSimAppResponse handle(String packageName, int pid, int uid, String params) throws VSimException {
        LogX.d(TAG, "GetMasterHardCardSubId() start");
        long start = System.currentTimeMillis();
        VSimAppResponse rsp;
        try {
            VSimAppRequest req = new VSimAppRequest(packageName, pid, uid);
            rsp = paramCheck(req);
            // Any non-zero paramCheck response is returned directly; the finally logging still
            // runs.
            if (rsp != null && rsp.getCode() != 0) {
                return rsp;
            }
            rsp = new VSimAppResponse(0, "success");
            JSONObject result = new JSONObject();
            // 成功的时候，retcode域加0
            result.put("retcode", 0);
            // The service is routed on each call rather than cached, and the int is logged at info
            // level before being stored.
            int subId = Hive.INST.route(ApProxyService.class).getMasterHardCardSubId();
            LogX.i(TAG, "GetMasterHardCardSubId:" + subId);
            result.put("result", subId);
            rsp.setValue(result);
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when handle GetMasterHardCardSubId: ");
            LogX.d(TAG, "Details: " + ex.getMessage());
            // Replaces the half-built success response with the shared inner-exception response.
            rsp = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "GetMasterHardCardSubId() end");
            LogX.s("VSIM", "GetMasterHardCardSubId", start, System.currentTimeMillis(), 0);
        }
        return rsp;
    }
}
