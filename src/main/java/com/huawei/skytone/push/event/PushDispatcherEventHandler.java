/*
 * Connects dispatcher events to token handling: every BaseDispatcherEvent received makes the
 * PushProcessor singleton run its new-token path.
 */
package com.huawei.skytone.push.event;

import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.event.BaseDispatcherEvent;
import com.huawei.skytone.push.PushProcessor;

/**
 * Dispatcher事件触发新token处理
 */
public class PushDispatcherEventHandler implements EventHandler<BaseDispatcherEvent> {

    /**
     * 处理Dispatcher事件，通知PushProcessor处理新token
     *
     * @param event BaseDispatcherEvent
     */
    @Override
    public void handle(BaseDispatcherEvent event) {
        // The event's contents are not read, so every dispatcher event leads to this same call.
        PushProcessor.getInstance().onNewTokenEvent();
    }
}
