/*
 * A local Hive service that reports fixed build settings: server environment type 0 and
 * sub-environment "NORMAL". Both are constants and do not vary with the build or device.
 */
package com.huawei.android.vsim.hive.buildconfig;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.service.buildconfig.BuildConfigService;

/**
 * <p>
 * BuildConfig服务
 */
@HiveService(from = BuildConfigService.class, name = "BuildConfigService", type = HiveService.Type.LOCAL)
public class BuildConfigServiceImpl implements BuildConfigService {
    /**
     * 获取服务器环境类型
     *
     * @return 服务器环境类型
     */
    @Override
    public int getServerEnvType() {
        // Always 0, whatever the build.
        return 0;
    }

    /**
     * 获取子环境类型
     *
     * @return 子环境类型
     */
    @Override
    public String getSubEnv() {
        // Always "NORMAL", whatever the build.
        return "NORMAL";
    }
}
