/*
 * Remote Hive service, declared to run in the process named "third", that wraps the push SDK.
 * getDeviceToken asks HmsInstanceId for a token under the fixed "HCM" scope, and
 * setReceiveNotifyMsg turns push on or off through HmsMessaging. Both methods need the application
 * context from ContextUtils and return early when it is null. Toggling is asynchronous:
 * setReceiveNotifyMsg returns before the task finishes, and the outcome is only logged by the
 * static completion callbacks.
 */
package com.huawei.skytone.hms.push.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hive.anno.HiveService;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.push.HmsMessaging;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

/**
 * hms service实现类
 *
 */
@HiveService(authority = "com.huawei.skytone.service"
    , type = HiveService.Type.REMOTE
    , from = HmsPushSdkService.class
    , name = "HmsPushSdkService"
    , process = "third")
public class HmsPushSdkServiceImpl implements HmsPushSdkService {

    private static final String TAG = "HmsPushSdkServiceImpl";
    private static final String SCOPE = "HCM";

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    @Override
    public String getDeviceToken(String appId) {
        String token = null;
        try {
            Context context = ContextUtils.getApplicationContext();
            if (context == null || StringUtils.isEmpty(appId)) {
                Logger.w(TAG, "getToken fail: context or appId is null.");
                // The token is still null at this point, so a missing context or a blank appId
                // both yield null.
                return token;
            }

            // Callers get null for a missing context, a blank appId, an empty token and an
            // ApiException alike. They cannot tell these cases apart from the return value.
            token = HmsInstanceId.getInstance(context).getToken(appId, SCOPE);
            if (TextUtils.isEmpty(token)) {
                Logger.e(TAG, "getToken fail: token is null");
                return null;
            }

            Logger.i(TAG, "getToken success");
            return token;
        } catch (ApiException e) {
            Logger.e(TAG, "getToken fail: error = " + e.getMessage());
            return null;
        }
    }

    @Override
    public void setReceiveNotifyMsg(boolean isNotify) {
        Context context = ContextUtils.getApplicationContext();
        if ((context == null)) {
            Logger.w(TAG, "setReceiveNotifyMsg fail: context is null.");
            return;
        }

        // True calls turnOnPush and false calls turnOffPush. Each task gets a listener that only
        // logs success or the exception message.
        if (isNotify) {
            HmsMessaging.getInstance(context).turnOnPush()
                    .addOnCompleteListener(HmsPushSdkServiceImpl::onTurnOnPushComplete);
        } else {
            HmsMessaging.getInstance(context).turnOffPush()
                    .addOnCompleteListener(HmsPushSdkServiceImpl::onTurnOffPushComplete);
        }
    }

    private static void logTurnOnPushResult(Task complete) {
        if (complete.isSuccessful()) {
            Logger.i(TAG, "turnOnPush Complete");
        } else {
            Logger.e(TAG, "turnOnPush failed: ret=" + complete.getException().getMessage());
        }
    }

    private static void logTurnOffPushResult(Task complete) {
        if (complete.isSuccessful()) {
            Logger.i(TAG, "turnOffPush Complete");
        } else {
            Logger.e(TAG, "turnOffPush failed: ret=" + complete.getException().getMessage());
        }
    }

    /**
     * Public static methods used as completion-listener targets. Each one delegates to the
     * matching logging helper.
     */
    public static void onTurnOffPushComplete(Task task) {
        logTurnOffPushResult(task);
    }

    public static void onTurnOnPushComplete(Task task) {
        logTurnOnPushResult(task);
    }
}
