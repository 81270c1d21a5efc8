/*
 * Reads, and on request updates, the flag in VSimSpManager that marks new travel information.
 * handle optionally stores the flag from a TravelRedHotReq, then returns hasNewTravels as the flag
 * field of the JSON value.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取出差场景信息<br>
 *
 */
public class TravelRedHot extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse handle(String packageName, int apilevel, int callingPid, String info)
        throws VSimException {
        LogX.d("MethodHandler", "TravelRedHot() start");
        long startTime = System.currentTimeMillis();
        TravelRedHotReq req = new TravelRedHotReq(packageName, apilevel, callingPid, info);
        VSimAppResponse response = paramCheck(req);
        // A failed check returns its response at once, so the end log and timing record below are
        // skipped.
        if (response != null && response.getCode() != 0) {
            return response;
        }

        response = new VSimAppResponse(0, "success");
        JSONObject json = new JSONObject();

        // Writing before reading means the reply reflects any flag just set by this same request.
        if (req.isSetFlag()) {
            VSimSpManager.getInstance().setNewTravelFlag(req.isNewFlag());
        }

        try {
            json.put("flag", VSimSpManager.getInstance().hasNewTravels());
            response.setValue(json);
            response.setCode(0);
        } catch (JSONException e) {
            response.setCode(-1);
        }

        LogX.d("MethodHandler", "TravelRedHot() end");
        LogX.s("VSIM", "TravelRedHot", startTime,
            System.currentTimeMillis(), 0);
        return response;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest t) {
        return null;
    }
}
