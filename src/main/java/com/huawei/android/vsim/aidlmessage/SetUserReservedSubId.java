/*
 * Sets the user-reserved sub ID through the AP proxy service. VSimAPInterfaceReq parses the
 * params, and paramCheck may end the call early. The sub ID is then passed to ApProxyService,
 * which is looked up through Hive routing. The service's return value goes back under result,
 * beside a fixed retcode of 0.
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

public class SetUserReservedSubId extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse handle(String pkgName, int uid, int pid, String params) throws VSimException {
        LogX.d("MethodHandler", "setUserReservedSubId() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse res = null;
        try {
            VSimAPInterfaceReq req = new VSimAPInterfaceReq(pkgName, uid, pid, params);

            res = paramCheck(req);
            // A non-null check result with a nonzero code is returned as is.
            if (res != null && res.getCode() != 0) { // 参数检查未通过
                return res;
            }

            res = new VSimAppResponse(0, "success");

            JSONObject result = new JSONObject();
            // retcode is fixed at 0 on this path. Whether the operation worked shows only in
            // result.
            result.put("retcode", 0);
            // Only JSONException is caught here. Anything else thrown by the route lookup or the
            // service call propagates to the caller after the finally logging.
            result.put("result", Hive.INST.route(ApProxyService.class).setUserReservedSubId(req.getSubId()));
            res.setValue(result);

        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle SetUserReservedSubId: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            // A JSON failure replaces the success response with the shared internal-error
            // response.
            res = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "setUserReservedSubId() end");
            // Timing is logged on every path, including the early return after a failed check.
            LogX.s("VSIM", "setUserReservedSubId", startTime, System.currentTimeMillis(), 0);
        }

        return res;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // 参数无需检查
        return null;
    }

}
