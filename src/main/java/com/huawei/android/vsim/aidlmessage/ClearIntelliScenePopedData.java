/*
 * Resets the stored IntelliNewUser mcc, pid and type values to empty strings in VSimSpManager once
 * paramCheck passes. It then sends event 21 with an empty Bundle and replies with retcode 0. On
 * rejection it returns paramCheck's response without touching stored values or sending anything.
 */
package com.huawei.android.vsim.aidlmessage;

import android.os.Bundle;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * clearIntelliScenePopedData
 */
public class ClearIntelliScenePopedData extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "ClearIntelliScenePopedData";

    @Override
    public VSimAppResponse handle(String caller, int uid, int pid, String params) throws VSimException {
        LogX.d(TAG, "ClearIntelliScenePopedData() start");
        VSimAppResponse vsimAppResponse;
        long startTime = System.currentTimeMillis();

        try {
            VSimAppRequest request = new VSimAppRequest(caller, uid, pid);
            vsimAppResponse = this.paramCheck(request);
            // The guard is inverted compared with the other handlers: work runs only when
            // paramCheck returns null or code 0. Otherwise the block is skipped and paramCheck's
            // failure response is returned as it is.
            if (null == vsimAppResponse || vsimAppResponse.getCode() == 0) {
                LogX.d(TAG, "ClearIntelliScenePopedData() enter");
                VSimSpManager.getInstance().setIntelliNewUserMcc("");
                VSimSpManager.getInstance().setIntelliNewUserPid("");
                VSimSpManager.getInstance().setIntelliNewUserType("");
                // Sent after all three values are reset, so they are already empty when event 21
                // goes out.
                Dispatcher.instance().send(21, new Bundle());
                vsimAppResponse = new VSimAppResponse(0, "success");
                JSONObject jsonResponse = new JSONObject();
                jsonResponse.put("retcode", 0);
                vsimAppResponse.setValue(jsonResponse);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle ClearIntelliScenePopedData.");
            vsimAppResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "ClearIntelliScenePopedData() end");
            long endTime = System.currentTimeMillis();
            // Logs status 0 on every exit, including for a rejected caller.
            LogX.s("VSIM", "ClearIntelliScenePopedData", startTime, endTime, 0);
        }

        return vsimAppResponse;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
