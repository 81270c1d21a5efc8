/*
 * Hive event handler for NewFenceDBEvent that relays each received event, unchanged, onto the
 * default greenrobot EventBus so in-process subscribers of that bus receive it.
 */
package com.huawei.skytone.outbound.database.service;

import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.outbound.database.NewFenceDBEvent;

import org.greenrobot.eventbus.EventBus;

public class NewFenceDBEventHandler implements EventHandler<NewFenceDBEvent> {

    /**
     * 子类实现，处理事件逻辑
     *
     * @param event 待处理事件
     */
    @Override
    public void handle(NewFenceDBEvent event) {
        // 转发eventbus事件
        EventBus.getDefault().post(event);
    }
}
