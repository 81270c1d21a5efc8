/*
 * Returns the user's reserved sub id, read from ApProxyService, to a calling client. After the
 * caller passes paramCheck (null or code 0), a JSON object with retcode 0 and subid is attached to
 * a success response. A JSONException becomes the shared inner-error response, and start and end
 * times are logged in the finally block on every path.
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
 * Get User Reserved SubId
 */
public class GetUserReservedSubId extends MethodHandler<VSimAppRequest> {
    /**
     * Get User Reserved SubId
     * @param name String
     * @param versionCode int
     * @param uid int
     * @param method String
     * @return VSimAppResponse
     */
    @Override
    public VSimAppResponse handle(String name, int versionCode, int uid, String method) throws VSimException {
        LogX.d("MethodHandler","getUserReservedSubId() start");
        // Declared outside the try but assigned only inside the success branch, and read only
        // there.
        int subId;
        long startTime = System.currentTimeMillis();
        JSONObject dataJsonObject;
        VSimAppResponse response;
        try {
            // Parameter verification
            VSimAppRequest vsimParam = new VSimAppRequest(name, versionCode, uid);
            response = paramCheck(vsimParam);
            if (null == response || 0 == response.getCode()) {
                response = new VSimAppResponse(0, "success");
                dataJsonObject = new JSONObject();
                int retcode = 0; // 0 success
                // retcode is always 0 on this path, whatever value the service later gives for the
                // sub id.
                dataJsonObject.put("retcode", retcode);
                // The value from getUserReservedSubId goes into subid unchanged, including any
                // negative number.
                subId = Hive.INST.route(ApProxyService.class).getUserReservedSubId();
                dataJsonObject.put("subid", subId);
                response.setValue(dataJsonObject);
            }
        } catch (JSONException exp) {
            LogX.e("MethodHandler","catch JSONException when handle GetUserReservedSubId: ");
            LogX.d("MethodHandler","Details: " + exp.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getUserReservedSubId() end");
            // This runs on every path, including failed checks and JSON errors.
            long endTime = System.currentTimeMillis();
            LogX.s("VSIM", "getUserReservedSubId", startTime, endTime, 0);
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
