package com.huawei.hms.network.networkkit.api;

import androidx.annotation.NonNull;
import com.huawei.android.vsim.cache.TrialPolicyCache;
import java.util.function.Supplier;

/**
 * Updatable data cache entry of the trial policy cache ({@link TrialPolicyCache}).
 */
public class Xd1 implements DataUpdateItem {
    private static final String NAME = "trial_policy";

    /**
     * The cache's own default refresh interval (seven days).
     */
    private static final long VALID_INTERVAL = 7 * 24 * 60 * 60 * 1000L;

    @NonNull
    @Override
    public String getItemName() {
        return NAME;
    }

    @Override
    public long getValidUntil() {
        return TrialPolicyCache.getInstance().getUpdateTime() + VALID_INTERVAL;
    }

    @Override
    public void tryUpdate() {
        TrialPolicyCache.getInstance().update();
    }

    /**
     * Creator of the service hub entry.
     */
    public static class b implements Supplier<Object> {
        @Override
        public Object get() {
            return new Xd1();
        }
    }
}
