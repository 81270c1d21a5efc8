package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Init item HW_ID: initialises the account (HwID) service.
 */
public class HwIdInitialer implements VSimInitialer {
    @Override
    public VSimInitItem initItem() {
        return VSimInitItem.HW_ID;
    }

    @Override
    public void initialize() {
        Hive.INST.route(HwIDService.class).init();
    }
}
