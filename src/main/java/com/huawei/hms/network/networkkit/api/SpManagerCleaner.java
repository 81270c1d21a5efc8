package com.huawei.hms.network.networkkit.api;

import androidx.annotation.NonNull;

import com.huawei.skytone.support.data.sp.SupportSpManager;

/**
 * Sp manager cleaner: clears the store of the support sp manager.
 */
public class SpManagerCleaner implements DataCleaner {
    @Override
    public boolean clean() {
        return SupportSpManager.getInstance().clearAllSync();
    }

    @NonNull
    @Override
    public String getName() {
        return "SpManagerCleaner";
    }
}
