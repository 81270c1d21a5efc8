/*
 * Registers the push event types with Hive's subscription schema, pairing HmsPushDeviceToken with
 * PushDeviceTokenHandler and HmsPushMessage with PushMessageHandler.
 */
package com.huawei.skytone.hms.push;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.hms.push.model.HmsPushDeviceToken;
import com.huawei.skytone.hms.push.model.HmsPushMessage;

public class HmsPushSubscribeInfo extends SubscribeInfo {
    private static final String TAG = "HmsPushSubscribeInfo";

    public HmsPushSubscribeInfo() {
        this.register(HmsPushDeviceToken.class, PushDeviceTokenHandler.class);
        this.register(HmsPushMessage.class, PushMessageHandler.class);
    }
}
