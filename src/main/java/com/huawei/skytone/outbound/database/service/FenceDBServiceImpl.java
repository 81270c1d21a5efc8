/*
 * Hive service implementation of FenceDBService in the provider process, subscribed through
 * FenceDBSubscribeInfo; its constructor only touches the fence cache with a lookup of id -1.
 */
package com.huawei.skytone.outbound.database.service;

import com.huawei.android.vsim.location.fencedata.FenceCache;
import com.huawei.hive.anno.HiveService;

/**
    @Description : 围栏数据库InBound侧服务访问接口
*/
@HiveService(authority = "com.huawei.skytone.service", from = FenceDBService.class,
        name = "FenceDBService", process = "provider",
        subscribeInfo = FenceDBSubscribeInfo.class)
public class FenceDBServiceImpl implements FenceDBService {

    public FenceDBServiceImpl() {
        // 先确保从数据库加载围栏数据项
        FenceCache.getInstance().queryFenceById(-1);
    }
}
