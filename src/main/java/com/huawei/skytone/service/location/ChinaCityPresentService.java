package com.huawei.skytone.service.location;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.chinacity.ChinaCityCacheData;

/**
 * Reports from the lower layer whether the device is in China.
 */
public interface ChinaCityPresentService extends IBaseHiveService {

    /**
     * 从底层取是否在国内的结果
     */
    ChinaCityCacheData fromPresent();
}
