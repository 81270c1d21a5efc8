/*
 * Describes the BuildConfig service as a LOCAL entry that links BuildConfigService to
 * BuildConfigServiceImpl with a plain SubscribeInfo; the constructor only assigns inherited fields
 * and adds no method or callback descriptors.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.hive.buildconfig.BuildConfigServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.buildconfig.BuildConfigService;

/**
 * BuildConfig服务
 *
 */
public class BuildConfigServiceDesc extends ServiceDesc {

    /**
     * 构造函数
     */
    public BuildConfigServiceDesc() {
        type = HiveService.Type.LOCAL;
        name = "BuildConfigService";

        from = BuildConfigService.class;
        impl = BuildConfigServiceImpl.class;
        authority = "";
        process = "";

        subscribeInfo = new SubscribeInfo();
    }
}
