/*
 * Hands a payment event from the app to the PayStateManager singleton and returns what it reports.
 * handle parses params into a HandlePayEventReq and runs paramCheck. When that gives null or code
 * 0, it passes the event type and optional order data to handleEvent. The reply is success with
 * retcode 0, plus orderid when the returned Bundle is non-null and has that key. When the check
 * does not pass, its result is returned directly and the finally block's logging is not reached.
 */
package com.huawei.android.vsim.aidlmessage;

import android.os.Bundle;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.paystate.PayStateManager;
import com.huawei.android.vsim.paystate.model.PayEvent;
import com.huawei.android.vsim.paystate.model.PayOrderData;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class HandlePayEvent extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String session, int product, int version, String params)
            throws VSimException {
        LogX.d("MethodHandler", "handlePayEvent() start");
        VSimAppResponse result = null;
        long beginTime = System.currentTimeMillis();

        HandlePayEventReq req = new HandlePayEventReq(session, product, version, params);
        result = paramCheck(req);
        if (result == null || result.getCode() == 0) {
            result = new VSimAppResponse(0, "success");
            JSONObject res = new JSONObject();
            try {
                PayEvent.TYPE event = req.getType();
                PayOrderData data = req.getData();
                // data is null when params had no pay_data.
                Bundle orderData = PayStateManager.getInstance().handleEvent(event, data);
                res.put("retcode", 0);
                // A null Bundle, or one without orderid, gives a reply with only retcode.
                if (orderData != null && orderData.containsKey("orderid")) {
                    res.put("orderid", orderData.getString("orderid"));
                }
                result.setValue(res);
            } catch (JSONException e) {
                LogX.e("MethodHandler", "catch JSONException when handle HandlePayEvent: ");
                LogX.d("MethodHandler", "Details: " + e.getMessage());
                result = VSimAppResponse.VSIM_INNER_EXP_RES;
            } finally {
                LogX.d("MethodHandler", "handlePayEvent() end");
                LogX.s("VSIM", "handlePayEvent", beginTime, System.currentTimeMillis(), 0);
            }
        }
        return result;
    }
}
