/*
 * On event 8 it runs, on GlobalExecutor, a synchronous UPDATE_STRATEGY event through VSimManager
 * with "isReportTraffic" false and "languageChanged" true. Only when the returned bundle has
 * "result" true does it notify VSimCoreService that the SIM info changed.
 */
package com.huawei.android.vsim.cache;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.vsim.VSimCoreService;

/**
 * This class is for updating the sim info
 *
 */
@Bean(age = 60)
public class SimInfoUpdateFlow extends Flow {
    private static final String TAG = "SimInfoUpdateFlow";

    @OnEvent(8)
    public void handleEvent(int eventId, Bundle bundle) {
        // Submitting the work keeps the blocking handleEventSync call off the thread that
        // delivered the event; eventId and bundle are not used.
        GlobalExecutor.getInstance().submit(getRunnable());
    }

    @NonNull
    private static Runnable getRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                VSimManager myManager = VSimManager.getInstance();
                Event updateEvent = new Event(Event.TYPE.UPDATE_STRATEGY,
                    new SafeBundle().putBoolean("isReportTraffic", false)
                        .putBoolean("languageChanged", true));
                // A null bundle and a missing or false "result" both end the run without the
                // notification, so notifySimInfoChanged runs only after a confirmed update.
                Bundle bundle = myManager.handleEventSync(updateEvent);
                if (bundle == null) {
                    LogX.w(TAG, "update fail, bundle is null");
                    return;
                }
                if (!bundle.getBoolean("result", false)) {
                    LogX.w(TAG, "update fail, update strategy failed");
                    return;
                }
                LogX.i(TAG, "update success.");
                // sim卡信息发生变化
                Hive.INST.route(VSimCoreService.class).notifySimInfoChanged();
            }
        };
    }
}
