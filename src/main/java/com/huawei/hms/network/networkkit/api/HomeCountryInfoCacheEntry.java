package com.huawei.hms.network.networkkit.api;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.service.homecountryinfo.HomeCountryInfoService;

import java.util.function.Supplier;

/**
 * Updatable data cache entry of the home country info: its cache is reached through the home country
 * info service, whose get refreshes the cache only when the cached data is no longer valid. The entry
 * therefore always counts as due and leaves the validity check to the cache.
 */
public class HomeCountryInfoCacheEntry implements DataUpdateItem {
    private static final String NAME = "home_country_info";

    @NonNull
    @Override
    public String getItemName() {
        return NAME;
    }

    @Override
    public long getValidUntil() {
        return 0L;
    }

    @Override
    public void tryUpdate() {
        Hive.INST.route(HomeCountryInfoService.class).get();
    }

    /**
     * Creator of the service hub entry.
     */
    public static class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return new HomeCountryInfoCacheEntry();
        }
    }
}
