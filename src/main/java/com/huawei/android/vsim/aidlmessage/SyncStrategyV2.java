/*
 * Refreshes strategy information like SyncStrategy, but also forwards request details with the
 * event. handle parses a SyncStrategyV2Req and runs paramCheck. It then puts the order id, coupon
 * id, pid and language-change flag into the UPDATE_STRATEGY bundle, along with isReportTraffic set
 * to false. VSimManager handles the event synchronously, and its boolean result becomes the
 * retcode.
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
public class SyncStrategyV2 extends MethodHandler<VSimAppRequest> {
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
        LogX.d(TAG, "syncStrategyV2() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse response = null;
        boolean result = false;

        try {
            SyncStrategyV2Req req = new SyncStrategyV2Req(packageName, apilevel, callingPid, params);
            response = paramCheck(req);
            if (null == response || 0 == response.getCode()) {
                response = new VSimAppResponse(0, "success");
                JSONObject json = new JSONObject();

                SafeBundle bundle = new SafeBundle();
                bundle.putBoolean("isReportTraffic", false);
                // Fields absent from the request JSON are passed as null strings and a false flag;
                // for example, params {"orderid":"A1"} sends orderId A1, couponId and pid null,
                // and languageChanged false.
                bundle.putString("orderId", req.getOrderId());
                bundle.putString("couponId", req.getCouponId());
                bundle.putString("pid", req.getPid());
                bundle.putBoolean("languageChanged", req.getLanguageSwitchFlag());
                Bundle retBundle = VSimManager.getInstance().handleEventSync(
                    new Event(Event.TYPE.UPDATE_STRATEGY, bundle));
                // Without a returned bundle or its result key, result stays false and so does
                // retcode.
                if (retBundle != null && retBundle.containsKey("result")) {
                    result = retBundle.getBoolean("result");
                }

                json.put("retcode", result);
                response.setValue(json);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle SyncStrategyV2: ");
            LogX.d(TAG, "Details: " + e.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "syncStrategyV2() end");
            // 0 is recorded only for a true result; a failed check, a false or missing event
            // result, or a JSON error all record -1.
            LogX.s("VSIM", "syncStrategyV2", startTime, System.currentTimeMillis(),
                result ? 0 : -1);
        }

        return response;
    }
}
