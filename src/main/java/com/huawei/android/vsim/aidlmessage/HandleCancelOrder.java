/*
 * Passes an app's order-cancel request on to the event dispatcher. handle parses params into a
 * HandleCancelOrderReq and runs paramCheck on it. When that gives null or code 0 and an order id
 * is present, it sends event 28 with the order id in a Bundle and replies success with retcode 0.
 * Sending happens before the reply is built, so the event is already dispatched if building the
 * JSON reply then fails. A JSONException gives the shared inner-error response, and the finally
 * block logs and records timing on every path, including the early return.
 */
package com.huawei.android.vsim.aidlmessage;

import android.os.Bundle;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleCancelOrder extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "HandleCancelOrder";

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String session, int product, int version, String params)
            throws VSimException {
        LogX.i(TAG, "HandleCancelOrder() start");
        VSimAppResponse result = null;
        long beginTime = System.currentTimeMillis();
        try {
            HandleCancelOrderReq request = new HandleCancelOrderReq(session, product, version,
                    params);
            result = paramCheck(request);
            if (result == null || result.getCode() == 0) {
                String orderId = request.getOrderId();
                // With no order id, the check result is returned unchanged and no event is sent.
                if (StringUtils.isEmpty(orderId)) {
                    LogX.e(TAG, "getOrderId is null.");
                    return result;
                }
                LogX.d(TAG, "HandleCancelOrder() enter.");
                Bundle context = new Bundle();
                context.putString("orderId", orderId);
                Dispatcher.instance().send(28, context);
                result = new VSimAppResponse(0, "success");
                JSONObject res = new JSONObject();
                res.put("retcode", 0);
                result.setValue(res);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "catch JSONException when handle HandleCancelOrder.");
            result = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "HandleCancelOrder() end");
            LogX.s("VSIM", HandleCancelOrder.class.getSimpleName(), beginTime,
                    System.currentTimeMillis(), 0);
        }
        return result;
    }
}
