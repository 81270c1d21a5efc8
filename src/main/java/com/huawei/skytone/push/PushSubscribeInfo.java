/*
 * Subscription table for the push module: its constructor registers PushDispatcherEventHandler for
 * both InitCompletedEvent and NetworkConnectEvent, so that handler receives each of them.
 */
package com.huawei.skytone.push;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.push.event.PushDispatcherEventHandler;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;
import com.huawei.skytone.service.dispatcher.NetworkConnectEvent;

/**
 * 订阅以下事件：
 * <p>1.初始化完成
 * <p>2.网络连接
 */
public class PushSubscribeInfo extends SubscribeInfo {
    public PushSubscribeInfo() {
        register(InitCompletedEvent.class, PushDispatcherEventHandler.class);
        register(NetworkConnectEvent.class, PushDispatcherEventHandler.class);
    }
}
