/*
 * Records, for a given mcc, a pop-up status in DualCardAlertMgr. It parses mcc and status into a
 * SetPopStatusWithout2gByMccReq and runs paramCheck. On a null or code-0 result, it passes both
 * values to setCurrentMccPopped and replies with retcode 0. A failing check response is returned
 * unchanged, and a JSONException returns the shared inner-exception response. The finally block
 * logs the end and the elapsed time on every exit path.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.dualcardmgr.DualCardAlertMgr;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPopStatusWithout2gByMcc extends MethodHandler<SetPopStatusWithout2gByMccReq>
{
    private static final String TAG = SetPopStatusWithout2gByMcc.class.getSimpleName();

    @Override
    public VSimAppResponse handle(String appId, int sequence, int version, String params)
        throws VSimException
    {
        VSimAppResponse responseMsg = null;
        LogX.d(TAG, "SetPopStatusWithout2gByMcc() start");
        long startTime = System.currentTimeMillis();
        try
        {
            SetPopStatusWithout2gByMccReq requestMsg =
                new SetPopStatusWithout2gByMccReq(appId, sequence, version, params);
            // null or a code of 0 is the passing case; anything else goes back to the caller as
            // is.
            responseMsg = paramCheck(requestMsg);

            if (responseMsg == null || responseMsg.getCode() == 0)
            {
                responseMsg = new VSimAppResponse(0, "success");
                // Both values reach the manager as parsed; a missing status arrives as 0, the int
                // default, and a missing mcc as null.
                DualCardAlertMgr.getInstance().setCurrentMccPopped(requestMsg.getMcc(),
                    requestMsg.getStatus());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("retcode", 0);
                responseMsg.setValue(jsonObject);
            }
            return responseMsg;
        }
        catch (JSONException e)
        {
            LogX.e(TAG, "catch JSONException when handle setPopStatusWithout2gByMcc: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            // Replaces the success response so no partial value is returned.
            responseMsg = VSimAppResponse.VSIM_INNER_EXP_RES;
            return responseMsg;
        }
        finally
        {
            LogX.d(TAG, "SetPopStatusWithout2gByMcc() end");
            LogX.s("VSIM", "setPopStatusWithout2gByMcc", startTime, System.currentTimeMillis(), 0);
        }
    }

    @Override
    public VSimAppResponse check(SetPopStatusWithout2gByMccReq requestMsg)
    {
        // Adds no handler-specific check and returns null.
        return null;
    }
}
