/*
 * Handles an app request for the device network country. Once paramCheck lets the request through,
 * it builds a success response whose JSON holds retcode 0 and the value from the routed
 * ApProxyService. A JSONException while filling the JSON swaps in VSIM_INNER_EXP_RES. The finally
 * block logs the end and a timing record from start to now on every path.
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
 * 获取设备网络的国家ISO码
 */
public class GetDeviceNetworkCountryIso extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // Returns null for every request; this handler does its validation through paramCheck in
        // handle.
        return null;
    }

    @Override
    public VSimAppResponse handle(String packageName, int pid, int uid, String params) throws VSimException {
        LogX.d(TAG, "getDeviceNetworkCountryIso() start");
        long start = System.currentTimeMillis();
        VSimAppResponse rsp;
        try {
            VSimAppRequest req = new VSimAppRequest(packageName, pid, uid);
            rsp = paramCheck(req);
            // A null from paramCheck and a response with code 0 both count as passing. Any other
            // response is returned unchanged and no JSON is built.
            if (rsp == null || rsp.getCode() == 0) {
                rsp = new VSimAppResponse(0, "success");
                JSONObject json = new JSONObject();
                // 成功的时候，retcode域加0
                json.put("retcode", 0);
                ApProxyService service = Hive.INST.route(ApProxyService.class);
                // The country is stored as an int under "country", so the caller receives a number
                // rather than a string.
                int gContry = service.getDeviceNetworkCountryIso();
                json.put("country", gContry);
                rsp.setValue(json);
            }
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when handle GetDeviceNetworkCountryIso: ");
            LogX.d(TAG, "Details: " + ex.getMessage());
            rsp = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "getDeviceNetworkCountryIso() end");
            LogX.s("VSIM", "getDeviceNetworkCountryIso", start, System.currentTimeMillis(), 0);
        }
        return rsp;
    }
}
