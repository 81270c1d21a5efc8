package com.huawei.skytone.service.vsim;

import com.huawei.hive.service.IBaseHiveService;

/**
 * Service interface for querying and handling the server lock state.
 */
public interface ServerLockedService extends IBaseHiveService {

    /**
     * 返回服务器LOCK状态.
     * @return int
     *  Locked for why.
     */
    int locked();

    /**
     * 处理服务器锁服务.
     * @param serviceType 服务器锁类型
     * @param endTime  结束时间，服务器时间
     */
    void handle(int serviceType, long endTime);
}
