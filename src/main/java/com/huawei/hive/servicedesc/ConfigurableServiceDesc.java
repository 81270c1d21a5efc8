/*
 * Describes the configuration service as a LOCAL entry that links ConfigurableService to
 * ConfigurableServiceImpl with a default SubscribeInfo; its remote counterpart,
 * ConfigurableRemoteServiceDesc, is the one that lists method descriptors.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.hive.config.ConfigurableServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.config.ConfigurableService;

/**
 * 配置化服务注册信息
 *
 */
public class ConfigurableServiceDesc extends ServiceDesc {

    /**
     * 构造函数
     */
    public ConfigurableServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "ConfigurableService";

        from = ConfigurableService.class;
        impl = ConfigurableServiceImpl.class;
        authority = "";
        process = "";

        subscribeInfo = new SubscribeInfo();
    }
}
