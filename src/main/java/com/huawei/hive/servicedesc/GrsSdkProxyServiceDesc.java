/*
 * Registers GrsSdkProxyService with Hive as a LOCAL service implemented by GrsSdkProxyServiceImpl.
 * Unlike the REMOTE descriptors, it assigns empty strings to authority and process and adds no
 * method descriptors.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.FromType;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.grs.service.GrsSdkProxyServiceImpl;

/**
 * GrsSdkProxyService 的 Hive 描述类
 */

@FromType(from = "com.huawei.skytone.service.grs.GrsSdkProxyService")
public class GrsSdkProxyServiceDesc extends ServiceDesc {

    public GrsSdkProxyServiceDesc()
    {

        type = HiveService.Type.LOCAL;

        name = "GrsSdkProxyService";

        from = com.huawei.skytone.service.grs.GrsSdkProxyService.class;

        impl = GrsSdkProxyServiceImpl.class;

        authority = "";

        process = "";

        runOnWorkThread = false;

        subscribeInfo = new SubscribeInfo();

    }
}
