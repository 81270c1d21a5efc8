/*
 * Answers an app request with the notification policy type that NotifyControlPolicy reports for
 * input 1. When that type is 0 it also saves the current time through NotifyControlPolicy. As a
 * result, this query updates the stored notify data whenever it reports 0, and the type is
 * returned under "policyType" with retcode 0.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.logic.businessnotifypolicy.NotifyControlPolicy;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取Notify notification推送policy结果
 *
 */
public class GetNotificationLimit extends MethodHandler<VSimAppRequest> {

    private static final String TAG = "MethodHandler";

    /**
     * 查询通知推送策略, 策略为0时记录本次通知时间
     */
    @Override
    public VSimAppResponse handle(String token, int type, int moduleId,
        String strValue) throws VSimException {

        LogX.d(TAG, "GetNotificationLimit start");
        long begTime = System.currentTimeMillis();

        // Not initialized here; every path assigns it before the return.
        VSimAppResponse response;
        try {

            VSimAppRequest req = new VSimAppRequest(token, type, moduleId);

            // 调用 校验方法 , 如果校验失败 , 直接返回校验方法返回的VsimAppResponse
            response = paramCheck(req);
            if (null != response && 0 != response.getCode()) {
                // A check result with a non-zero code ends the call before the policy is queried
                // or any time is saved.
                return response;
            }

            // 生成业务处理结果
            response = new VSimAppResponse(0, "success");

            int capbility = NotifyControlPolicy.getNoticationPolicyCapability(1);

            // The save happens before the JSON is built, so a later JSON failure still leaves the
            // time recorded even though an error response is returned.
            if (capbility == 0) {
                NotifyControlPolicy.saveNotifyData(System.currentTimeMillis());
            }
            JSONObject oJBusiResult = new JSONObject();
            oJBusiResult.put("retcode", 0);
            oJBusiResult.put("policyType", capbility);
            response.setValue(oJBusiResult);

        }
        catch (JSONException jsonE) {
            LogX.e(TAG, "catch JSONException when handle GetNotificationLimit");
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        }
        finally {
            LogX.d(TAG, "GetNotificationLimit() end");
            // In finally, so timing is logged on every exit, including early returns.
            LogX.s("VSIM", "GetNotificationLimit", begTime, System.currentTimeMillis(), 0);
        }

        return response;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }

}
