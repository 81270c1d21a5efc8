/*
 * Forwards each received broadcast intent, wrapped as a policy event by HwPolicyEventFactory, to
 * the Hive event service.
 */
package com.huawei.hwpolicyservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.hive.core.Hive;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.hwpolicyservice.hive.HwPolicyEventFactory;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Extends the plain BroadcastReceiver rather than SafeBroadcastReceiver, so it overrides onReceive
 * itself; the forwarding matches BaseHwPolicyReceiver.
 */
public class OdmfDownloadSuccessReceiver extends BroadcastReceiver {
    private static final String TAG = "SkytonePolicyService, odmfDownloadSuccessReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.i(TAG, "odmfDownloadSuccessReceiver received. ");
        Hive.INST.route(EventService.class).send(new HwPolicyEventFactory().create(intent));
    }
}
