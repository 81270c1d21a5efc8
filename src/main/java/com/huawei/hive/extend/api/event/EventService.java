package com.huawei.hive.extend.api.event;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.hive.schema.HiveEvent;

/**
 * Hive service that delivers an event to every service subscribed to its type.
 */
public interface EventService extends IBaseHiveService {
    void send(HiveEvent event);
}
