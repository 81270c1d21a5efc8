/*
 * Registers the notification class store as a LOCAL hive service, linking NotifyClassStoreService
 * to NotifyClassStoreServiceImpl under the name NotificationBarStoreService. No MethodDesc entries
 * are added, and authority and process are set to empty strings.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.notify.services.NotifyClassStoreService;
import com.huawei.skytone.support.notify.NotifyClassStoreServiceImpl;

public class NotificationBarStoreServiceDesc extends ServiceDesc {
    public NotificationBarStoreServiceDesc() {
        this.type = HiveService.Type.LOCAL;
        this.name = "NotificationBarStoreService";
        this.from = NotifyClassStoreService.class;
        this.impl = NotifyClassStoreServiceImpl.class;
        this.authority = "";
        this.process = "";
        this.subscribeInfo = new SubscribeInfo();
    }

}
