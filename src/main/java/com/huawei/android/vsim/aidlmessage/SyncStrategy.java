/*
 * Refreshes strategy information by sending an UPDATE_STRATEGY event synchronously to VSimManager
 * and reporting its outcome to the calling app. handle builds a SyncStrategyAppReq, runs
 * paramCheck, then passes a bundle with isReportTraffic set to false and reads a boolean result
 * back from the returned bundle.
 */
package com.huawei.android.vsim.aidlmessage;

import android.os.Bundle;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.Event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新策略信息
 */
public class SyncStrategy extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "MethodHandler";

    /**
     * 检查参数
     */
    @Override
    public VSimAppResponse check(VSimAppRequest appRequest) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String packageName, int apilevel, int callingPid,
        String params) throws VSimException {
        LogX.d(TAG, "syncStrategy() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse response = null;
        // Stays false unless the returned bundle carries result; it feeds both the retcode and the
        // timing record.
        boolean result = false;

        try {
            SyncStrategyAppReq req = new SyncStrategyAppReq(packageName, apilevel, callingPid, params);
            response = paramCheck(req);
            if (null == response || 0 == response.getCode()) {
                response = new VSimAppResponse(0, "success");
                JSONObject json = new JSONObject();

                SafeBundle bundle = new SafeBundle();
                bundle.putBoolean("isReportTraffic", false);
                // The event is handled synchronously and its bundle is returned here; a null
                // bundle, or one without result, leaves result false.
                Bundle retBundle = VSimManager.getInstance().handleEventSync(
                    new Event(Event.TYPE.UPDATE_STRATEGY, bundle));
                if (retBundle != null && retBundle.containsKey("result")) {
                    result = retBundle.getBoolean("result");
                }

                // retcode here is a JSON boolean, not the 0/-1 integer that some other handlers
                // put under the same key.
                json.put("retcode", result);
                response.setValue(json);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle SyncStrategy: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "syncStrategy() end");
            // Records 0 only when the event reported true; a failed check or a JSON error records
            // -1.
            LogX.s("VSIM", "syncStrategy", startTime, System.currentTimeMillis(),
                result ? 0 : -1);
        }

        return response;
    }
}
