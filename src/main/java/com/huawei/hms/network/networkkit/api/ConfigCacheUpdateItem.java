package com.huawei.hms.network.networkkit.api;

import androidx.annotation.NonNull;
import com.huawei.android.vsim.cache.ConfigCache;
import java.util.function.Supplier;

/**
 * Updatable data cache entry of the config cache ({@link ConfigCache}).
 */
public class ConfigCacheUpdateItem implements DataUpdateItem {
    private static final String NAME = "config_data";

    /**
     * The cache's own default refresh interval (two days).
     */
    private static final long VALID_INTERVAL = 2 * 24 * 60 * 60 * 1000L;

    @NonNull
    @Override
    public String getItemName() {
        return NAME;
    }

    @Override
    public long getValidUntil() {
        return ConfigCache.getInstance().getUpdateTime() + VALID_INTERVAL;
    }

    @Override
    public void tryUpdate() {
        ConfigCache.getInstance().update();
    }

    /**
     * Creator of the service hub entry.
     */
    public static class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return new ConfigCacheUpdateItem();
        }
    }
}
