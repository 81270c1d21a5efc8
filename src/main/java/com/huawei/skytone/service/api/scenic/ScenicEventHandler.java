/*
 * Passes each ScenicEvent to ScenicService.handleEvent, looked up through
 * ServiceHubFallback.getOrEmpty with ScenicServiceEmpty named as the fallback type; the handler
 * keeps no state.
 */
package com.huawei.skytone.service.api.scenic;

import com.huawei.hive.service.EventHandler;
import com.huawei.hms.network.networkkit.api.ScenicEvent;
import com.huawei.hms.network.networkkit.api.ServiceHubFallback;
import com.huawei.skytone.service.empty.ScenicServiceEmpty;

/**
 *     景点事件处理
 */
public class ScenicEventHandler implements EventHandler<ScenicEvent> {

    @Override
    public void handle(ScenicEvent data) {
        ServiceHubFallback.getOrEmpty(ScenicService.class, ScenicServiceEmpty.class).handleEvent(data);
    }
}
