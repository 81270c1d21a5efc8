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
 * To query if the device is activated.
 *
 */
public class IsDeviceActive extends MethodHandler<VSimAppRequest> {
    /**
     * handle message,to query if the device is activated,
     * the results will be acquired from TaInterfaceService.
     *
     * @param appName App name
     * @param action Action name
     * @param time Time stamp
     * @param msg Request data
     * @return a response
     */
    @Override
    public VSimAppResponse handle(String appName, int action, int time, String msg) throws VSimException {
        String tag = "MethodHandler";
        LogX.d(tag, "isDeviceActiveTA() start");
        long beginTime = System.currentTimeMillis();
        VSimAppResponse rr = null;
        try {
            // Proceeds only when the common check gives null or code 0; any other response is sent
            // back unchanged.
            rr = super.paramCheck(new VSimAppRequest(appName, action, time));
            if (rr == null || rr.getCode() == 0) {
                rr = new VSimAppResponse(0, "success");
                JSONObject jobj = new JSONObject();
                // retcode stays 0 whenever the query runs; the activation state from
                // TaInterfaceService is put under "result".
                jobj.put("retcode", 0);
                jobj.put("result", Hive.INST.route(TaInterfaceService.class)
                        .getDeviceActivate()
                );
                rr.setValue(jobj);
            }

        } catch (JSONException e) {
            LogX.e(tag, "catch JSONException when handle IsDeviceActive: ");
            LogX.d(tag, "Details: " + e.getMessage());
            rr = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            // Always runs, so the start and end logs and the timing record stay paired.
            LogX.d(tag, "isDeviceActiveTA() end");
            LogX.s("VSIM",
                "isDeviceActiveTA",
                beginTime, System.currentTimeMillis(), 0
            );
        }
        return rr;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
