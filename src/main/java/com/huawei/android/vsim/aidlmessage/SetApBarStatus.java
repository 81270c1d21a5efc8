/*
 * Applies an app's choice about the access point status bar icon. handle builds a
 * SetApBarStatusReq from the params and returns paramCheck's response when it carries a non-zero
 * code. It then passes the show-bar value and then the user-cancel value to WifiApHelper and
 * answers with retcode 0. check adds no further validation and returns null.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.logic.aptraffic.WifiApHelper;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AP icon 显示状态
 *
 */
public class SetApBarStatus extends MethodHandler<SetApBarStatusReq> {

    @Override
    public VSimAppResponse handle(String pkg, int pid, int uid, String params) throws VSimException {
        LogX.d("MethodHandler", "SetApBarStatus() start");
        final long time = System.currentTimeMillis();
        VSimAppResponse response = null;
        try {
            SetApBarStatusReq req = new SetApBarStatusReq(pkg, pid, uid, params);
            response = paramCheck(req);
            if (response != null && response.getCode() != 0) {
                return response;
            }

            response = new VSimAppResponse(0, "success");
            // Both WifiApHelper updates run before the reply JSON is built, so they are already
            // applied by the time a JSONException could arise.
            WifiApHelper.updateShowBar(req.getShowBar());
            WifiApHelper.updateUserCancelBar(req.getCancelBar());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("retcode", 0);
            response.setValue(jsonObject);
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle SetApBarStatus.");
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "SetApBarStatus() end");
            LogX.s("VSIM", "SetApBarStatus", time, System.currentTimeMillis(), 0);
        }

        return response;
    }

    @Override
    public VSimAppResponse check(SetApBarStatusReq request) {
        return null;
    }

}
