package com.huawei.hms.network.networkkit.api;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;

/**
 * Scenic enter cache: the scenic spot the user last entered ({@link ScenicEnterRecord}), kept in its own store so it
 * outlives the process.
 */
public final class ScenicEnterCache {
    private static final String SP_NAME = "scenic_enter";

    private static final String KEY_CURRENT = "current";

    private static final ScenicEnterCache INSTANCE = new ScenicEnterCache();

    private final BaseSpManager sp = new BaseSpManager(SP_NAME);

    private ScenicEnterCache() {
    }

    /**
     * @return the cache
     */
    public static ScenicEnterCache getInstance() {
        return INSTANCE;
    }

    /**
     * @return the scenic spot last entered (a {@link ScenicEnterRecord}), null when none
     */
    public Object getCurrent() {
        String json = sp.getString(KEY_CURRENT, null);
        if (json == null) {
            return null;
        }
        return GsonWrapper.parseObject(json, ScenicEnterRecord.class);
    }

    /**
     * Keeps the scenic spot just entered.
     *
     * @param enter the scenic spot and the time of entering
     */
    public void setCurrent(@NonNull ScenicEnterRecord enter) {
        sp.putString(KEY_CURRENT, GsonWrapper.toJSONString(enter));
    }

    /**
     * Drops the scenic spot kept.
     */
    public void clear() {
        sp.remove(KEY_CURRENT);
    }

    /**
     * Cleaner of the scenic enter cache (ScenicEnterCacheCleanerHubInfo).
     */
    public static class ScenicEnterCacheCleaner implements DataCleaner {
        @Override
        public boolean clean() {
            getInstance().clear();
            return true;
        }

        @NonNull
        @Override
        public String getName() {
            return "ScenicEnterCacheCleaner";
        }
    }
}
