/*
 * Reports a fixed region for the Hive region service. getRegion resolves to CHINA both through
 * valueOf and through its fallback, so isRegionChina always returns true and isRegionSoutheastAsia
 * always returns false.
 */
package com.huawei.android.vsim.hive.region;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.service.region.Region;
import com.huawei.skytone.service.region.RegionService;

/**
 * RegionService实现类
 *
 */
@HiveService(from = RegionService.class, name = "RegionService", type = HiveService.Type.LOCAL)
public class RegionServiceImpl implements RegionService {
    @Override
    public Region getRegion() {
        try {
            return Region.valueOf("CHINA");
        } catch (IllegalArgumentException e) {
            return Region.CHINA;
        }
    }

    @Override
    public boolean isRegionChina() {
        return getRegion() == Region.CHINA;
    }

    @Override
    public boolean isRegionSoutheastAsia() {
        return getRegion() == Region.SOUTHEAST_ASIA;
    }
}
