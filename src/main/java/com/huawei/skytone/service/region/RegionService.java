/*
 * Declares a service returning the current Region plus two boolean region checks.
 */
package com.huawei.skytone.service.region;

import com.huawei.hive.service.IBaseHiveService;

public interface RegionService extends IBaseHiveService {
    Region getRegion();

    boolean isRegionChina();

    boolean isRegionSoutheastAsia();
}
