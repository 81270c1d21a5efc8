/*
 * Answers an isHwIDLogined call with a stricter flag than the account service gives: the routed
 * service must report a login, and the cached HwIDInfo must also hold a non-empty service token
 * and user id with the token not marked invalid. The flag goes out as isHwIDLogined beside retcode
 * 0; a JSONException gives the shared internal-error response.
 */
package com.huawei.android.vsim.aidlmessage;

import android.text.TextUtils;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.hwid.HwIDInfo;
import com.huawei.skytone.service.hwid.HwIDRoutable;

import org.json.JSONException;
import org.json.JSONObject;

public class IsHwIDLogined extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String methodName, int resultCode, int requestCode, String setting) throws VSimException {
        LogX.d("MethodHandler", "isHwIDLogined start");
        long startTime = System.currentTimeMillis();
        try {
            VSimAppRequest request = new VSimAppRequest(methodName, resultCode, requestCode);
            VSimAppResponse response = paramCheck(request);
            if (response != null && response.getCode() != 0) {
                return response;
            }

            response = new VSimAppResponse(0, "success");
            final HwIDRoutable hwIDRoutable = RoutableManager.getInst().route(HwIDRoutable.class);
            boolean isLogined = hwIDRoutable.isHwIDLogined();
            // The cached fields are checked only when the service says logged in, so a false from
            // the service is never turned into true.
            if (isLogined) {
                // For example, service true with an empty token, or with isStInvalid true, reports
                // false; service true with token and user id set and a valid token reports true.
                if (TextUtils.isEmpty(HwIDInfo.getServiceToken()) || TextUtils.isEmpty(HwIDInfo.getUserId()) || HwIDInfo.isStInvalid()) {
                    isLogined = false;
                }
            }

            JSONObject value = new JSONObject();
            value.put("retcode", 0);
            value.put("isHwIDLogined", isLogined);
            response.setValue(value);
            return response;
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle isHwIDLogined");
        } finally {
            LogX.d("MethodHandler", "isHwIDLogined() end");
            LogX.s("VSIM", "isHwIDLogined", startTime, System.currentTimeMillis(), 0);
        }

        return VSimAppResponse.VSIM_INNER_EXP_RES;
    }
}
