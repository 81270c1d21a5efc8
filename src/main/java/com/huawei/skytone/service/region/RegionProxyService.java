/*
 * Hive service exposing the current region and checks for China and Southeast Asia.
 */
package com.huawei.skytone.service.region;

import com.huawei.hive.service.IBaseHiveService;

/**
 * 对外暴露的服务接口
 */
public interface RegionProxyService extends IBaseHiveService {

    Region getRegion();

    boolean isRegionChina();

    boolean isRegionSoutheastAsia();
}
