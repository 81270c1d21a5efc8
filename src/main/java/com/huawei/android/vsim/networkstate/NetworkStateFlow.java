/*
 * Translates six dispatcher event ids into message codes posted to the VSimNetworkStateManager
 * singleton, so its network state machine reacts to them.
 */
package com.huawei.android.vsim.networkstate;

import android.os.Bundle;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;

/**
 * NetworkStateFlow
 */
@Bean(age = 60)
public class NetworkStateFlow extends Flow implements Dispatcher.Handler {
    public static final String OPERATOR_NAME = "OPERATOR_NAME";
    private static final String TAG = "NetworkStateFlow";

    @Override
    @OnEvent({0, 2, 57, 62, 65, 66})
    public void handleEvent(int eventId, Bundle bundle) {
        LogX.i(TAG, "handle event " + eventId);
        // 将事件转为网络状态机消息
        if (eventId == 0) {
            VSimNetworkStateManager.getInstance().postMessage(3);
        } else if (eventId == 2) {
            VSimNetworkStateManager.getInstance().postMessage(0);
        } else if (eventId == 57) {
            VSimNetworkStateManager.getInstance().postMessage(1);
        } else if (eventId == 62) {
            // Only events 62 and 65 pass their bundle into the state machine; the other four post
            // a bare message code.
            VSimNetworkStateManager.getInstance().postMessage(4,
                    bundle);
        } else if (eventId == 65) {
            VSimNetworkStateManager.getInstance().postMessage(5, bundle);
        } else if (eventId == 66) {
            VSimNetworkStateManager.getInstance().postMessage(9);
        } else {
            LogX.i(TAG, "no event match " + eventId);
        }
    }
}
