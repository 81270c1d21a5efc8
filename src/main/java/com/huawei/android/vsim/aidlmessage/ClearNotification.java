/*
 * Dismisses notifications on an app's request. ClearNotificationReq parses an "event" number from
 * params, and after paramCheck passes, the switch picks what to dismiss. That is either all
 * notifications through NotifyUtil or the smart notification through NotifyManager.LeaveAfter. The
 * reply carries retcode 0 for every event value, including values that dismiss nothing.
 */
package com.huawei.android.vsim.aidlmessage;

import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.notify.NotifyUtil;
import com.huawei.skytone.support.notify.NotifyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口功能 清除vsim相关通知栏信息
 */
public class ClearNotification extends MethodHandler<VSimAppRequest> {
    @Override
    public VSimAppResponse handle(String callerPackage, int callerUid, int callerPid, String param)
            throws VSimException {
        LogX.d("MethodHandler", "ClearNotification() start");
        VSimAppResponse appResponse;
        long startTime = System.currentTimeMillis();

        try {
            ClearNotificationReq request = new ClearNotificationReq(callerPackage, callerUid, callerPid, param);
            appResponse = paramCheck(request);

            if (null != appResponse && appResponse.getCode() != 0) {
                return appResponse;
            }

            appResponse = new VSimAppResponse(0, "success");

            // -1 when params were empty, lacked "event" or failed to parse, which falls to the
            // default branch.
            int event = request.getEvent();

            LogX.i("MethodHandler", "ClearNotification: " + request.getEvent());
            // For example, {"event":2} dismisses everything, {"event":5} only the smart
            // notification, and {"event":3} does nothing.
            switch (event) {
                case ClearType.ALL_NOTIFICATIONS_ONE:
                case ClearType.ALL_NOTIFICATIONS_TWO:
                    NotifyUtil.dismissAll();
                    break;
                case ClearType.UNHANDLED_EVENT:
                    // 无需处理
                    break;
                case ClearType.SMART_NOTIFY_ONE:
                case ClearType.SMART_NOTIFY_TWO:
                    // 消除智能通知
                    NotifyManager.LeaveAfter.dismissSmartNotify();
                    break;
                default:
                    // Unknown values, including the -1 default, are only logged; the response
                    // still reports retcode 0.
                    LogX.w("MethodHandler", "no handled event: " + event);
                    break;
            }

            JSONObject result = new JSONObject();
            result.put("retcode", 0);
            appResponse.setValue(result);
        } catch (JSONException e) {
            LogX.e("MethodHandler", "catch JSONException when handle ClearNotification: ");
            LogX.d("MethodHandler", "Details: " + e.getMessage());
            appResponse = VSimAppResponse.VSIM_INNER_EXP_RES;
        } finally {
            LogX.d("MethodHandler", "ClearNotification() end");
            long endTime = System.currentTimeMillis();
            // Logs status 0 on every exit, whatever was dismissed.
            LogX.s("VSIM", "ClearNotification", startTime, endTime, 0);
        }

        return appResponse;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }

    /**
     * 清除类型
     */
    interface ClearType {
        /**
         * 清除所有通知
         */
        int ALL_NOTIFICATIONS_ONE = 1;

        /**
         * 清除所有通知
         */
        int ALL_NOTIFICATIONS_TWO = 2;

        /**
         * 无需处理
         */
        int UNHANDLED_EVENT = 3;

        /**
         * 清除智能通知
         */
        int SMART_NOTIFY_ONE = 4;

        /**
         * 清除智能通知
         */
        int SMART_NOTIFY_TWO = 5;
    }
}
