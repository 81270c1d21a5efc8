/*
 * Registers PushService as a REMOTE hive service under the com.huawei.skytone.main authority,
 * backed by PushServiceImpl, with PushSubscribeInfo for subscriptions. No MethodDesc entries are
 * added in this constructor.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.skytone.push.PushServiceImpl;
import com.huawei.skytone.push.PushSubscribeInfo;
import com.huawei.skytone.push.api.PushService;

public class PushServiceDesc extends ServiceDesc {
    public PushServiceDesc() {
        this.type = HiveService.Type.REMOTE;
        this.name = "PushService";
        this.from = PushService.class;
        this.impl = PushServiceImpl.class;
        this.authority = "com.huawei.skytone.main";
        this.process = "";
        this.subscribeInfo = new PushSubscribeInfo();
    }
}
