/*
 * Turns an app's bought-order report into an event. BoughtOrderInfoReq parses the params string,
 * and after paramCheck passes, CoverageUtils combines the parsed coverage list into a list of
 * MCCs. That list is sent through Dispatcher as event 12. The reply carries retcode 0 once
 * dispatch is reached, and the order id parsed into the request is not used here.
 */
package com.huawei.android.vsim.aidlmessage;

import android.os.Bundle;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.support.utils.CoverageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口功能 上报已购订单信息
 */
public class BoughtOrderInfo extends MethodHandler<VSimAppRequest> {

    /**
     * handle BoughtOrderInfo
     *
     * @param callerPackage callerPackage
     * @param callerUid callerID
     * @param callerPid callerPID
     * @param param param
     * @return VSimAppResponse
     * @throws VSimException VSimException
     */
    @Override
    public VSimAppResponse handle(String callerPackage, int callerUid, int callerPid, String param) throws VSimException {
        LogX.d("MethodHandler", "boughtOrderInfo() start");
        VSimAppResponse appResponse;
        long startTime = System.currentTimeMillis();

        try {
            // Parsing happens inside the constructor, so a malformed params string is only logged
            // there and never reaches the catch below. The request then holds whatever fields were
            // parsed before the failure.
            BoughtOrderInfoReq request = new BoughtOrderInfoReq(callerPackage, callerUid, callerPid, param);
            appResponse = paramCheck(request);

            if (null != appResponse && appResponse.getCode() != 0) {
                return appResponse;
            }

            appResponse = new VSimAppResponse(0, "success");

            // 构造事件参数：已购套餐覆盖的mcc列表
            Bundle args = new Bundle();
            // request.getList() is null when params was empty or had no "package" array; how a
            // null list is combined is up to CoverageUtils.
            args.putStringArrayList("mcc_list", CoverageUtils.combineMccList(request.getList()));

            // 发送已购订单事件
            Dispatcher.instance().send(12, args);

            JSONObject result = new JSONObject();
            result.put("retcode", 0);

            appResponse.setValue(result);
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle boughtOrderInfo: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            appResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "boughtOrderInfo() end");
            long endTime = System.currentTimeMillis();
            // Logs status 0 on every exit, including rejection by paramCheck.
            LogX.s("VSIM", "boughtOrderInfo", startTime, endTime, 0);
        }

        return appResponse;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
