package com.huawei.hms.network.networkkit.api;

import androidx.annotation.NonNull;
import com.huawei.android.vsim.cache.SwitchPolicyCache;
import java.util.function.Supplier;

/**
 * Updatable data cache entry of the switch policy cache ({@link SwitchPolicyCache}).
 */
public class SwitchPolicyCacheEntry implements DataUpdateItem {
    private static final String NAME = "switch_policy";

    /**
     * The cache's own default refresh interval (five days).
     */
    private static final long VALID_INTERVAL = 5 * 24 * 60 * 60 * 1000L;

    @NonNull
    @Override
    public String getItemName() {
        return NAME;
    }

    @Override
    public long getValidUntil() {
        return SwitchPolicyCache.getInstance().getUpdateTime() + VALID_INTERVAL;
    }

    @Override
    public void tryUpdate() {
        SwitchPolicyCache.getInstance().update();
    }

    /**
     * Creator of the service hub entry.
     */
    public static class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return new SwitchPolicyCacheEntry();
        }
    }
}
