/*
 * Refreshes the trial policy cache on event 2. It first submits the day-change check and then
 * requests an update. onNetworkChange only queues its work on CacheExecutor, so the update may
 * start before that check finishes.
 */
package com.huawei.android.vsim.cache;

import android.os.Bundle;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;

/**
 * 订阅网络变化监听，网络变换后更新试用策略
 *
 */
@Bean(age = 60)
public class TrailPolicyFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "TrailPolicyFlow";

    @OnEvent(2)
    @Override
    public void handleEvent(int eventId, Bundle paramBundle) {
        LogX.d(TAG, "handle event for TrailPolicyFlow");
        // Other event ids are ignored even if this handler receives them.
        if (eventId != 2) {
            return;
        }
        TrialPolicyCache.getInstance().onNetworkChange();
        TrialPolicyCache.getInstance().update();
    }
}
