/*
 * Scenic service registered both as a singleton hub service and as a remote Hive service. It
 * reports the name of the currently entered scenic spot from a shared cache and forwards events to
 * a handler.
 */
package com.huawei.skytone.service.scenic;

import com.huawei.hive.anno.HiveService;
import com.huawei.hms.network.networkkit.api.ScenicEnterCache;
import com.huawei.hms.network.networkkit.api.ScenicEnterHandler;
import com.huawei.hms.network.networkkit.api.ScenicEnterRecord;
import com.huawei.hms.network.networkkit.api.ScenicEvent;
import com.huawei.skytone.service.api.scenic.ScenicService;
import com.huawei.skytone.servicehub.model.anno.HubService;

import java.util.Optional;

@HubService(group = ScenicService.class, isSingleton = true)
@HiveService(name = "ScenicService", from = ScenicService.class, isAllowCreate = false,
    authority = "com.huawei.skytone.main", type = HiveService.Type.REMOTE)
public class ScenicServiceImpl implements ScenicService {
    /**
     * Each event is delegated to this single handler owned by the instance.
     */
    private final ScenicEnterHandler enterHandler = new ScenicEnterHandler();
    @Override
    public String getCurrentEnterScenicName() {

        final ScenicEnterRecord current = (ScenicEnterRecord) ScenicEnterCache.getInstance().getCurrent();
        // Returns null when the cache holds no current record; otherwise returns that record's
        // scenic name.
        return Optional.ofNullable(current).map(ScenicEnterRecord::getScenicName).orElse(null);
    }

    @Override
    public void handleEvent(ScenicEvent event) {
        enterHandler.handleEvent(event);
    }
}
