/*
 * Handles push message events from Hive by reposting them unchanged on the default EventBus. Null
 * events and empty messages are dropped.
 */
package com.huawei.skytone.hms.push;

import com.huawei.hicloud.base.utils.ThreadUtils;
import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.hms.push.model.HmsPushMessage;

import org.greenrobot.eventbus.EventBus;

public class PushMessageHandler implements EventHandler<HmsPushMessage> {
    private static final String TAG = "PushMessageHandler";

    @Override
    public void handle(HmsPushMessage hmsPushMessage) {
        Logger.d(TAG, "PushMessageHandler receive pushMessage");
        if (hmsPushMessage == null || StringUtils.isEmpty(hmsPushMessage.getMessage())) {
            return;
        }
        // The delay of 3000 runs before the post and is skipped for dropped events.
        ThreadUtils.delay(3000L);
        EventBus.getDefault().post(hmsPushMessage);
    }
}
