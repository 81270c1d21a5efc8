package com.huawei.skytone.service.location;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.location.SkytoneLocation;

public interface CoordTransformService extends IBaseHiveService {
    /**
     * Converts WGS84 coordinates to BD09LL.
     */
    SkytoneLocation wgs84tobd09ll(SkytoneLocation location);
}
