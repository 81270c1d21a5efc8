/*
 * Describes HmsService as a LOCAL service with empty authority and process strings and no method
 * descriptors. Its only specific setting is the HmsPushSubscribeInfo subscription object.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.skytone.hms.HmsService;
import com.huawei.skytone.hms.HmsServiceImpl;
import com.huawei.skytone.hms.push.HmsPushSubscribeInfo;

public class HmsServiceDesc extends ServiceDesc {
    public HmsServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "HmsService";
        from = HmsService.class;
        impl = HmsServiceImpl.class;
        authority = "";
        process = "";
        subscribeInfo = new HmsPushSubscribeInfo();
    }
}
