/*
 * Forwards four fields from an app's JSON params (id, type, switchFlag and mcc) in a Bundle
 * through Dispatcher as event 53, once paramCheck has passed. It replies with retcode 0 after the
 * event is sent.
 */
package com.huawei.android.vsim.aidlmessage;

import android.os.Bundle;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口功能 活动状态提醒上报
 */
public class ArrivalExecuteChanged extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse handle(String callerPackage, int callerUid, int callerPid, String params)
            throws VSimException {
        long startTime = System.currentTimeMillis();
        VSimAppResponse appResponse = null;

        try {
            VSimAppRequest request = new VSimAppRequest(callerPackage, callerUid, callerPid);
            appResponse = paramCheck(request);

            if (null != appResponse && appResponse.getCode() != 0) {
                return appResponse;
            }

            appResponse = new VSimAppResponse(0, "success");

            // 解析参数
            JSONObject jsonParam = new JSONObject(params);
            Bundle args = new Bundle();

            args.putString("id", jsonParam.getString("id"));
            args.putInt("type", jsonParam.getInt("type"));
            args.putInt("switchFlag", jsonParam.getInt("switchFlag"));
            args.putString("mcc", jsonParam.getString("mcc"));

            // Reached only after all four fields parsed. The retcode 0 that follows reports only
            // that the event was dispatched.
            Dispatcher.instance().send(53, args);
            JSONObject result = new JSONObject();
            result.put("retcode", 0);

            appResponse.setValue(result);
        } catch (JSONException ex) {
            LogX.e("MethodHandler", "catch JSONException when handle ArrivalExecuteChanged");
            appResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            long endTime = System.currentTimeMillis();
            // Logs status 0 on every exit, whether the event was sent, parsing failed or
            // paramCheck rejected the caller.
            LogX.s("VSIM", "ArrivalExecuteChanged", startTime, endTime, 0);
        }

        return appResponse;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }
}
