package com.huawei.skytone.notify.notification;

import com.huawei.hive.service.EventHandler;
import com.huawei.hms.network.networkkit.api.ZE;
import com.huawei.hms.network.networkkit.api.hu0;

/**
 * Passes each hu0 event straight to ZE.f().q with no filtering.
 */
public class NotifyStatusEventHandler implements EventHandler<hu0> {
    @Override
    public void handle(hu0 info) {
        ZE.f().q(info);
    }
}
