/*
 * Relays each AccountAuthFailEvent from the Hive event bus onto the Dispatcher as event 64,
 * passing the event's bundle through unchanged.
 */
package com.huawei.android.vsim.outbound;

import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.dispatcher.AccountAuthFailEvent;

/**
 * 接受HwID账号鉴权失败事件消息处理者
 *
 */
public class AccountAuthFailEventHandler implements EventHandler<AccountAuthFailEvent> {
    private static final String TAG = "AccountAuthFailEventHandler";

    @Override
    public void handle(AccountAuthFailEvent message) {
        Logger.d(TAG, "handle auth fail event");
        Dispatcher.instance().send(64, message.getBundle());
    }
}
