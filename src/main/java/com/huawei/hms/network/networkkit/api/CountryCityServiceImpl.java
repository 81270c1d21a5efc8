package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.api.nonresident.CountryCityRoomService;

/**
 * Country and city list service: reads the cities kept by the country city room service.
 */
public class CountryCityServiceImpl implements CountryCityService {
    @Override
    public String getCities() {
        return Hive.INST.route(CountryCityRoomService.class).getCities();
    }
}
