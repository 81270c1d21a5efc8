package com.huawei.hms.network.networkkit.api;

import androidx.annotation.NonNull;
import com.huawei.skytone.support.data.cache.PopupPolicyCache;
import java.util.function.Supplier;

/**
 * Updatable data cache entry of the popup policy cache ({@link PopupPolicyCache}).
 */
public class PopupPolicyCacheEntry implements DataUpdateItem {
    private static final String NAME = "popup_policy";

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
        return PopupPolicyCache.getInstance().getUpdateTime() + VALID_INTERVAL;
    }

    @Override
    public void tryUpdate() {
        PopupPolicyCache.getInstance().update();
    }

    /**
     * Creator of the service hub entry.
     */
    public static class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return new PopupPolicyCacheEntry();
        }
    }
}
