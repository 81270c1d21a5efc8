/*
 * Forwards each NotifyStatusEvent that Hive delivers to the process-local LocalEventBus, so local
 * subscribers receive it.
 */
package com.huawei.skytone.notify.notification;

import com.huawei.hive.service.EventHandler;
import com.huawei.hms.network.networkkit.api.LocalEventBus;
import com.huawei.hms.network.networkkit.api.NotifyStatusEvent;

public class NotifyStatusEventHandler implements EventHandler<NotifyStatusEvent> {
    @Override
    public void handle(NotifyStatusEvent info) {
        LocalEventBus.getInstance().post(info);
    }
}
