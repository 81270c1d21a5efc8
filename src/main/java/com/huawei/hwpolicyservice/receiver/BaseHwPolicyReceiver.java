/*
 * Base receiver that turns each received intent into a policy event and hands it to the Hive event
 * service.
 */
package com.huawei.hwpolicyservice.receiver;

import android.content.Context;
import android.content.Intent;

import com.huawei.hive.core.Hive;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.hwpolicyservice.hive.HwPolicyEventFactory;
import com.huawei.secure.android.common.intent.SafeBroadcastReceiver;
import com.huawei.skytone.framework.ability.log.Logger;

public abstract class BaseHwPolicyReceiver extends SafeBroadcastReceiver {
    private static final String TAG = "SkytonePolicyService, BaseHwPolicyReceiver";

    @Override
    public void onReceiveMsg(Context context, Intent intent) {
        Logger.i(TAG, "receive msg");
        // A new HwPolicyEventFactory is made for every broadcast, and the intent is passed on as
        // received.
        Hive.INST.route(EventService.class).send(new HwPolicyEventFactory().create(intent));
    }
}
