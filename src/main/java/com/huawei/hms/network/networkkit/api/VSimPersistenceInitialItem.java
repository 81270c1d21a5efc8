package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.persistentpolicy.PersistentPolicyManager;
import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Init item PERSISTENCE_REVERT: starts the persistent policy service, which restores the persisted
 * policy.
 */
public class VSimPersistenceInitialItem implements VSimInitialer {
    @Override
    public VSimInitItem initItem() {
        return VSimInitItem.PERSISTENCE_REVERT;
    }

    @Override
    public void initialize() {
        PersistentPolicyManager.getInstance().initService();
    }
}
