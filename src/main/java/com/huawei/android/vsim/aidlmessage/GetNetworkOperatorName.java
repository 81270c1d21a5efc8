/*
 * Answers an app request with the operator name for a subscription, choosing the source by the
 * virtual SIM status. handle runs paramCheck on a VSimAPInterfaceReq and passes its subId to
 * getOperatorName. That method reads the status from VSimCoreService: for 0, 101, 102 or 105 it
 * queries ApProxyService directly, and otherwise it uses the name from VSimUtilService. The name
 * goes under "operatorname" with retcode 0.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询网络运营商名称接口。
 *
 */
public class GetNetworkOperatorName extends MethodHandler<VSimAppRequest> {

    /**
     * 查询网络运营商名称, 成功时返回: <br>
     * {@literal code: 0, msg: success, value: {"retcode":0, "operatorname":"cmcc"}} <br>
     */
    @Override
    public VSimAppResponse handle(String token, int type, int mode,
        String strValue) throws VSimException {

        LogX.d("MethodHandler", "getNetworkOperatorName() start");
        long begTime = System.currentTimeMillis();

        VSimAppResponse response = null;
        try {

            VSimAPInterfaceReq req = new VSimAPInterfaceReq(token, type, mode, strValue);

            // 调用 校验方法 , 如果校验失败 , 直接返回校验方法返回的VsimAppResponse
            response = paramCheck(req);
            // A null result or code 0 lets the request proceed; any other code is returned as is.
            if (null != response && 0 != response.getCode()) {
                return response;
            }

            // 生成业务处理结果
            response = new VSimAppResponse(0, "success");
            JSONObject oJBusiResult = new JSONObject();

            oJBusiResult.put("retcode", 0);
            // The source depends on the current status, so two calls can get names from different
            // sources if the status changes between them.
            String opName = getOperatorName(req.getSubId());
            oJBusiResult.put("operatorname", opName);
            response.setValue(oJBusiResult);
        }
        catch (JSONException jsonE) {
            LogX.e("MethodHandler", "catch JSONException when handle GetNetworkOperatorName: ");
            LogX.d("MethodHandler", "Details: " + jsonE.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        }
        finally {
            LogX.d("MethodHandler", "getNetworkOperatorName() end");
            LogX.s("VSIM", "getNetworkOperatorName", begTime, System.currentTimeMillis(), 0);
        }

        return response;
    }

    /**
     * vsim未启用时不使用vsim服务中缓存的运营商名称
     *
     * @param subid subid
     * @return String Operator name
     */
    private String getOperatorName(int subid) {
        // The status is read once per call, and every value outside the four listed falls through
        // to the util service, including values not named here.
        int vSimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        String opName;
        // 以下状态表示vsim未启用, 直接查询网络运营商名称
        if (vSimStatus == 101
            || vSimStatus == 102
            || vSimStatus == 0
            || vSimStatus == 105) {
            LogX.d("MethodHandler", "vsim disabled, no cache will be used");
            opName =
                Hive.INST.route(ApProxyService.class).getNetworkOperatorName(subid);
        }
        else {
            // Taken for every status not in the list above.
            opName = Hive.INST.route(VSimUtilService.class).getOperatorName(subid);
        }
        return opName;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
