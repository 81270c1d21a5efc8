package com.huawei.skytone.push.api;

import com.huawei.hive.service.IBaseHiveService;

/**
 * PUSH服务接口
 */
public interface PushService extends IBaseHiveService {
}
