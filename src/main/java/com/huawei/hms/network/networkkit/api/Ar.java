package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.api.nonresident.CountryCityRoomService;

import java.util.List;

/**
 * Country and city list service: reads the lists kept by the country city room service.
 */
public class Ar implements xr {
    @Override
    public String a() {
        return Hive.INST.route(CountryCityRoomService.class).getCities();
    }

    @Override
    public List<Gr> b() {
        return Hive.INST.route(CountryCityRoomService.class).getCountries();
    }
}
