/*
 * Sets the device activation flag. It parses the params into a SetDeviceActiveReq and runs
 * paramCheck. On a passing result (null or code 0), it routes to TaInterfaceService through Hive
 * and passes the integer flag to setDeviceActivate. The reply carries retcode 0 together with that
 * call's boolean result, so a false result still arrives as a success response. A failing
 * paramCheck response is returned as is, and a JSONException yields the shared inner-exception
 * response. Logging of the end and timing runs in the finally block.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ta.TaInterfaceService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the request of setDeviceActive <br>
 */
public class SetDeviceActive extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse handle(String appId, int sequence, int version, String params)
        throws VSimException {
        VSimAppResponse responseMsg = null;
        LogX.d(TAG, "SetDeviceActive() start");
        long startTime = System.currentTimeMillis();
        try
        {

            SetDeviceActiveReq requestMsg = new SetDeviceActiveReq(appId, sequence, version, params);
            // null or a code of 0 is treated as passing; any other response is returned unchanged.
            responseMsg = paramCheck(requestMsg);
            if (responseMsg == null || responseMsg.getCode() == 0)
            {
                responseMsg = new VSimAppResponse(0, "success");

                // The flag is passed on exactly as parsed from the "flag" key, with no range check
                // in this handler.
                boolean taResult = Hive.INST.route(TaInterfaceService.class).
                        setDeviceActivate(requestMsg.getFlag());
                LogX.i(TAG, "SetDeviceActiveReq" + taResult + ", flag: " + requestMsg.getFlag());
                JSONObject finalResponseObj = new JSONObject();
                finalResponseObj.put("retcode", 0);
                // Example reply when the service returns true: {"retcode":0,"result":true}.
                finalResponseObj.put("result", taResult);
                responseMsg.setValue(finalResponseObj);
            }
            return responseMsg;
        }
        catch (JSONException ex)
        {
            LogX.e(TAG, "catch JSONException when handle SetDeviceActive: ");
            LogX.d(TAG, "Details: " + ex.getMessage());
            // Replaces the success response built above, so the caller gets no partial value.
            responseMsg = VSimAppResponse.VSIM_INNER_EXP_RES;
            return responseMsg;
        }
        finally {
            LogX.d(TAG, "SetDeviceActive() end");
            LogX.s("VSIM", "SetDeviceActive", startTime, System.currentTimeMillis(), 0);
        }
    }

    @Override
    public VSimAppResponse check(VSimAppRequest requestMsg)
    {
        // Adds no handler-specific check and returns null.
        return null;
    }
}
