/*
 * A Cache whose persisted state goes to a BaseSpManager opened with the cache name, so instances
 * that share a name read and write the same stored keys. Each StoreManager method forwards
 * straight to the matching BaseSpManager call, and clear maps to clearAll.
 */
package com.huawei.hicloud.framework.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.concurrent.ThreadExecutor;
import com.huawei.hicloud.framework.persistance.BaseSpManager;

public abstract class SpCache<T> extends Cache<T> {

    public SpCache(
            @NonNull Context context,
            @NonNull ThreadExecutor executor,
            String name,
            long validInterval,
            long refreshInterval) {
        // The store is built before Cache's constructor runs load, so persisted data and
        // timestamps are read back at construction.
        super(
            context,
            executor,
            name,
            validInterval,
            refreshInterval,
            new SpStoreManager(context, name));
    }

    static class SpStoreManager implements StoreManager {

        private final BaseSpManager spManager;

        /**
         * The constructor is private, so only SpCache in this file creates these stores.
         */
        private SpStoreManager(@NonNull Context context, @NonNull String name) {
            this.spManager = new BaseSpManager(context, name);
        }

        @Override
        public void clear() {
            spManager.clearAll();
        }

        @Override
        public void putString(String k, String v) {
            spManager.putString(k, v);
        }

        @Override
        public void putLong(String k, long v) {
            spManager.putLong(k, v);
        }

        @Override
        public long getLong(String k, long defaultVal) {
            return spManager.getLong(k, defaultVal);
        }

        @Override
        public String getString(String k, String def) {
            return spManager.getString(k, def);
        }
    }
}
