package com.huawei.skytone.notify.notification;

import com.huawei.hive.service.EventHandler;
import com.huawei.hms.network.networkkit.api.ZE;
import com.huawei.hms.network.networkkit.api.NotifyStatusEvent;

/**
 * Passes each hu0 event straight to ZE.f().q with no filtering.
 */
public class NotifyStatusEventHandler implements EventHandler<NotifyStatusEvent> {
    @Override
    public void handle(NotifyStatusEvent info) {
        ZE.f().q(info);
    }
}
