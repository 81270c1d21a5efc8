package com.huawei.android.vsim.core;

import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.VSimInitialer;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Holder of the core's init item for the service hub.
 */
public final class VSimCore {
    private VSimCore() {
    }

    /**
     * Init item VSIM_CORE: initialises the core service (VSim.init, which runs once).
     */
    public static class VSimCoreInitialer implements VSimInitialer {
        @Override
        public VSimInitItem initItem() {
            return VSimInitItem.VSIM_CORE;
        }

        @Override
        public void initialize() {
            Hive.INST.route(VSimCoreService.class).init(ContextUtils.getApplicationContext());
        }
    }
}
