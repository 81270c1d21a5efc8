/*
 * Returns the sub state that ApProxyService reports for the sub id parsed from the request params,
 * under state with retcode 0, once paramCheck passes.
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
 * GetSubState Method Handler<br>
 *
 */
public class GetSubState extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse handle(String packageName, int useId, int callingPid, String params)
            throws VSimException {
        LogX.d("MethodHandler", "getSubState() start");
        long start = System.currentTimeMillis();
        VSimAppResponse ret = null;
        try {

            // VSimAPInterfaceReq parses the sub id from params. It is handed to getSubState with
            // no range check here, unlike GetRegPlmn's 0 to 2 test.
            VSimAPInterfaceReq request =
                    new VSimAPInterfaceReq(packageName, useId, callingPid, params);
            ret = paramCheck(request);
            // A null or code-0 check result lets the call go on; any other result is returned
            // unchanged.
            if (ret == null || ret.getCode() == 0) {
                ret = new VSimAppResponse(0, "success");
                JSONObject json = new JSONObject();
                json.put("retcode", 0);
                json.put("state",
                        Hive.INST.route(ApProxyService.class).getSubState(request.getSubId()));
                ret.setValue(json);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle : GetSubState");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            // JSON building errors give the shared inner-exception response, and the finally block
            // records timing on every path.
            ret = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getSubState() end");
            LogX.s("VSIM", "getSubState", start, System.currentTimeMillis(), 0);
        }
        return ret;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest info) {
        return null;
    }
}
