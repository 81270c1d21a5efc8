/*
 * Generic cache that holds one value in memory with its last update time, mirrors it through a
 * StoreManager as Gson JSON plus timestamps, and reloads that state in the constructor. Reads
 * return the in-memory value while it is within validInterval; otherwise they start a fetch
 * through the subclass's getData on the executor. While a fetch is running, getWithoutCache hands
 * later callers the same Promise instead of starting another. A fetch that returns non-null data
 * updates both memory and the store, while a null result leaves both untouched. The value and
 * timestamps are guarded by the cachedData monitor, and the fetch state by updatingLock.
 */
package com.huawei.hicloud.framework.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.huawei.hicloud.base.concurrent.Promise;
import com.huawei.hicloud.base.concurrent.ThreadExecutor;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.GsonUtils;

import java.lang.reflect.Type;

public abstract class Cache<T> {
    private static final String TAG = "Cache";

    private final ThreadExecutor executor;

    private final CacheData<T> cachedData;

    private final StoreManager storeManager;

    /**
     * isUpdating and updatingPromise are written under updatingLock. The last promise is kept
     * after its fetch ends, but it is only reused while isUpdating is true.
     */
    private volatile boolean isUpdating = false;
    private final Object updatingLock = new Object();
    private Promise<T> updatingPromise = null;

    public Cache(
        @NonNull Context context,
        @NonNull ThreadExecutor executor,
        String name,
        long validInterval,
        long refreshInterval) {
        // Uses an EmptyManager, so nothing is persisted and load finds no data; the cache stays
        // empty until the first fetch.
        this(
            context,
            executor,
            name,
            validInterval,
            refreshInterval,
            new EmptyManager());
    }

    /**
     * Runs load inside the base constructor, so getName and getDataType are called before any
     * subclass constructor body runs and must not depend on subclass fields.
     */
    public Cache(
            @NonNull Context context,
            @NonNull ThreadExecutor executor,
            String name,
            long validInterval,
            long refreshInterval,
            StoreManager storeManager) {
        this.storeManager = storeManager;
        cachedData = new CacheData<>(validInterval);
        this.executor = executor;

        load(refreshInterval);
    }

    public T get() {
        Logger.i(TAG, "get() | " + getName());
        synchronized (cachedData) {
            if (isValid()) {
                return cachedData.data;
            }
        }
        Logger.i(TAG, "cached data invalid | " + getName());
        // Any result whose code is not 0, or a null result, makes get return null rather than
        // throw.
        Promise.Result<T> result = getWithoutCache().result();
        if (result != null && result.getCode() == 0) {
            return result.getResult();
        } else {
            return null;
        }
    }

    public Promise<T> getAsync() {
        Logger.d(TAG, "getAsync() | " + getName());
        synchronized (cachedData) {
            if (isValid()) {
                return Promise.success(cachedData.data);
            }
        }
        Logger.i(TAG, "cached data invalid | " + getName());
        return getWithoutCache();
    }

    public T getCache() {
        synchronized (cachedData) {
            if (isValid()) {
                return cachedData.data;
            } else {
                return null;
            }
        }
    }

    /**
     * Reads the in-memory value without locking or a validity check, so it may be stale or null.
     */
    protected T getCacheDirectly() {
        return cachedData.data;
    }

    public Promise<T> getWithoutCache() {
        Logger.d(TAG, "getWithoutCache | " + getName());
        synchronized (updatingLock) {
            // Returning the running promise lets concurrent callers share one getData call.
            if (isUpdating && updatingPromise != null) {
                Logger.i(TAG, "getWithoutCache not executed, for there is a executing task | " + getName());
                return updatingPromise;
            }
            // The flag is set before the task is submitted, and fetchAndUpdate clears it under the
            // same lock, so a new fetch can start only after the previous one has ended.
            isUpdating = true;
            updatingPromise = Promise.<T>supplyAsync(() -> fetchAndUpdate(), executor);
            return updatingPromise;
        }
    }

    private T fetchAndUpdate() {
        try {
            T data = getData();
            updateCache(data);
            return data;
        } finally {
            synchronized (updatingLock) {
                isUpdating = false;
            }
        }
    }

    public void update() {
        Logger.d(TAG, "update " + getName());
        if (isValid() && !needRefresh()) {
            return;
        }
        Logger.i(TAG, "update: cached data invalid | " + getName());
        // Starts a new fetch or joins the one already running; the promise is not returned to the
        // caller.
        getWithoutCache();
    }

    private boolean needRefresh() {
        Logger.d(TAG, "needRefresh() | " + getName());
        long curTime;
        synchronized (cachedData) {
            // A lastUpdate of 0 or less, as after invalidate or forceUpdate, always asks for a
            // refresh. Otherwise a negative refreshInterval turns refresh off.
            if (cachedData.lastUpdate <= 0) {
                return true;
            }
            if (cachedData.refreshInterval < 0) {
                return false;
            }
            // Example: lastUpdate 1000, refreshInterval 500 and now 1600 give 600 > 500, so a
            // refresh is needed. At now 1500 the difference equals 500, so no refresh is needed.
            if ((curTime = System.currentTimeMillis()) - cachedData.lastUpdate > cachedData.refreshInterval) {
                Logger.i(TAG, "refresh is needed | " + getName());
                return true;
            }
            return false;
        }
    }

    public void invalidate() {
        Logger.i(TAG, "invalidate() | " + getName());
        synchronized (cachedData) {
            // Clears data and lastUpdate but keeps refreshInterval in memory. A fetch already
            // running can still fill the cache again afterwards.
            cachedData.clear();
            storeManager.clear();
        }
    }

    public void forceUpdate() {
        Logger.i(TAG, "forceUpdate() | " + getName());
        // Zeroing lastUpdate makes needRefresh true, so update always fetches, even when the data
        // would still be valid.
        setLastUpdated(0);
        update();
    }

    protected boolean isValid() {
        Logger.d(TAG, "isValid() | " + getName());
        synchronized (cachedData) {
            return cachedData.isValid();
        }
    }

    private void updateCache(T data) {
        Logger.i(TAG, "updateCache, data is empty? | " + (data == null) + " | " + getName());
        synchronized (cachedData) {
            // Null results are not stored, so the previous value and its timestamp survive a fetch
            // that yields null.
            if (data != null) {
                cachedData.lastUpdate = System.currentTimeMillis();
                cachedData.data = data;
                storeManager.putLong("lastUpdate", cachedData.lastUpdate);
                // load parses this JSON back with getDataType, so that Type must describe T.
                storeManager.putString("data", GsonUtils.instance().toJson(cachedData.data));
            }
        }
    }

    private void load(long defaultRefreshInterval) {
        Logger.i(TAG, "load | " + getName());
        synchronized (cachedData) {
            // Missing keys fall back to 0 and to the constructor's interval, so a persisted
            // refreshInterval overrides the default.
            cachedData.lastUpdate = storeManager.getLong("lastUpdate", 0);
            cachedData.refreshInterval = storeManager.getLong("refreshInterval", defaultRefreshInterval);
            String json = storeManager.getString("data", null);
            if (json == null) {
                // No cached data available
                return;
            }
            cachedData.data = GsonUtils.instance().fromJson(json, getDataType());
        }
    }

    public void setRefreshInterval(long interval) {
        Logger.i(TAG, "setRefreshInterval " + interval + " | " + getName());
        synchronized (cachedData) {
            cachedData.refreshInterval = interval;
            storeManager.putLong("refreshInterval", cachedData.refreshInterval);
        }
    }

    public void setLastUpdated(long lastUpdated) {
        Logger.i(TAG, "setLastUpdated " + lastUpdated + " | " + getName());
        synchronized (cachedData) {
            cachedData.lastUpdate = lastUpdated;
            storeManager.putLong("lastUpdate", cachedData.lastUpdate);
        }
    }

    public long getLastUpdate() {
        synchronized (cachedData) {
            return cachedData.lastUpdate;
        }
    }

    protected abstract Type getDataType();

    protected abstract String getName();

    protected abstract T getData();

    /**
     * Holds the value, its timestamp and the two intervals. Cache accesses it under its monitor
     * everywhere except getCacheDirectly.
     */
    static class CacheData<U> {
        @SerializedName("data")
        private U data;

        @SerializedName("lastUpdate")
        private long lastUpdate = 0;
        @SerializedName("refreshInterval")
        private long refreshInterval;
        @SerializedName("validInterval")
        private final long validInterval;

        public CacheData(long validInterval) {
            this.validInterval = validInterval;
        }

        public boolean isValid() {
            if (data == null) {
                return false;
            }
            long curTime = System.currentTimeMillis();
            // A negative validInterval means data never expires by age. Example: validInterval
            // 1000 and lastUpdate 5000 keep the data valid through now = 6000.
            if (validInterval >= 0 && curTime - lastUpdate > validInterval) {
                Logger.i(TAG, "invalid validInterval");
                return false;
            }
            return true;
        }

        public void clear() {
            data = null;
            lastUpdate = 0;
        }
    }

    /**
     * Key-value persistence that Cache uses with the keys data, lastUpdate and refreshInterval.
     */
    protected interface StoreManager {
        void putString(String k, String v);
        void putLong(String k, long v);
        long getLong(String k, long defaultVal);
        String getString(String k, String def);
        void clear();
    }

    /**
     * A no-op store: writes are dropped and reads return the defaults they are given.
     */
    static class EmptyManager implements StoreManager {

        private EmptyManager() {
        }

        @Override
        public void putString(String k, String v) {
        }

        @Override
        public void putLong(String k, long v) {
        }

        @Override
        public long getLong(String k, long defaultVal) {
            return defaultVal;
        }

        @Override
        public String getString(String k, String def) {
            return def;
        }

        @Override
        public void clear() {
        }
    }
}
