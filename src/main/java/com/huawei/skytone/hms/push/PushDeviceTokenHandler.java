/*
 * Handles device token events delivered through Hive by reposting them unchanged on the default
 * EventBus. A null event or one with an empty token is dropped, so EventBus subscribers only
 * receive tokens with content.
 */
package com.huawei.skytone.hms.push;

import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.hms.push.model.HmsPushDeviceToken;

import org.greenrobot.eventbus.EventBus;

public class PushDeviceTokenHandler implements EventHandler<HmsPushDeviceToken> {
    private static final String TAG = "PushDeviceTokenHandler";

    @Override
    public void handle(HmsPushDeviceToken hmsPushMessage) {
        Logger.d(TAG, "PushDeviceTokenHandler receive pushDeviceToken");
        if (hmsPushMessage == null || StringUtils.isEmpty(hmsPushMessage.getToken())) {
            return;
        }
        EventBus.getDefault().post(hmsPushMessage);
    }
}
