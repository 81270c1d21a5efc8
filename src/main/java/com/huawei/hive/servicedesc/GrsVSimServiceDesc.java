/*
 * Describes GrsVSimService as a LOCAL entry bound to GrsVSimServiceImpl with a default
 * SubscribeInfo and no method descriptors, kept separate from the REMOTE GrsSdkService descriptor.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.base.GrsVSimServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.grs.GrsVSimService;

/**
 * Grs服务
 *
 */
public class GrsVSimServiceDesc extends ServiceDesc {

    /**
     * 构造函数
     */
    public GrsVSimServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "GrsVSimService";

        from = GrsVSimService.class;
        impl = GrsVSimServiceImpl.class;
        authority = "";
        process = "";

        subscribeInfo = new SubscribeInfo();
    }
}
