package com.huawei.hms.network.networkkit.api;

import androidx.annotation.NonNull;
import com.huawei.android.vsim.cache.VSimCoverageCache;
import java.util.function.Supplier;

/**
 * Updatable data cache entry of the coverage cache ({@link VSimCoverageCache}).
 */
public class VSimCoverageCacheEntry implements DataUpdateItem {
    private static final String NAME = "vsim_coverage_v2";

    /**
     * The cache's own default refresh interval (one day).
     */
    private static final long VALID_INTERVAL = 24 * 60 * 60 * 1000L;

    @NonNull
    @Override
    public String getItemName() {
        return NAME;
    }

    @Override
    public long getValidUntil() {
        return VSimCoverageCache.getInstance().getUpdateTime() + VALID_INTERVAL;
    }

    @Override
    public void tryUpdate() {
        VSimCoverageCache.getInstance().update();
    }

    /**
     * Creator of the service hub entry.
     */
    public static class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return new VSimCoverageCacheEntry();
        }
    }
}
