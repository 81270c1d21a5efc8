/*
 * Returns the result of NetworkPolicyUtils.getMyNetworkPolicy to a calling client. After the
 * caller passes paramCheck (null or code 0), the value is placed under result, next to retcode 0,
 * in a success response. A JSONException becomes the shared inner-error response, and timing is
 * logged in the finally block.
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
 * Get VSIM Network Policy
 */
public class GetVSimNetworkPolicy extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "GetVSimNetworkPolicy";
    /**
     * Get VSIM Network Policy
     * @param name String
     * @param versionCode int
     * @param uid int
     * @param method String
     * @return VSimAppResponse
     */
    @Override
    public VSimAppResponse handle(String name, int versionCode, int uid, String method) throws VSimException {
        LogX.d(TAG,"getVSimNetworkPolicy() start");
        long startTime = System.currentTimeMillis();
        JSONObject dataJsonObject;
        VSimAppResponse response;
        try {
            VSimAppRequest vsimParam = new VSimAppRequest(name, versionCode, uid);
            response = paramCheck(vsimParam);
            if (null == response || 0 == response.getCode()) {
                response = new VSimAppResponse(0, "success");
                dataJsonObject = new JSONObject();
                int retCode = 0; // success
                dataJsonObject.put("retcode", retCode);
                // Whatever getMyNetworkPolicy returns goes into the JSON as it is, and retcode
                // stays 0 for any value.
                dataJsonObject.put("result", NetworkPolicyUtils.getMyNetworkPolicy());
                response.setValue(dataJsonObject);
            }
        } catch (JSONException exp) {
            LogX.e(TAG,"catch JSONException when handle GetVSimNetworkPolicy");
            LogX.d(TAG,"Details: " + exp.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "getVSimNetworkPolicy() end");
            // This runs on every path, including failed checks and JSON errors.
            long endTime = System.currentTimeMillis();
            LogX.s("VSIM", "getVSimNetworkPolicy", startTime, endTime, 0);
        }
        return response;
    }

    /**
     * check returns null and is not called from this class.
     */
    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }
}
