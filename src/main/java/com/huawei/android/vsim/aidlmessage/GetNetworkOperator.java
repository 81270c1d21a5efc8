/*
 * Answers an app request with the PLMN of the network a subscription is on. It reads the operator
 * from ApProxyService for the request's subId. If PlmnUtils rejects that value, the subId is a
 * valid slot, and it equals either the slot occupied by the virtual SIM or the virtual SIM's own
 * subId, the registered PLMN is used instead. Otherwise the rejected value is returned unchanged
 * under "plmn" with retcode 0.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询网络运营商信息接口。
 *
 */
public class GetNetworkOperator extends MethodHandler<VSimAppRequest> {

    /**
     * 查询网络运营商信息, 成功时返回: <br>
     * {@literal code: 0, msg: success, value: {"retcode":0, "plmn":"46002"}} <br>
     */
    @Override
    public VSimAppResponse handle(String token, int type, int moduleId,
        String strValue) throws VSimException {

        LogX.d("MethodHandler", "getNetworkOperator() start");
        long begTime = System.currentTimeMillis();

        VSimAppResponse response = null;
        try {

            VSimAPInterfaceReq req = new VSimAPInterfaceReq(token, type, moduleId, strValue);

            // 调用 校验方法 , 如果校验失败 , 直接返回校验方法返回的VsimAppResponse
            response = paramCheck(req);
            // Only a non-null check result with a non-zero code stops processing here.
            if (null != response && 0 != response.getCode()) {
                return response;
            }

            // 生成业务处理结果
            response = new VSimAppResponse(0, "success");
            JSONObject oJBusiResult = new JSONObject();

            oJBusiResult.put("retcode", 0);
            int subId = req.getSubId();
            String plmn =
                Hive.INST.route(ApProxyService.class).getNetworkOperator(subId);

            // The fallback runs only for an illegal PLMN; a legal one is returned without any
            // further queries.
            if (!PlmnUtils.isLegalPlmn(plmn)) {
                int vsimOccupiedSubId =
                    Hive.INST.route(VSimInterfaceService.class).getVSimOccupiedSubId();
                int vsimSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
                // The validity check is applied to the requested subId itself, not to the two vsim
                // ids read above.
                boolean isVsimSubIdValid =
                    Hive.INST.route(VSimUtilService.class).isSlotIdValid(subId);
                // 请求的subId有效且为vsim占用卡或vsim卡时, 改用注册的plmn
                if (isVsimSubIdValid && (vsimOccupiedSubId == subId || vsimSubId == subId)) {
                    LogX.i("MethodHandler", "getNetworkOperator error plmn = " + plmn +
                        ", Then getRegPlmn");

                    // The registered PLMN is not validated again; whatever it returns is sent
                    // back.
                    plmn = Hive.INST.route(ApProxyService.class).getRegPlmn(subId);

                }
                else {
                    LogX.i("MethodHandler", "getNetworkOperator error plmn = " + plmn +
                        ", But VSimOccupiedSubId = " + vsimOccupiedSubId + " or VSimSubId = " +
                        vsimSubId + " not equals reqSubId = " + subId);
                }

            }

            // At this point plmn may still be the illegal value from the first query, if the
            // fallback conditions were not met.
            oJBusiResult.put("plmn", plmn);
            response.setValue(oJBusiResult);
        }
        catch (JSONException jsonE) {
            LogX.e("MethodHandler", "catch JSONException when handle getNetworkOperator: ");
            LogX.d("MethodHandler", "Details: " + jsonE.getMessage());
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        }
        finally {
            LogX.d("MethodHandler", "getNetworkOperator() end");
            LogX.s("VSIM", "getNetworkOperator", begTime, System.currentTimeMillis(), 0);
        }

        return response;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
