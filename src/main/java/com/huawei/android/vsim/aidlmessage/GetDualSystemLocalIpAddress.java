/*
 * Handles an app request for the local IP address, read from the routed SysApiService. When
 * paramCheck passes, the response is a code 0 "success" whose JSON carries retcode 0 and the
 * address under "ip". A JSONException replaces it with VSIM_INNER_EXP_RES. Start and end logs and
 * a timing record bracket each call.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.sysapi.SysApiService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取本地IP地址<br>
 *
 */
public class GetDualSystemLocalIpAddress extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "GetDualSystemLocalIpAddress";

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // Returns null unconditionally; request checks happen in handle through paramCheck.
        return null;
    }

    @Override
    public VSimAppResponse handle(String packageName, int pid, int uid, String params)
            throws VSimException {
        LogX.d(TAG, "GetDualSystemLocalIpAddress() start");
        long start = System.currentTimeMillis();
        VSimAppResponse rsp;
        try {
            VSimAppRequest req = new VSimAppRequest(packageName, pid, uid);
            rsp = paramCheck(req);

            // The check passes when paramCheck returns null or code 0. Otherwise its failure
            // response is what this method returns.
            if (rsp == null || rsp.getCode() == 0) {
                rsp = new VSimAppResponse(0, "success");
                JSONObject json = new JSONObject();
                // 成功的时候，retcode域加0
                json.put("retcode", 0);
                SysApiService service = Hive.INST.route(SysApiService.class);
                // The string is put into the JSON as returned; a null ip makes JSONObject.put
                // remove the "ip" key instead of adding it.
                String ip = service.getLocalIpAddress();
                json.put("ip", ip);
                rsp.setValue(json);
            }
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when handle GetDualSystemLocalIpAddress: ");
            LogX.d(TAG, "Details: " + ex.getMessage());
            // Falls back to the shared inner-exception response; the finally block still logs the
            // end and the timing.
            rsp = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "GetDualSystemLocalIpAddress() end");
            LogX.s("VSIM", "GetDualSystemLocalIpAddress", start, System.currentTimeMillis(), 0);
        }
        return rsp;
    }
}
