/*
 * Answers an app request with the platform setting that tells whether a new dual-card platform
 * keeps the old device id. handle runs paramCheck on a plain VSimAppRequest, then reads the value
 * from the PlatformInfo configurable obtained from ConfigurableService through Hive. The value is
 * returned under "platformInfo" with retcode 0, and a JSON error produces the shared
 * inner-exception response.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.PlatformInfo;
import com.huawei.skytone.service.config.ConfigurableService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取是否新双待平台使用老的deviceid配置
 */
public class GetNewDoubleCardPlatformWithOldDevId extends MethodHandler<VSimAppRequest> {

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }

    // 查询新双待平台使用老deviceid配置, 成功时返回:
    // code: 0, msg: success, value: {"retcode":0, "platformInfo":1}
    @Override
    public VSimAppResponse handle(String token, int type, int moduleId,
                                  String strValue) throws VSimException {


        LogX.d("MethodHandler", "getNewDoubleCardPlatformWithOldDevId start");
        long begTime = System.currentTimeMillis();

        VSimAppResponse response = null;
        try {

            // A plain request without strValue or subId, since the setting does not depend on a
            // subscription.
            VSimAppRequest req = new VSimAppRequest(token, type, moduleId);

            // 调用 校验方法 , 如果校验失败 , 直接返回校验方法返回的VsimAppResponse
            response = paramCheck(req);
            if (null != response && 0 != response.getCode()) {
                // Only a non-null check result with a non-zero code is returned here; null or code
                // 0 proceeds.
                return response;
            }

            // 生成业务处理结果
            response = new VSimAppResponse(0, "success");
            JSONObject oJBusiResult = new JSONObject();

            oJBusiResult.put("retcode", 0);
            // The configurable is looked up on every call, so the response reflects the setting
            // current at request time.
            oJBusiResult.put("platformInfo",
                Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(PlatformInfo.class).getNewDoubleCardPlatformWithOldDevId());
            response.setValue(oJBusiResult);

        }
        catch (JSONException jsonE) {
            // Unlike the sibling handlers, the exception message is not logged here.
            LogX.e("MethodHandler", "catch JSONException when handle getNewDoubleCardPlatformWithOldDevId");
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        }
        finally {
            LogX.d("MethodHandler", "getNewDoubleCardPlatformWithOldDevId() end");
            // Runs in finally, so the timing record also covers early returns.
            LogX.s("VSIM", "getNewDoubleCardPlatformWithOldDevId", begTime, System.currentTimeMillis(), 0);
        }

        return response;
    }
}
