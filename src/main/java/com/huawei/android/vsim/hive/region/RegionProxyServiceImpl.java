/*
 * Answers region queries for the service process. getRegion parses a fixed name, so it yields
 * CHINA whether parsing succeeds or falls back, and both region checks compare against that
 * result.
 */
package com.huawei.android.vsim.hive.region;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.service.region.Region;
import com.huawei.skytone.service.region.RegionProxyService;

@HiveService(from = RegionProxyService.class, name = "RegionProxyService", process = "service",
        authority = "com.huawei.skytone.service")
public class RegionProxyServiceImpl implements RegionProxyService {
    @Override
    public Region getRegion() {
        Region region;
        try {
            String regionProp = "CHINA";
            region = Region.valueOf(regionProp);
        } catch (IllegalArgumentException e) {
            // Fallback for a name that matches no Region constant.
            region = Region.CHINA;
        }
        return region;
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
