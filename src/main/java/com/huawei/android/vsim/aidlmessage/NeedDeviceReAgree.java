/*
 * Answers whether the device must renegotiate its key agreement. After paramCheck passes, it reads
 * needReDhAgreement(4) from VSimSpManager and returns the answer under reagree in a success
 * response. A JSON error switches to the prebuilt inner-error response. The finally block logs
 * timing with resultCode.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询公钥是否需要重新协商
 *
 */
public class NeedDeviceReAgree extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse handle(String apkPkgName, int versionCode,
                                  int minCompatibleVersionCode, String methodParams) throws VSimException {
        LogX.d("MethodHandler", "needDeviceReAgree() start");
        long begin = System.currentTimeMillis();
        // Never reassigned, so the statistics log reports 0 even when paramCheck rejects the
        // request or building the JSON value fails.
        int resultCode = 0;
        VSimAppResponse response = null;
        try {
            VSimAppRequest rsq = new VSimAppRequest(apkPkgName, versionCode, minCompatibleVersionCode);
            response = paramCheck(rsq);
            // A non-null response with a non-zero code ends the call early. A null result, or one
            // with code 0, falls through to build a fresh success response.
            if (response != null && response.getCode() != 0) {
                return response;
            }
            response = new VSimAppResponse(0, "success");
            boolean needReAgree = VSimSpManager.getInstance().needReDhAgreement(4);
            JSONObject value = new JSONObject();
            // The value object carries just this one boolean, for example {"reagree":true}.
            value.put("reagree", needReAgree);
            response.setValue(value);
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle NeedDeviceReAgree: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "needDeviceReAgree() end");
            LogX.s("VSIM", "needDeviceReAgree", begin, System.currentTimeMillis(), resultCode);
        }

        return response;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
