package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Init item LOCATION: initialises the local location service.
 */
public class LocationInitialer implements VSimInitialer {
    @Override
    public VSimInitItem initItem() {
        return VSimInitItem.LOCATION;
    }

    @Override
    public void initialize() {
        Hive.INST.routeLocal(LocalLocationService.class).init();
    }
}
