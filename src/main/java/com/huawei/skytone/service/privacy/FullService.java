package com.huawei.skytone.service.privacy;

import com.huawei.hive.service.IBaseHiveService;

/**
 * fullServiceSwitch status
 */
public interface FullService extends IBaseHiveService {

    /**
     * 获取全服务开关状态
     *
     * @return 全服务开关状态
     */
    boolean getFullServiceSwitch();

}
