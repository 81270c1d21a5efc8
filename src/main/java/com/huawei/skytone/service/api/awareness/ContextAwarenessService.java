package com.huawei.skytone.service.api.awareness;

import com.huawei.hive.service.IBaseHiveService;

/**
 *     上下文感知服务
 */
public interface ContextAwarenessService extends IBaseHiveService {

    /**
     *  判断当前位置相对指定城市是否为默认状态
     */
    boolean isCurLocationStatusDefault(String cityName);
}
