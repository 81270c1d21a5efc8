/*
 * Turns automatic upgrade on or off. It builds a SetAutoUpgradeVSimReq from the raw params and
 * runs the inherited paramCheck. When that yields null or code 0, it stores the choice through
 * VSimSpManager and replies with retcode 0. Any other paramCheck response is returned unchanged. A
 * JSONException while building the reply returns the shared inner-exception response, and the
 * finally block logs the end and elapsed time on every exit path.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the request of setAutoUpgradeVSim
 * <br>
 * 
 */
public class SetAutoUpgradeVSim extends MethodHandler<SetAutoUpgradeVSimReq> {

    @Override
    public VSimAppResponse handle(String appId, int sequence, int version, String params)
        throws VSimException {
        VSimAppResponse responseMsg = null;
        LogX.d(TAG,"setAutoUpgradeVSim() start");
        long startTime = System.currentTimeMillis();
        try
        {
            SetAutoUpgradeVSimReq requestMsg = new SetAutoUpgradeVSimReq(appId,sequence,version,params);

            // A null result here counts as passing, the same as a response whose code is 0.
            responseMsg = paramCheck(requestMsg);
            if (responseMsg == null || responseMsg.getCode() == 0)
            {
                responseMsg = new VSimAppResponse(0,"success");
                // 0: 开启自动升级, 1: 关闭自动升级
                int autoUpgradeVSim = requestMsg.getAutoUpgradeVSim() ? 0 : 1;

                VSimSpManager.getInstance().setAutoUpgradeVSim(autoUpgradeVSim);
                JSONObject finalResponseObj = new JSONObject();
                // The reply body is {"retcode":0}.
                finalResponseObj.put("retcode",0);
                responseMsg.setValue(finalResponseObj);
            }
            return responseMsg;
        }
        catch (JSONException ex)
        {
            LogX.e(TAG,"catch JSONException when handle setAutoUpgradeVSim!");
            // Replies with the shared internal-error response instead of the partly built success
            // response.
            responseMsg = VSimAppResponse.VSIM_INNER_EXP_RES;
            return responseMsg;
        }
        finally {
            LogX.d(TAG, "setAutoUpgradeVSim() end");
            LogX.s("VSIM", "setAutoUpgradeVSim", startTime, System.currentTimeMillis(), 0);
        }
    }

    @Override
    public VSimAppResponse check(SetAutoUpgradeVSimReq requestMsg)
    {
        // Adds no handler-specific check and returns null.
        return null;
    }
}
