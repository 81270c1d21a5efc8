/*
 * Contract reporting the device's current TemperatureLevel and exposing a touch call.
 */
package com.huawei.skytone.service.iaware;

import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.iaware.TemperatureLevel;

public interface IAwareService extends IBaseHiveService {
    /**
     * get temperature level
     */
    TemperatureLevel getTemperatureLevel();

    /**
     * touch iaware
     */
    void touch();
}
