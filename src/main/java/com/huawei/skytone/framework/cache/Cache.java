/*
 * Keeps one Storable value in memory and in a StoreManager. The value is reloaded at construction
 * and fetched anew through the subclass's getData on a ThreadExecutor when it is missing, stale or
 * from another version. CacheData holds the value, its last update time and the version it was
 * stored with, and all access to it is guarded by synchronizing on the CacheData object.
 * updateCache writes all three to the store and load reads them back. getWithoutCache starts at
 * most one fetch at a time, handing every caller the same Promise while isUpdating is set, and
 * get, getAsync and update all go through it.
 */
package com.huawei.skytone.framework.cache;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.secure.SafeBundle;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.util.concurrent.Callable;

/**
 * 缓存类
 *
 * @param <T> 缓存的类型
 * @see SpCache 的base
 * <p>Usage:
 * <p>subclass MyCacheData implements {@link Storable}
 * <p>subclass MyCacheManager extends {@link Cache}.
 *
 */
public abstract class Cache<T extends Storable> {
    private static final String TAG = "CacheT";

    /**
     * This object is also the lock for every read and write of the cached value, its time and its
     * version.
     */
    private final CacheData<T> cachedData;

    private final ThreadExecutor executor;

    /**
     * The version this cache expects; a stored value whose recorded version differs is treated as
     * invalid.
     */
    private final long version;

    /**
     * The age in milliseconds after which update() refetches even valid data; a negative value
     * turns this off.
     */
    private final long refreshInterval;

    /**
     * Set while a fetch is running and cleared in its finally block, so a fetch that throws does
     * not block later ones.
     */
    private volatile boolean isUpdating = false;

    private final Object updatingLock = new Object();

    /**
     * The Promise of the last started fetch; it stays set after the fetch completes and is
     * replaced only once isUpdating is false.
     */
    private Promise<T> updatingPromise = null;

    private final StoreManager storeManager;

    /**
     * 构造方法，版本号为0，数据保存在内存中
     *
     * @param es 线程池
     * @param name 缓存名
     * @param validInterval 有效性
     * @param refreshInterval 刷新间隔
     */
    public Cache(@NonNull final ThreadExecutor es, String name, long validInterval, long refreshInterval) {
        // The in-memory store starts empty, so load() finds no data and the first get has to
        // fetch.
        this(es, name, 0L, validInterval, refreshInterval, new MemStoreManager());
    }

    /**
     * 构造方法
     *
     * @param es 线程池
     * @param name 缓存名
     * @param version 版本号
     * @param validInterval 有效性
     * @param refreshInterval 刷新间隔
     * @param manager 缓存管理者
     */
    public Cache(@NonNull final ThreadExecutor es, String name, long version, long validInterval, long refreshInterval, StoreManager manager) {
        this.storeManager = manager;
        this.cachedData = new CacheData<>(validInterval);
        this.refreshInterval = refreshInterval;
        this.executor = es;
        this.version = version;

        load();
    }

    /**
     * 获取缓存数据（线程安全）
     *
     * @return 缓存对象，可能为null
     */
    public T get() {
        Logger.i(TAG, "get()");
        synchronized (cachedData) {
            // The lock is released before fetching, so a slow fetch does not block other readers
            // of the cached value.
            if (isValid()) {
                return cachedData.data;
            }
        }
        Logger.i(TAG, "cached data invalid");

        Promise<T> promise = getWithoutCache();
        Promise.Result<T> result = promise.result();
        // Only a result with code 0 counts as success; any other code, or a null result, gives
        // null.
        if (result != null && result.getCode() == 0) {
            return result.getResult();
        }
        return null;
    }

    /**
     * <br>谨慎使用！
     * <br>获取没有经过校验的缓冲数据，可能为null。
     *
     * @return 可能为null
     */
    public T getCacheDataWithoutCheck() {
        synchronized (cachedData) {
            return cachedData.data;
        }
    }

    /**
     * 获取数据版本号
     *
     * @return 数据版本号
     */
    public long getVersion() {
        synchronized (cachedData) {
            // Returns the version recorded with the stored value, which updateCache sets from
            // version and load reads from the "version" key. It can differ from the version this
            // cache expects until the next successful update.
            return cachedData.validInterval;
        }
    }

    /**
     * 异步获取缓存数据
     *
     * @return 缓存数据Promise对象
     */
    public Promise<T> getAsync() {
        Logger.i(TAG, "getAsync()");
        synchronized (cachedData) {
            if (isValid()) {
                return Promise.success(cachedData.data);
            }
        }
        Logger.i(TAG, "cached data invalid");
        return getWithoutCache();
    }

    /**
     * 异步强制获取数据
     *
     * @return 数据Promise对象
     */
    public Promise<T> getWithoutCache() {
        Logger.d(TAG, "getWithoutCache");
        synchronized (updatingLock) {
            // A second caller during a fetch gets the running Promise instead of starting a new
            // fetch, so both see the same data.
            if (isUpdating && updatingPromise != null) {
                Logger.i(TAG, "getWithoutCache not executed, for there is a executing task");
            } else {
                isUpdating = true;
                updatingPromise = Promise.supplyAsync(new Callable<T>() {
                    @Override
                    public T call() throws Exception {
                        return fetch();
                    }

                    public T fetch() throws Exception {
                        T data = null;
                        try {
                            data = getData();
                            updateCache(data);
                        } finally {
                            // Cleared under updatingLock so that it changes atomically with the
                            // check-and-start above, whether getData or updateCache succeeded or
                            // threw.
                            synchronized (updatingLock) {
                                isUpdating = false;
                            }
                        }

                        return data;
                    }
                }, executor);
            }
            return updatingPromise;
        }
    }

    /**
     * 更新缓存，如果失效的话则强制更新
     */
    public void update() {
        Logger.d(TAG, "update");
        // For example, valid data stored 10 minutes ago with a refreshInterval of 300000 needs a
        // refresh, since 600000 > 300000, so a fetch starts without waiting for the data to
        // expire.
        if (isValid() && !needRefresh()) {
            return;
        }
        Logger.i(TAG, "update: cached data invalid");

        getWithoutCache();
    }

    /**
     * 判断缓存是否需要更新
     *
     * @return 是否更新
     */
    private boolean needRefresh() {
        // A negative interval means never refresh early; the value then changes only when the
        // validity check in isValid fails.
        if (this.refreshInterval < 0) {
            return false;
        }
        synchronized (cachedData) {
            if ((System.currentTimeMillis() - cachedData.lastUpdateTime) > this.refreshInterval) {
                Logger.i(TAG, "refresh is needed");
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 使缓存失效
     */
    public void invalidate() {
        Logger.i(TAG, "invalidate");
        synchronized (cachedData) {
            cachedData.reset();
            // Clearing the store as well stops load() in a later instance from restoring the
            // discarded value.
            storeManager.clear();
        }
    }

    /**
     * 判断缓存是否可以使用
     *
     * @return 是否可以使用
     */
    protected boolean isValid() {
        Logger.i(TAG, "isValid");
        synchronized (cachedData) {
            return cachedData.isValidFor(version);
        }
    }

    /**
     * 更新缓存
     */
    private void updateCache(T data) {
        Logger.i(TAG, "updateCache, data is empty " + (data == null));
        synchronized (cachedData) {
            // A null result from getData leaves the previous value, time and version in place.
            if (data != null) {
                cachedData.lastUpdateTime = System.currentTimeMillis();
                cachedData.data = data;
                cachedData.validInterval = version;
                storeManager.putLong("version", version);
                storeManager.putLong("lastUpdate", cachedData.lastUpdateTime);
                // The value is saved as the string from store(); load later feeds that string to
                // restore() on a fresh newCacheData object.
                storeManager.putString(StoryKey.DATA, cachedData.data.store());
            }
        }
    }

    public void updateDirect(T data) {
        updateCache(data);
    }

    /**
     * 加载缓存
     */
    private void load() {
        synchronized (cachedData) {
            cachedData.lastUpdateTime = storeManager.getLong("lastUpdate", 0L);
            // Missing keys default to 0, so a cache that was never saved records version 0 and
            // time 0.
            cachedData.validInterval  = storeManager.getLong("version", 0L);

            String ds = storeManager.getString(StoryKey.DATA, null);
            // Without a saved value, data stays null, which isValidFor treats as invalid.
            if (ds == null) {
                return;
            }

            try {
                T cd = newCacheData();
                if (cd == null) {
                    Logger.e(TAG, "Create CacheData Storable failed!");
                    return;
                }
                cd.restore(ds);
                cachedData.data = cd;
                Logger.i(TAG, "load " + cachedData.lastUpdateTime);
            } catch (ClassCastException e) {
                Logger.e(TAG, "Cache Cast exception: ClassCastException");
            }
        }
    }

    /**
     * 保存时的key
     */
    protected interface StoryKey {
        String DATA = "data";
    }

    /**
     * 数据对象
     *
     * @param <U> 数据类型
     */
    static class CacheData<U extends Storable> {
        private U data;
        private long lastUpdateTime = 0L;
        /**
         * The version the stored value was written with; isValidFor compares it with the cache's
         * expected version.
         */
        private long validInterval;
        /**
         * The validity period in milliseconds, passed in as validInterval to the Cache
         * constructor; -1 means the value never expires by age.
         */
        private final long validInterval2;

        public CacheData(long validInterval2) {
            this.validInterval2 = validInterval2;
        }

        /**
         * 判断数据是否可用
         *
         * @param version 版本
         * @return 是否可用
         */
        public boolean isValidFor(long version) {
            if (this.data == null) {
                return false;
            }

            // A version change makes stored data unusable even when it is fresh, so raising
            // version forces a fetch.
            if (version != this.validInterval) {
                Logger.i(TAG, "invalid, cache update version:" + this.validInterval + " -> " + version);
                return false;
            }

            long currentTime = System.currentTimeMillis();
            // For example, a validInterval2 of 3600000 and a value stored two hours ago gives
            // 7200000 > 3600000, so the value is invalid.
            if (this.validInterval2 != -1 && (currentTime - this.lastUpdateTime) > this.validInterval2) {
                Logger.i(TAG, "invalid validInterval");
                return false;
            }

            return true;
        }

        /**
         * 重置数据对象的属性
         */
        public void reset() {
            this.data = null;
            this.lastUpdateTime = 0;
            this.validInterval = 0;
        }
    }

    /**
     * 获取缓存的实体对象
     *
     * @return 缓存的实体对象
     */
    protected abstract T getData();

    /**
     * 创建新的数据对象
     *
     * @return 新的数据对象
     */
    protected abstract T newCacheData();

    /**
     * 保存数据至内存的管理器
     */
    static class MemStoreManager implements StoreManager {
        private final SafeBundle bundle;
        private MemStoreManager() {
            // Each instance has its own bundle, so nothing outlives the Cache that owns it.
            bundle = new SafeBundle();
        }

        @Override
        public void clear() {
            this.bundle.clear();
        }

        @Override
        public void putString(String key, String value) {
            this.bundle.putString(key, value);
        }

        @Override
        public void putLong(String key, long value) {
            this.bundle.putLong(key, value);
        }

        @Override
        public long getLong(String key, long defaultValue) {
            return this.bundle.getLong(key, defaultValue);
        }

        @Override
        public String getString(String key, String defaultValue) {
            return this.bundle.getString(key, defaultValue);
        }
    }

    /**
     * 缓存的管理者
     */
    protected interface StoreManager {

        /**
         * 清空缓存
         */
        void clear();

        /**
         * 保存字符串缓存
         */
        void putString(String key, String value);

        /**
         * 保存长整型缓存
         */
        void putLong(String key, long value);

        /**
         * 获取长整型缓存
         *
         * @param defaultValue 默认值
         */
        long getLong(String key, long defaultValue);

        /**
         * 获取字符串缓存
         *
         * @param defaultValue 默认值
         */
        String getString(String key, String defaultValue);
    }
}
