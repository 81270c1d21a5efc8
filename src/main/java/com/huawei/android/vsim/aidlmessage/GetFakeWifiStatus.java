/*
 * Reports the fake Wi-Fi state held by FakeWifiStateManager's singleton. The JSON carries the
 * state's ID under "wifiStatus" and the BSSID from its fake data under "bssid". Both values are
 * read only after paramCheck passes.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.fakewifistate.FakeWifiStateData;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateManager;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询当前是否处于fake wifi状态。
 */
public class GetFakeWifiStatus extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "GetFakeWifiStatus";

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        // Always null; validation is left to paramCheck in handle.
        return null;
    }

    @Override
    public VSimAppResponse handle(String packageName, int pid, int uid, String params) throws VSimException {
        LogX.d(TAG, "getFakeWifiStatus() start");
        long start = System.currentTimeMillis();
        VSimAppResponse rsp;
        try {
            VSimAppRequest req = new VSimAppRequest(packageName, pid, uid);
            rsp = paramCheck(req);
            // Failed validation returns early, and the finally block still runs the end and timing
            // logs.
            if (rsp != null && rsp.getCode() != 0) {
                return rsp;
            }
            JSONObject result = new JSONObject();
            result.put("retcode", 0);
            // The fake data and the state are read through two separate instance() calls, so both
            // values come from the singleton as it stands at each call.
            FakeWifiStateData fakeData = FakeWifiStateManager.instance().getFakeData();
            result.put("wifiStatus", FakeWifiStateManager.instance().getState().getID());
            result.put("bssid", fakeData.getBssId());
            rsp = new VSimAppResponse(0, "success");
            rsp.setValue(result);
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle getFakeWifiStatus");
            // Returns from inside the catch; finally still runs before the method exits.
            return VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "getFakeWifiStatus() end");
            LogX.s("VSIM", "getFakeWifiStatus", start, System.currentTimeMillis(), 0);
        }
        return rsp;
    }
}
