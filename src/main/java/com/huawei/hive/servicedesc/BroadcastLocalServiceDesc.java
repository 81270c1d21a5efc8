/*
 * Describes the broadcast service as a LOCAL service named BroadcastLocalService, pairing its
 * interface with BroadcastLocalServiceImpl and a default SubscribeInfo; unlike the REMOTE
 * descriptors, it registers no method descriptors.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.hive.broadcast.BroadcastLocalServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.broadcast.BroadcastLocalService;

/**
 * 广播服务注册信息
 */
public class BroadcastLocalServiceDesc extends ServiceDesc {

    /**
     * 构造函数
     */
    public BroadcastLocalServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "BroadcastLocalService";

        from = BroadcastLocalService.class;
        impl = BroadcastLocalServiceImpl.class;
        authority = "";
        process = "";

        subscribeInfo = new SubscribeInfo();
    }
}
