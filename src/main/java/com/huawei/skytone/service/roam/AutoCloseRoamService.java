package com.huawei.skytone.service.roam;

import com.huawei.hive.service.IBaseHiveService;

/**
 * Service that turns off data roaming automatically when abroad.
 */
public interface AutoCloseRoamService extends IBaseHiveService {

    /**
     * disable data roaming automatically
     */
    boolean disableDataRoamingAuto();

    /**
     * is oversea and mobile connected
     */
    boolean isOverseaAndMobileConnected();
}
