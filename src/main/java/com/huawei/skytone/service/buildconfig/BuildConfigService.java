/*
 * Service contract returning the server environment type as an int and a sub-environment string.
 */
package com.huawei.skytone.service.buildconfig;

import com.huawei.hive.service.IBaseHiveService;

public interface BuildConfigService extends IBaseHiveService {

    /**
     * @return 服务器环境类型
     */
    int getServerEnvType();

    /**
     * @return 子环境
     */
    String getSubEnv();
}
