/*
 * Returns the sub id that VSIM occupies, read from VSimInterfaceService, to a calling client.
 * After the caller passes paramCheck (null or code 0), a JSON object with retcode 0 and subid is
 * attached to a success response. A JSONException becomes the shared inner-error response. The
 * start and end times are logged in the finally block whatever the outcome.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.vsim.VSimInterfaceService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get VSIM occupied SubId
 */
public class GetVSimOccupiedSubId extends MethodHandler<VSimAppRequest> {
    /**
     * Triggered when VSIM client call the method
     * @param name String
     * @param versionCode int
     * @param uid int
     * @param method String
     * @return VSimAppResponse
     */
    @Override
    public VSimAppResponse handle(String name, int versionCode, int uid, String method) throws VSimException {
        LogX.d("MethodHandler","getVSimOccupiedSubId() start");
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
                // The sub id is read before the JSON object is made, and any value it returns,
                // including a negative one, goes into subid with retcode 0.
                subId = Hive.INST.route(VSimInterfaceService.class).getVSimOccupiedSubId();
                dataJsonObject = new JSONObject();
                dataJsonObject.put("retcode", 0);
                dataJsonObject.put("subid", subId);
                response.setValue(dataJsonObject);
            }
        } catch (JSONException exp) {
            LogX.e("MethodHandler","catch JSONException when handle getVSimOccupiedSubId: ");
            LogX.d("MethodHandler","Details: " + exp.getMessage());
            // Replacing the success response here means a reply never carries a partly filled
            // value.
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getVSimOccupiedSubId() end");
            // This runs on every path, including failed checks and JSON errors.
            long endTime = System.currentTimeMillis();
            LogX.s("VSIM", "getVSimOccupiedSubId", startTime, endTime, 0);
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
