package com.huawei.skytone.service.intefaceflowcontrol;

import com.huawei.hive.service.IBaseHiveService;

/**
 * IInterfaceDataVerService
 *
 */
public interface IInterfaceDataVerService extends IBaseHiveService {
    /**
     * then interface need update , the return is false
     *
     * @param logicName       logicName
     * @param verTime         verTime
     * @return                return
     */
    boolean checkHverValid(String logicName, long verTime);

    /**
     * update interface info, when interface update
     *
     * @param logicName  logicName
     * @param ver        ver
     */
    void update(String logicName, String ver);
}
