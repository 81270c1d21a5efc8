package com.huawei.hms.network.networkkit.api;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.IBaseHiveService;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Init item RESIDENT_SERVICE: lets the resident service evaluate the resident intents and items once at
 * start. The service's interface is package-private in its module, so it is routed by its name.
 */
public class ResidentServiceInitialItem implements VSimInitialer {
    private static final String TAG = "ResidentServiceInitialItem";

    private static final String RESIDENT_SERVICE = "com.huawei.android.vsim.processresident.ResidentHiveService";

    @Override
    public VSimInitItem initItem() {
        return VSimInitItem.RESIDENT_SERVICE;
    }

    @Override
    public void initialize() {
        try {
            Class<? extends IBaseHiveService> service = Class.forName(RESIDENT_SERVICE)
                .asSubclass(IBaseHiveService.class);
            Object resident = Hive.INST.route(service);
            if (resident instanceof ResidentApi) {
                ((ResidentApi) resident).tryResident();
            }
        } catch (ClassNotFoundException | ClassCastException e) {
            Logger.e(TAG, "resident service not found: " + e.getClass().getSimpleName());
        }
    }
}
