/*
 * Receives push callbacks and republishes them as in-process events. A refreshed token becomes an
 * HmsPushDeviceToken, and a message's data string becomes an HmsPushMessage; each is sent through
 * the EventService obtained from Hive. Both callbacks drop their input when the current user is
 * not the owner or the payload is empty, so listeners never receive an empty value.
 */
package com.huawei.skytone.hms.push.sdk;

import android.text.TextUtils;

import com.huawei.hive.core.Hive;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.hms.push.model.HmsPushDeviceToken;
import com.huawei.skytone.hms.push.model.HmsPushMessage;

/**
 * HMS push message接收处理类
 *
 */
public class HmsPushReceiveService extends HmsMessageService {

    private static final String TAG = "HmsPushReceiveService";

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    @Override
    public void onNewToken(String token) {
        Logger.i(TAG, "onNewToken called");

        // The owner check comes first, so a non-owner user gets no token event even for a valid
        // token.
        if (!SysUtils.isOwner()) {
            Logger.e(TAG, "application does not support current user");
            return;
        }

        Logger.d(TAG, "onNewToken enter.");
        if (TextUtils.isEmpty(token)) {
            Logger.e(TAG, "onNewToken token is empty or null.");
            return;
        }

        Logger.d(TAG, "onNewToken token is not null.");
        Hive.INST.route(EventService.class).send(new HmsPushDeviceToken(token));
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Logger.i(TAG, "onMessageReceived enter");
        if (message == null) {
            Logger.e(TAG, "message is null ");
            return;
        }
        String msgData = message.getData();
        // A null message is rejected before getData is called. After that, the owner check and the
        // empty-data check share one branch and one log line.
        if (!SysUtils.isOwner() || StringUtils.isEmpty(msgData)) {
            Logger.e(TAG, "onMessageReceived msgData is empty or is not owner");
            return;
        }
        Logger.i(TAG, "onMessageReceived send msgData");
        Hive.INST.route(EventService.class).send(new HmsPushMessage(msgData));
    }
}
