/*
 * Tells a client whether the user agreement is accepted and whether running in the background is
 * allowed, both read from the VSimSpManager settings. After the caller passes paramCheck (null or
 * code 0), the two stored integers are turned into booleans and returned under agreement and
 * isallowed_backrunning. This reply is the only one among these handlers with no retcode key. A
 * JSONException becomes the shared inner-error response, and the timing is logged in the finally
 * block.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get User Agreement
 */
public class GetUserAgreement extends MethodHandler<VSimAppRequest> {
    /**
     * Get User Agreement
     * @param name String
     * @param versionCode int
     * @param uid int
     * @param method String
     * @return VSimAppResponse
     */
    @Override
    public VSimAppResponse handle(String name, int versionCode, int uid, String method) throws VSimException {
        LogX.d("MethodHandler","getUserAgreement() start");
        long startTime = System.currentTimeMillis();
        JSONObject dataJsonObject;
        VSimAppResponse response;
        try {
            VSimAppRequest vSimParam = new VSimAppRequest(name, versionCode, uid);
            response = paramCheck(vSimParam);
            if (null == response || 0 == response.getCode()) {
                response = new VSimAppResponse(0, "success");
                // Both settings are read before the JSON object is built, so a JSON failure never
                // leaves a read half done.
                int disclaimer = VSimSpManager.getInstance().getNewUserAgreement();
                int allowBackgroundService = VSimSpManager.getInstance().getAllowBackgroundService();
                dataJsonObject = new JSONObject();
                // Only a stored value of exactly 1 counts as true, and 0, 2, -1 or any other value
                // becomes false.
                dataJsonObject.put("agreement", disclaimer == 1);
                dataJsonObject.put("isallowed_backrunning", allowBackgroundService == 1);
                response.setValue(dataJsonObject);
            }
        } catch (JSONException exp) {
            LogX.e("MethodHandler","catch JSONException when handle GetUserAgreement: ");
            LogX.d("MethodHandler","Details: " + exp.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getUserAgreement() end");
            // This runs on every path, including failed checks and JSON errors.
            long endTime = System.currentTimeMillis();
            LogX.s("VSIM", "getUserAgreement", startTime, endTime, 0);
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
