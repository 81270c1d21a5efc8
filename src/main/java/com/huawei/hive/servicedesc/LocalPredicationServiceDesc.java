/*
 * Describes LocalPredicationService as a LOCAL service with LocalPredicationServiceImpl as impl,
 * empty authority and process strings, and a plain SubscribeInfo. No method or callback
 * descriptors are registered.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.outbound.LocalPredicationServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.outbound.predication.LocalPredicationService;

public class LocalPredicationServiceDesc extends ServiceDesc {
    public LocalPredicationServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "LocalPredicationService";
        from = LocalPredicationService.class;
        impl = LocalPredicationServiceImpl.class;
        authority = "";
        process = "";
        subscribeInfo = new SubscribeInfo();
    }
}
