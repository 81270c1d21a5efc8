/*
 * On event 2 or 6, asks SwitchPolicyCache to try an update with argument 8; both branches do the
 * same thing, and other events are only logged.
 */
package com.huawei.android.vsim.logic.slaveabnormal.flow;

import android.os.Bundle;

import com.huawei.android.vsim.cache.SwitchPolicyCache;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;

/**
 * 切卡策略更新流程，收到相关事件时尝试更新切卡策略.
 *
 */
@Bean(age = 60)
public class SwitchCardPolicyUpdateFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "SwitchCardPolicyUpdateFlow";

    @Override
    @OnEvent({2, 6})
    public void handleEvent(int eventId, Bundle bundle) {
        LogX.i(TAG, "handle event " + eventId);
        if (2 == eventId) {
            SwitchPolicyCache.getInstance().tryToUpdate(8);
        } else if (6 == eventId) {
            SwitchPolicyCache.getInstance().tryToUpdate(8);
        }
    }
}
