/*
 * Reports the current TA version, read from TaVersionService, to a calling client. After the
 * caller passes paramCheck (a null result or code 0), it builds a JSON object whose retcode shows
 * whether a usable version was found. That object goes into a success response and is logged at
 * debug level. A JSONException yields the shared inner-error response, and the finally block logs
 * the start and end times on every outcome.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ta.TaVersionService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get the version of TA
 */
public class GetTaVersion extends MethodHandler<VSimAppRequest> {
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
        LogX.d("MethodHandler","getTaVersion() start");
        long startTime = System.currentTimeMillis();
        JSONObject dataJsonObj;
        VSimAppResponse response;
        try {
            // Parameter verification
            VSimAppRequest vsimParam = new VSimAppRequest(name, versionCode, uid);
            response = paramCheck(vsimParam);
            if (null == response || 0 == response.getCode()) {
                // The outer response code is 0 even when no version is found, and that failure
                // shows only in retcode inside the value.
                response = new VSimAppResponse(0, "success");
                dataJsonObj = new JSONObject();
                // retcode starts at -1 and becomes 0 only for a positive version: a version of 0
                // gives retcode -1 and no version key, while 3 gives version 3 with retcode 0.
                int retCode = -1;
                int taVersion = Hive.INST.route(TaVersionService.class).getCurrTaVersion();
                if (taVersion > 0) {
                    retCode = 0;
                    dataJsonObj.put("version", taVersion);
                }
                dataJsonObj.put("retcode", retCode);
                LogX.d("MethodHandler", "getTaVersion() value:" + dataJsonObj.toString());

                response.setValue(dataJsonObj);
            }
        } catch (JSONException exp) {
            LogX.e("MethodHandler","catch JSONException when handle getTaVersion: ");
            LogX.d("MethodHandler","Details: " + exp.getMessage());
            // Any JSON failure discards the partly built object, so no reply carries a half-filled
            // value.
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getTaVersion() end");
            long endTime = System.currentTimeMillis();
            LogX.s("VSIM", "getTaVersion", startTime, endTime, 0);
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
