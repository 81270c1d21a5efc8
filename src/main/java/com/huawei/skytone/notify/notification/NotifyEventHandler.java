/*
 * Forwards each notify event delivered through Hive to the default EventBus, so subscribers there
 * receive it.
 */
package com.huawei.skytone.notify.notification;

import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.notify.event.BaseNotifyEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 通知事件处理类
 * 作用：将Hive的调度转换为EventBus调度
 */
public class NotifyEventHandler implements EventHandler<BaseNotifyEvent> {
    @Override
    public void handle(BaseNotifyEvent data) {
        EventBus.getDefault().post(data);
    }
}
