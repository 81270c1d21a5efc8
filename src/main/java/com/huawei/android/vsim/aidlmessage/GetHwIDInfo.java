/*
 * Answers a getHwIDInfo call by copying cached account fields from the static HwIDInfo getters
 * (service token, picture URL, user id, account name, device type and id, token validity, service
 * country) into a JSON value with retcode 0. It does not call the account service, so it returns
 * whatever HwIDInfo holds at call time.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.hwid.HwIDInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHwIDInfo extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String methodName, int resultCode, int requestCode, String setting) throws VSimException {
        LogX.d("MethodHandler", "getHwIDInfo start");
        long startTime = System.currentTimeMillis();
        try {
            VSimAppRequest request = new VSimAppRequest(methodName, resultCode, requestCode);
            VSimAppResponse response = paramCheck(request);
            // A failing shared check returns its own response before any account field is read.
            if (response != null && response.getCode() != 0) {
                return response;
            }

            response = new VSimAppResponse(0, "success");

            JSONObject value = new JSONObject();
            value.put("retcode", 0);
            // With org.json, putting a null value removes the key, so an unset string field is
            // absent from the result rather than present as null.
            value.put("serviceToken", HwIDInfo.getServiceToken());
            value.put("headPicUrl", HwIDInfo.getHeadPicUrl());
            value.put("userId", HwIDInfo.getUserId());
            value.put("accountName", HwIDInfo.getAccountName());
            value.put("deviceType", HwIDInfo.getDeviceType());
            value.put("deviceId", HwIDInfo.getDeviceId());
            value.put("isStInvalid", HwIDInfo.isStInvalid());
            value.put("serviceCountryCode", HwIDInfo.getServiceCountryCode());
            response.setValue(value);

            // 不打印日志（返回值含ST、userId等账号信息）
            response.setAllowLogPrintFlag(false);

            return response;
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle getHwIDInfo");
        } finally {
            LogX.d("MethodHandler", "getHwIDInfo() end");
            LogX.s("VSIM", "getHwIDInfo", startTime, System.currentTimeMillis(), 0);
        }

        // Only reached when building the JSON value throws.
        return VSimAppResponse.VSIM_INNER_EXP_RES;
    }
}
