/*
 * Relays each AtInvalidEvent from the Hive event bus onto the Dispatcher as event 39, carrying the
 * event's bundle along to its subscribers.
 */
package com.huawei.android.vsim.outbound;

import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.dispatcher.AtInvalidEvent;

/**
 * at 功能无效事件消息处理者
 *
 */
public class AtInvalidEventHandler implements EventHandler<AtInvalidEvent> {
    private static final String TAG = "AtInvalidEventHandler";

    @Override
    public void handle(AtInvalidEvent message) {
        Logger.d(TAG, "handle at invalid");
        Dispatcher.instance().send(39, message.getBundle());
    }
}
