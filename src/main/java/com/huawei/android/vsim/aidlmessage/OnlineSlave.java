/*
 * Requests a one-time device online operation. It reads payType and onlineInd from the JSON
 * params, sends them in a DEVICE_ONLINE_ONCE event through VSimManager.handleEventSync, and
 * returns the result's retCode as retcode. The response starts as success, so a JSON error only
 * drops the value while the code stays 0. No paramCheck is made here.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使手动-投放
 *
 */
public class OnlineSlave extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "OnlineSlave";

    private static final int ENTERPRISE_PAY = 5;

    @Override
    public VSimAppResponse handle(String apkPkgName, int versionCode, int minCompatibleVersionCode,
                                  String methodParams) throws VSimException {
        LogX.d(TAG, "OnlineSlave() start");
        long begin = System.currentTimeMillis();
        VSimAppResponse response = new VSimAppResponse(0, "success");
        try {
            StringUtils.isEmpty(methodParams, true);
            JSONObject json = new JSONObject(methodParams);
            // getInt throws JSONException if either key is missing or not numeric. The event is
            // then never sent, and the success response goes back without a value.
            int payType = json.getInt("payType");
            int onlineInd = json.getInt("onlineInd");

            SafeBundle bundle = new SafeBundle();
            bundle.putInt("payType", payType);
            bundle.putInt("onlineInd", onlineInd);
            Event event = new Event(Event.TYPE.DEVICE_ONLINE_ONCE, bundle);
            // handleEventSync returns a bundle, which is wrapped in a SafeBundle so its retCode
            // can be read.
            SafeBundle eventBundle = new SafeBundle(VSimManager.getInstance().handleEventSync(event));
            JSONObject value = new JSONObject();
            // retCode defaults to -1 when the result bundle lacks it; note that the outgoing key
            // is spelt retcode.
            value.put("retcode", eventBundle.getInt("retCode", -1));

            response.setValue(value);
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle prepareSim: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }

        LogX.d(TAG, "OnlineSlave() end");
        // The statistics log reports a fixed 0, whatever retcode was returned.
        LogX.s("VSIM", "OnlineSlave", begin, System.currentTimeMillis(), 0);

        return response;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
