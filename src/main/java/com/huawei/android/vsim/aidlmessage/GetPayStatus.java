/*
 * Handles the pay-status call in two modes that share the same parsing and the same paramCheck
 * gate. The synchronous handle only acknowledges with retcode 0 and never contacts the server.
 * handleAsync passes the pay status and order data parsed by GetPayStatusReqFromBinder to
 * ServerInterface.getPayStatus. It then copies the server's code, status and description into a
 * nested "get_pay_status_data" object. In both modes a JSONException yields VSIM_INNER_EXP_RES.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.android.vsim.interfaces.message.GetPayStatusRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPayStatus extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse handle(String packageName, int uid, int pid, String params) throws VSimException {
        LogX.d("MethodHandler", "GetPayStatus() start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse appResponse;
        try {
            // Params are parsed here even though this synchronous path uses only the paramCheck
            // outcome.
            GetPayStatusReqFromBinder reqFromBinder = new GetPayStatusReqFromBinder(packageName, uid, pid, params);
            appResponse = paramCheck(reqFromBinder);
            if (appResponse == null || appResponse.getCode() == 0) {
                appResponse = new VSimAppResponse(0, "success");
                JSONObject queryRef = new JSONObject();
                queryRef.put("retcode", 0);
                appResponse.setValue(queryRef);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle : GetPayStatus");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            appResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "GetPayStatus() end");
            LogX.s("VSIM", "GetPayStatus", startTime, System.currentTimeMillis(), 0);
        }
        return appResponse;
    }

    @Override
    public VSimAppResponse handleAsync(String packageName, int uid, int pid, String params) {
        LogX.d("MethodHandler", "GetPayStatus() handleAsync start");
        long startTime = System.currentTimeMillis();
        VSimAppResponse appResponse;

        try {
            GetPayStatusReqFromBinder reqFromBinder = new GetPayStatusReqFromBinder(packageName, uid, pid, params);
            appResponse = paramCheck(reqFromBinder);
            if (appResponse == null || appResponse.getCode() == 0) {
                // Reached only after paramCheck passes. payStatus is 0 and payOrderData is null
                // when params had no "pay_status" or "pay_data" key.
                GetPayStatusRsp getPayStatusRsp = ServerInterface.getInstance().getPayStatus(reqFromBinder.getPayStatus(),
                                                    reqFromBinder.getPayOrderData());
                JSONObject paySreverJson = new JSONObject();
                paySreverJson.put("retcode", 0);
                // A null server reply still gives retcode 0, only without "get_pay_status_data",
                // so retcode 0 alone does not show that the server answered.
                if (getPayStatusRsp != null) {
                    JSONObject getPayStatusRspJson = new JSONObject();
                    getPayStatusRspJson.put("get_pay_status_code", getPayStatusRsp.getCode());
                    getPayStatusRspJson.put("get_pay_status_status", getPayStatusRsp.getStatus());
                    getPayStatusRspJson.put("get_pay_status_desc", getPayStatusRsp.getDesc());
                    paySreverJson.put("get_pay_status_data", getPayStatusRspJson);
                }
                // Created after the server call, so a response rejected by paramCheck is returned
                // unchanged.
                appResponse = new VSimAppResponse(0, "success");
                appResponse.setValue(paySreverJson);
            }
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle GetPayStatus: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            appResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "GetPayStatus() handleAsync end");
            // Logs under the same "GetPayStatus" name as handle; only the debug lines mark the
            // async variant.
            LogX.s("VSIM", "GetPayStatus", startTime, System.currentTimeMillis(), 0);
        }
        return appResponse;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest request) {
        return null;
    }
}
