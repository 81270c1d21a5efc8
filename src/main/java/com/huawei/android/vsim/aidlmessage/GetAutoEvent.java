/*
 * Deprecated handler for automatic-reservation events that always answers a checked caller with
 * retcode -1, the current timestamp and an empty events array. setVsimResponse builds that JSON
 * body, and handle wraps it in a success response named getAutoEvent. The outer code is therefore
 * 0 while retcode signals that there is no data. A JSON error yields the inner-exception response,
 * and timing is logged in finally.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class GetAutoEvent extends MethodHandler<VSimAppRequest> {

    private static final String TAG = "GetAutoEvent";

    /**
     * A single static empty array is placed into every response with a non-zero retcode, so all
     * such responses reference this one instance.
     */
    private static final JSONArray EMPTY_RSP_ARRAY = new JSONArray();

    @Override
    public VSimAppResponse check(VSimAppRequest param) {
        return null;
    }

    @Override
    public VSimAppResponse handle(String caller, int callerPid, int callerUid, String params) throws VSimException {
        // 此接口已废弃
        LogX.i(TAG, "GetAutoEvent handle start!");
        long timeStart = System.currentTimeMillis();
        VSimAppResponse appRsp;
        try {
            VSimAppRequest appReq = new VSimAppRequest(caller, callerPid, callerUid);
            appRsp = paramCheck(appReq);
            if (appRsp == null || appRsp.getCode() == 0) {
                appRsp = new VSimAppResponse(0, "success", "getAutoEvent");
                // Passing -1 with null events takes the code != 0 branch, so events is the empty
                // array and null is never written.
                appRsp.setValue(setVsimResponse(-1, null));
            }

        } catch (JSONException exp) {
            LogX.e(TAG, "catch JSONException when GetAutoEvent: ");
            LogX.d(TAG, "Details: " + exp.getMessage());
            appRsp = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d(TAG, "GetAutoEvent() handle end");
            LogX.s("VSIM", "GetAutoEvent", timeStart, System.currentTimeMillis(), 0);
        }
        return appRsp;

    }

    /**
     * 将获取AutoEvent的返回码和自动预约事件保存至JSONObject中
     *
     * @param code 自动预约返回码
     * @param events 自动预约事件，JSONArray对象
     * @return JSONObject对象，包含返回码和自动预约事件
     * @throws JSONException JSONException异常
     */
    private JSONObject setVsimResponse(int code, JSONArray events) throws JSONException {
        JSONObject response = new JSONObject();
        response.put("retcode", code);
        // ts is the time the body is built, in epoch milliseconds.
        response.put("ts", System.currentTimeMillis());

        // 若返回码不为0, events字段返回空
        if (code != 0) {
            response.put("events", EMPTY_RSP_ARRAY);
        } else {
            response.put("events", events);
        }
        return response;
    }

}
