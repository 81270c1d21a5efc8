package com.huawei.skytone.outbound.database.service;

import com.huawei.hive.service.IBaseHiveService;

/**
    @Description : 围栏数据库InBound侧服务访问接口
*/
public interface FenceDBService extends IBaseHiveService {
}
