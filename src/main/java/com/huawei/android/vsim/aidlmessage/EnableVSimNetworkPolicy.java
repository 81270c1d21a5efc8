/*
 * Handles an app request that turns on network policy for this app through
 * NetworkPolicyUtils.enableMyNetworkPolicy. Once the check passes, the reply is fixed at retcode 0
 * and result 0 and does not depend on how the call went. A JSONException yields the shared
 * inner-exception response.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.NetworkPolicyUtils;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活虚拟卡流量统计
 */
public class EnableVSimNetworkPolicy extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "EnableVSimNetworkPolicy";

    @Override
    public VSimAppResponse handle(String caller, int msgId, int transId, String message) throws VSimException {
        LogX.d(TAG, "enableVSimNetworkPolicy() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse res = null;
        try {
            VSimAppRequest param = new VSimAppRequest(caller, msgId, transId);
            res = paramCheck(param);
            if (res == null || res.getCode() == 0) {
                res = new VSimAppResponse(0, "success");
                // Exceptions other than JSONException from this call are not caught here; only the
                // finally logging runs before they propagate.
                NetworkPolicyUtils.enableMyNetworkPolicy();
                JSONObject value = new JSONObject();
                value.put("retcode", 0);
                value.put("result", 0);
                res.setValue(value);
            }
        } catch (JSONException exp) {
            LogX.e(TAG, "catch JSONException when handle enableVSimNetworkPolicy");
            LogX.d(TAG, "Details: " + exp.getMessage());
            res = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "enableVSimNetworkPolicy() end");
            // The result code in the timing log is fixed at 0.
            LogX.s("VSIM", "enableVSimNetworkPolicy", startTime, System.currentTimeMillis(), 0);
        }
        return res;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
