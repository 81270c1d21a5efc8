/*
 * Describes the geofence database service as REMOTE under the service authority in the provider
 * process, using FenceDBSubscribeInfo instead of the plain SubscribeInfo the other descriptors
 * create.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.skytone.outbound.database.service.FenceDBService;
import com.huawei.skytone.outbound.database.service.FenceDBServiceImpl;
import com.huawei.skytone.outbound.database.service.FenceDBSubscribeInfo;

/**
 * 地理围栏数据库服务注册信息
 *
 */
public class FenceDBServiceDesc extends ServiceDesc {

    /**
     * 构造函数
     */
    public FenceDBServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "FenceDBService";

        from = FenceDBService.class;
        impl = FenceDBServiceImpl.class;
        authority = "com.huawei.skytone.service";
        process = "provider";

        // No method descriptors are added here, unlike every other REMOTE descriptor in this
        // package.
        subscribeInfo = new FenceDBSubscribeInfo();
    }
}
