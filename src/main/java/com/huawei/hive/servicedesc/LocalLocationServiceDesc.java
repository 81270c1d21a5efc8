/*
 * Describes LocalLocationService as a LOCAL service with LocalLocationServiceImpl as impl, empty
 * authority and process strings, and a plain SubscribeInfo. No method or callback descriptors are
 * registered.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.outbound.LocalLocationServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.outbound.location.LocalLocationService;

public class LocalLocationServiceDesc extends ServiceDesc {
    public LocalLocationServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "LocalLocationService";
        from = LocalLocationService.class;
        impl = LocalLocationServiceImpl.class;
        authority = "";
        process = "";
        subscribeInfo = new SubscribeInfo();
    }
}
