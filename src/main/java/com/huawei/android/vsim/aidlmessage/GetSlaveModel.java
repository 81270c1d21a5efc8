/*
 * Returns the model from the vsim info that TaInterfaceService gives for 2, and falls back to -1
 * when that info is missing. The reply carries retcode 0 in both cases, so the missing case shows
 * only as model -1.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ta.TaInterfaceService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetSlaveModel Method Handler<br>
 *
 */
public class GetSlaveModel extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse handle(String packageName, int useId, int callingPid, String params)
            throws VSimException {
        LogX.d("MethodHandler", "getSlaveModel() start");
        long start = System.currentTimeMillis();
        VSimAppResponse ret = null;
        try {
            // A null or code-0 check result lets the call go on, and any other result is returned
            // unchanged; params are not read.
            ret =  paramCheck(new VSimAppRequest(packageName, useId, callingPid));
            if (ret == null || ret.getCode() == 0) {
                ret = new VSimAppResponse(0, "success");
                VSimInfo slaveInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
                // Default kept when no info exists; for example, a null slaveInfo yields
                // {"retcode":0,"model":-1}.
                int model = -1;
                if (slaveInfo != null) {
                    model = slaveInfo.getModel();
                } else {
                    LogX.w("MethodHandler", "slave info is null, use default model");
                }
                JSONObject json = new JSONObject();
                json.put("retcode", 0);
                json.put("model", model);
                ret.setValue(json);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle getSlaveModel: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            // JSON building errors give the shared inner-exception response, and finally still
            // records timing with 0 as the last argument.
            ret = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "getSlaveModel() end");
            LogX.s("VSIM", "getSlaveModel", start, System.currentTimeMillis(), 0);
        }
        return ret;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest info) {
        return null;
    }

}
