/*
 * Supplies one shared cache of domestic city data on top of the generic Cache base class,
 * registered under the name "china_city". When the base class yields no data, the bundled preset
 * resource is parsed through ChinaCityCacheData.fromPreset instead. Reads go through
 * getCacheDataWithoutCheck, and stored objects are turned back into data only if they are
 * ChinaCityCacheData instances.
 */
package com.huawei.android.vsim.cache;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.utils.ClassCastUtils;
import com.huawei.skytone.support.data.cache.core.Cache;

/**
 * 国内城市数据缓存
 *
 */
public final class ChinaCityCache extends Cache<ChinaCityCacheData> {

    private static final String TAG = "ChinaCityCache";

    /**
     * Private so that the only instance is the one SingletonHolder creates.
     */
    private ChinaCityCache() {
        super("china_city", 604800000L, false);
    }

    /**
     * The holder class is initialized by the JVM on the first call, once and thread-safely, so the
     * cache is built lazily.
     */
    public static ChinaCityCache getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    protected ChinaCityCacheData newCacheData() {
        // Parses the preset resource on every call, returning a new object each time; its list is
        // empty if the resource is empty or unreadable.
        return ChinaCityCacheData.fromPreset();
    }

    @Override
    protected ChinaCityCacheData onCreateCacheData() {
        ChinaCityCacheData cacheData = super.onCreateCacheData();
        // Falls back to the preset so this method does not hand the base class a null.
        if (cacheData == null) {
            cacheData = newCacheData();
        }
        return cacheData;
    }

    @Override
    protected ChinaCityCacheData getData() {
        LogX.i(TAG, "get china city data");
        return getCacheDataWithoutCheck();
    }

    @Override
    protected ChinaCityCacheData fromObject(final Object data) {
        // Anything that is not a ChinaCityCacheData, null included, maps to null instead of
        // causing a cast failure.
        if (data == null || !(data instanceof ChinaCityCacheData)) {
            return null;
        }

        return ClassCastUtils.cast(data, ChinaCityCacheData.class);
    }

    static class SingletonHolder {
        private static final ChinaCityCache instance = new ChinaCityCache();

        private SingletonHolder() {
        }
    }
}
