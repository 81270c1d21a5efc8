/*
 * Forwards a notification event from the app to the event dispatcher. handle builds a
 * HandleNotificationReq from params and runs paramCheck. When that gives null or code 0, it sends
 * event 22 with the request's event number in a Bundle under the key event, then replies success
 * with retcode 0. Dispatch comes before the reply is built, so a later JSONException still leaves
 * the event sent while the shared inner-error response is returned.
 */
package com.huawei.android.vsim.aidlmessage;

import android.os.Bundle;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleNotification extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String session, int product, int version, String params)
            throws VSimException {
        LogX.d("MethodHandler", "HandleNotification() start");
        VSimAppResponse result = null;
        long beginTime = System.currentTimeMillis();
        try {
            HandleNotificationReq request = new HandleNotificationReq(session, product, version,
                    params);
            result = paramCheck(request);
            if (result == null || result.getCode() == 0) {
                Bundle data = new Bundle();
                // An absent or unparsable event arrives here as 0.
                data.putInt("event", request.getEvent());
                Dispatcher.instance().send(22, data);
                result = new VSimAppResponse(0, "success");
                JSONObject res = new JSONObject();
                res.put("retcode", 0);
                result.setValue(res);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle HandleNotification");
            result = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "HandleNotification() end");
            LogX.s("VSIM", "HandleNotification", beginTime, System.currentTimeMillis(), 0);
        }
        return result;
    }

    /**
     * Event numbers carried in the event field; UI_START is 1.
     */
    public interface Event {
        int UI_START = 1;
    }
}
