/*
 * Declares the VSim core service as a local service, naming only its interface and implementation
 * class, with empty authority and process and no method descriptions.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.core.VSimCoreServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.vsim.VSimCoreService;

public class VSimCoreServiceDesc extends ServiceDesc {

    public VSimCoreServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "VSimCoreService";
        from = VSimCoreService.class;
        impl = VSimCoreServiceImpl.class;
        authority = "";
        process = "";
        subscribeInfo = new SubscribeInfo();
    }

}
