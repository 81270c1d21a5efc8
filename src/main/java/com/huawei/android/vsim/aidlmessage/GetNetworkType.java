/*
 * Answers an app request with the network type number for a subscription. handle runs paramCheck
 * on a VSimAPInterfaceReq, then puts ApProxyService.getNetworkType for the request's subId under
 * "networktype" with retcode 0. A JSON error produces the shared inner-exception response, and
 * timing is logged in every case.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ap.ApProxyService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询网络制式信息接口。
 *
 */
public class GetNetworkType extends MethodHandler<VSimAppRequest> {

    /**
     * 查询网络制式信息, 成功时返回: <br>
     * {@literal code: 0, msg: success, value: {"retcode":0, "networktype":13}} <br>
     */
    @Override
    public VSimAppResponse handle(String token, int type, int moduleId,
        String strValue) throws VSimException {

        LogX.d("MethodHandler", "getNetworkType() start");
        long begTime = System.currentTimeMillis();

        VSimAppResponse response = null;
        try {

            VSimAPInterfaceReq req = new VSimAPInterfaceReq(token, type, moduleId, strValue);

            // 调用 校验方法 , 如果校验失败 , 直接返回校验方法返回的VsimAppResponse
            response = paramCheck(req);
            // A non-null check result with a non-zero code is returned unchanged; null or code 0
            // continues.
            if (null != response && 0 != response.getCode()) {
                return response;
            }

            // 生成业务处理结果
            response = new VSimAppResponse(0, "success");
            JSONObject oJBusiResult = new JSONObject();

            oJBusiResult.put("retcode", 0);
            // The integer is passed through as the proxy reports it, without mapping or range
            // checks.
            int networkType =
                Hive.INST.route(ApProxyService.class).getNetworkType(req.getSubId());
            oJBusiResult.put("networktype", networkType);
            response.setValue(oJBusiResult);

        }
        catch (JSONException jsonE) {
            LogX.e("MethodHandler", "catch JSONException when handle GetNetworkType: ");
            LogX.d("MethodHandler", "Details: " + jsonE.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        }
        finally {
            LogX.d("MethodHandler", "getNetworkType() end");
            // In finally, so the record also covers the early return after a failed check.
            LogX.s("VSIM", "getNetworkType", begTime, System.currentTimeMillis(), 0);
        }

        return response;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
