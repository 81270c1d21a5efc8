/*
 * Service contract for dispatching a HiveEvent through a single send call.
 */
package com.huawei.skytone.service.event;

import com.huawei.hive.schema.HiveEvent;
import com.huawei.hive.service.IBaseHiveService;

public interface EventService extends IBaseHiveService {

    void send(HiveEvent event);
}
