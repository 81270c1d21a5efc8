/*
 * Reports a connection status and the VSIM status to a client; the class is marked deprecated.
 * After paramCheck passes with null or code 0, it builds JSON with retcode 0, netconnectstatus,
 * and vsimstatus read from VSimCoreService. The success response is created only once that JSON is
 * complete. A JSONException becomes the shared inner-error response, and the start and end are
 * logged under the class tag.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.vsim.VSimCoreService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get VSIM net connect status
 */
@Deprecated
public class GetVSimNetConnectStatus extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "GetVSimNetConnectStatus";
    /**
     * Get VSIM net connect status
     * @param name String
     * @param versionCode int
     * @param uid int
     * @param method String
     * @return VSimAppResponse
     */
    @Override
    public VSimAppResponse handle(String name, int versionCode,	int uid, String method) throws VSimException {
        LogX.d(TAG,"GetVSimNetConnectStatus() start");
        long startTime = System.currentTimeMillis();
        // This is set before the try and never reassigned, so every reply carries netconnectstatus
        // 0.
        int netConnectStatus = 0;
        int vSimStatus;
        JSONObject dataJsonObject;
        VSimAppResponse response;
        try {
            VSimAppRequest vsimParam = new VSimAppRequest(name, versionCode, uid);
            response = paramCheck(vsimParam);
            if (null == response || 0 == response.getCode()) {
                dataJsonObject = new JSONObject();
                int retcode = 0; // 0 success
                dataJsonObject.put("retcode", retcode);
                dataJsonObject.put("netconnectstatus", netConnectStatus);
                // The status is read from the object returned by getService() on the routed
                // VSimCoreService and passed on unchanged.
                vSimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
                dataJsonObject.put("vsimstatus", vSimStatus);
                // The success response is made after all fields are set; on a JSONException the
                // catch block assigns the response, so no partial reply is returned.
                response = new VSimAppResponse(0, "success");
                response.setValue(dataJsonObject);
            }
        } catch (JSONException exp) {
            LogX.e(TAG,"catch JSONException when handle GetVSimNetConnectStatus: ");
            LogX.d(TAG,"Details: " + exp.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "GetVSimNetConnectStatus() end");
            // This runs on every path, including failed checks and JSON errors.
            long endTime = System.currentTimeMillis();
            LogX.s("VSIM", "GetVSimNetConnectStatus", startTime, endTime, 0);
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
