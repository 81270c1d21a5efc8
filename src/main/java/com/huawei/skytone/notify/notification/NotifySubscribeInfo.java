/*
 * Routes both window and notification-bar events to NotifyEventHandler, which reposts them on
 * EventBus; the constructor does all the registration.
 */
package com.huawei.skytone.notify.notification;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.notify.event.NotificationBarEvent;
import com.huawei.skytone.notify.event.NotifyWindowEvent;

/**
 * 订阅关系
 */
public class NotifySubscribeInfo extends SubscribeInfo {
    public NotifySubscribeInfo() {
        // 弹框事件再分发
        register(NotifyWindowEvent.class, NotifyEventHandler.class);
        // 状态栏事件再分发
        register(NotificationBarEvent.class, NotifyEventHandler.class);
    }
}
