/*
 * Returns three Wi-Fi AP values to the calling app, each read from a static WifiApHelper method:
 * the over-threshold value, the show-bar value and the cancel-bar value. After paramCheck on the
 * session fields gives null or code 0, handle packs them with retcode 0 into a success reply. A
 * JSONException yields the shared inner-error response without logging the exception message. The
 * finally block logs the end and timing in every case.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.logic.aptraffic.WifiApHelper;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWifiAPData extends MethodHandler<VSimAppRequest> {
    /**
     * Always returns null; there is no handler-specific check.
     */
    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String session, int product, int version, String params)
            throws VSimException {
        LogX.d("MethodHandler", "GetWifiAPData start");
        VSimAppResponse result = null;
        long beginTime = System.currentTimeMillis();
        try {
            // params is not used; only session, product and version are checked.
            result = paramCheck(new VSimAppRequest(session, product, version));
            if (result == null || result.getCode() == 0) {
                result = new VSimAppResponse(0, "success");
                JSONObject res = new JSONObject();
                res.put("retcode", 0);
                res.put("overThreshold", WifiApHelper.getOverThresHold());
                res.put("showBar", WifiApHelper.getShowBar());
                res.put("cancelBar", WifiApHelper.getCancelBar());
                result.setValue(res);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle GetWifiAPData");
            result = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "GetWifiAPData() end");
            LogX.s("VSIM", "GetWifiAPData", beginTime, System.currentTimeMillis(), 0);
        }
        return result;
    }
}
