/*
 * Republishes every BaseEvent that Hive hands it onto the default EventBus, where main-process
 * subscribers receive it.
 */
package com.huawei.android.vsim.outbound;

import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.event.BaseEvent;

import org.greenrobot.eventbus.EventBus;

public class MainProcessBaseEventHandler implements EventHandler<BaseEvent> {

    @Override
    public void handle(BaseEvent event) {
        EventBus.getDefault().post(event);
    }
}
