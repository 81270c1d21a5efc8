/*
 * Requests a collection of the Alipay IP white list, using the pay-failed trigger type, once
 * paramCheck passes. It answers with retcode 0. handle neither waits for nor reads any result of
 * collectAsync, so the reply only confirms that the call was made.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.net.alipay.collect.CollectTriggerType;
import com.huawei.android.vsim.net.alipay.collect.impl.AlipayIpWhiteListCollector;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口功能 触发支付宝IP白名单收集
 */
public class CollectAlipayWhiteList extends MethodHandler<VSimAppRequest> {
    private static final String TAG = "CollectAlipayWhiteList";

    @Override
    public VSimAppResponse handle(String callerPackage, int callerUid, int callerPid, String params)
            throws VSimException {
        LogX.d(TAG, "CollectAlipayWhiteList() start");
        VSimAppResponse appResponse = null;
        long startTime = System.currentTimeMillis();

        try {
            VSimAppRequest request = new VSimAppRequest(callerPackage, callerUid, callerPid);
            appResponse = paramCheck(request);

            // A null from paramCheck counts as passing; only a non-null response with a non-zero
            // code is returned unchanged.
            if (null != appResponse
                    && appResponse.getCode() != 0) {
                return appResponse;
            }

            appResponse = new VSimAppResponse(0, "success");
            JSONObject result = new JSONObject();

            // 以支付失败为触发类型异步收集
            AlipayIpWhiteListCollector
                    .getInstance()
                    .collectAsync(CollectTriggerType.PAY_FAILED);

            result.put("retcode", 0);

            appResponse.setValue(result);

        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when handle CollectAlipayWhiteList");
            appResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "CollectAlipayWhiteList() end");
            long endTime = System.currentTimeMillis();
            // Logs status 0 on every exit, including rejection by paramCheck.
            LogX.s("VSIM", "CollectAlipayWhiteList", startTime, endTime, 0);
        }

        return appResponse;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
