/*
 * Runs the resident-policy check when event 1 is dispatched, unless the bundle marks this
 * screen-on as too soon after the last one that was handled. The class is a bean with age 60 and
 * subscribes to event 1 through @OnEvent.
 */
package com.huawei.android.vsim.persistentpolicy;

import android.os.Bundle;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;

/** 监听事件并检查常驻策略
 */
@Bean(age = 60)
public class PersistentPolicyFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "PersistentPolicyFlow";

    @Override
    @OnEvent(1)
    public void handleEvent(int event, Bundle bundle) {
        LogX.i(TAG, "handle event " + event);
        if (event == 1) {
            // The default of true means a bundle without the key also skips the check; only an
            // explicit false goes on to check. The bundle must not be null.
            if (bundle.getBoolean("isScreenFrequency", true)) {
                LogX.e(TAG, "less than 20 minutes since last screen on processed. " +
                    "no Need to process.");
                return;
            }
            PersistentPolicyManager.getInstance().check();
        } else {
            LogX.i(TAG, "no event match " + event);
        }
    }
}
