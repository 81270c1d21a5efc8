/*
 * Returns the sim mode that ApProxyService reports for the sub id parsed from the request params,
 * under mode with retcode 0. Unlike GetRegPlmn, the sub id is passed on without any range check.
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
 * GetSimMode Method Handler<br>
 *
 */
public class GetSimMode extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse handle(String packageName, int useId, int callingPid, String params)
            throws VSimException {
        LogX.d("MethodHandler", "getSimMode() start");
        long start = System.currentTimeMillis();
        VSimAppResponse ret = null;
        try {
            // VSimAPInterfaceReq reads the sub id from params; this handler does no parsing of its
            // own.
            VSimAPInterfaceReq info = new VSimAPInterfaceReq(packageName, useId, callingPid,
                    params);
            // A null or code-0 check result lets the call go on; any other result is returned
            // unchanged.
            ret = paramCheck(info);
            if (ret == null || ret.getCode() == 0) {
                ret = new VSimAppResponse(0, "success");
                JSONObject json = new JSONObject();
                json.put("retcode", 0);
                json.put("mode", Hive.INST.route(ApProxyService.class).getSimMode(info.getSubId()));
                ret.setValue(json);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle GetSimMode: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            // JSON building errors give the shared inner-exception response, and timing is still
            // recorded in finally.
            ret = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getSimMode() end");
            LogX.s("VSIM", "getSimMode", start, System.currentTimeMillis(), 0);
        }
        return ret;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest info) {
        return null;
    }
}
