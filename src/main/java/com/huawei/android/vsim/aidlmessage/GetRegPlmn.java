/*
 * Returns the registered plmn for the sub id given in the request params, read through the
 * ApProxyService that Hive routes to. When the check passes, the reply carries retcode 0. The plmn
 * key is added only for sub ids 0 to 2, and sub id 2 is dropped when no vsim sub id exists.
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
 * GetRegPlmn Method Handler<br>
 *
 */
public class GetRegPlmn extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse handle(String packageName, int useId, int callingPid, String params)
            throws VSimException {
        LogX.d("MethodHandler", "getRegPlmn() start");
        long start = System.currentTimeMillis();
        VSimAppResponse ret = null;
        try {
            VSimAPInterfaceReq request = new VSimAPInterfaceReq(packageName, useId, callingPid,
                    params);
            ret = paramCheck(request);
            if (ret == null || ret.getCode() == 0) {
                ret = new VSimAppResponse(0, "success");
                JSONObject json = new JSONObject();
                json.put("retcode", 0);
                int subId = request.getSubId();
                // Example: a request for sub 2 while getVSimSubId() returns -1 is turned into -1,
                // so the range test below fails and only retcode is sent.
                if (subId == 2
                        && Hive.INST.route(ApProxyService.class).getVSimSubId() < 0) {
                    // no vsim sub id, so no plmn is returned
                    subId = -1;
                }
                // return plmn only when req subId's value is 0/1/2.
                if (subId >= 0 && subId <= 2) {
                    // get plmn
                    String plmn = Hive.INST.route(ApProxyService.class).getRegPlmn(subId);
                    // Reached only for sub ids 0 to 2; a requested value such as 3 or -1 gets a
                    // reply without a plmn key.
                    json.put("plmn", plmn);
                }
                LogX.e("MethodHandler", "method getRegPlmn end");
                ret.setValue(json);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle GetRegPlmn: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            ret = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getRegPlmn() end");
            // Timing is recorded on every path, including the JSONException one.
            LogX.s("VSIM", "getRegPlmn", start, System.currentTimeMillis(), 0);
        }
        return ret;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest info) {
        return null;
    }
}
