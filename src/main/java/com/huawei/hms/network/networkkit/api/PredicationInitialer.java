package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.outbound.predication.LocalPredicationService;
import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Init item PREDICATION: initialises the local predication service.
 */
public class PredicationInitialer implements VSimInitialer {
    @Override
    public VSimInitItem initItem() {
        return VSimInitItem.PREDICATION;
    }

    @Override
    public void initialize() {
        Hive.INST.routeLocal(LocalPredicationService.class).init();
    }
}
