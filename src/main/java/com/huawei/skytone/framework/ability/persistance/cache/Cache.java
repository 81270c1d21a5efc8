/*
 * Keeps one Storable value in memory and mirrors it into a shared preference under the keys
 * lastUpdate, data and lastLang. The constructor reloads those keys. get and getAsync return the
 * in-memory value while it is unexpired and in the right language, and otherwise call
 * getWithoutCache, which runs the subclass's getData on a shared executor and writes the result
 * back through updateCache. Reads and writes of the cached fields synchronize on cachedData, while
 * updatingLock guards the single in-flight fetch so concurrent misses share one Promise.
 */
package com.huawei.skytone.framework.ability.persistance.cache;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.LanguageUtils;

import java.util.concurrent.Callable;

/**
 * Cache Tool implementation base class
 * <p>
 * The getData method is abstractly implemented by subclasses to obtain data
 * <p>
 * Cached data can optionally be checked against the current language
 * <p>
 * Subclass objects can be obtained synchronously and asynchronously
 *
 *@param &lt;T&gt; Type of the target data.
 */
public abstract class Cache<T extends Storable> extends BaseSpManager {
    /**
     * Static, so every Cache subclass shares this one pool of worker threads.
     */
    private static final ThreadExecutor S_EXECUTOR = new ThreadExecutor(3, 6,
            "Cache_Executor", 50);

    private static final String TAG = "CacheT";

    public static final String LANG_EN = "en_US";

    public static final String LANG_CN = "zh_CN";

    private final CacheData<T> cachedData;

    private volatile boolean isUpdating = false;

    private final Object updatingLock = new Object();

    /**
     * Last fetch Promise; it stays set after completion and is reused only while isUpdating is
     * true.
     */
    private Promise<T> updatingPromise = null;

    /**
     * Constructor
     * <p>
     * The constructor specifies the shared preference name, validity interval, and whether to check the language.
     *
     * @param sharePreferenceName String, Shared preference name.
     * @param cacheInvalidTime    long, Validity interval, -1 for no expiry.
     * @param checkLanguage       boolean, Check language or not.
     */
    public Cache(String sharePreferenceName, long cacheInvalidTime, boolean checkLanguage) {
        super(sharePreferenceName, true);

        this.cachedData = new CacheData<>(cacheInvalidTime, checkLanguage);
        // load runs from the base constructor, so newCacheData is called before the subclass
        // constructor body has run and must not depend on subclass fields.
        load();
    }

    /**
     * Get cached data. If valid data exists in the memory, return it.
     * Otherwise, the data is obtained by the getData method implemented by the subclass.
     * @return Data.
     */
    public T get() {
        Logger.i(TAG, "get()");

        synchronized (cachedData) {
            if (isValid()) {
                return cachedData.data;
            }
        }

        Logger.i(TAG, "cached data invalid");
        return getWithoutCacheSync();
    }

    /**
     * get data async
     * @return Data.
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
     * get data sync
     * @return Data
     */
    public T getWithoutCacheSync() {
        Promise<T> promise = getWithoutCache();
        Promise.Result<T> result = promise.result();
        // Only a result with code 0 is returned; a null result or any other code is logged and
        // turned into null.
        if (result != null && result.getCode() == 0) {
            return result.getResult();
        }

        Logger.w(TAG, "invalid result:" + result);
        return null;
    }

    /**
     * get data 不走缓存，直接通过getData方法获取数据
     * @return Promise of the data
     */
    public Promise<T> getWithoutCache() {
        Logger.d(TAG, "getWithoutCache");

        synchronized (updatingLock) {
            // A second caller arriving while a fetch runs gets the same Promise, so getData is
            // never run twice at once for this cache.
            if (isUpdating && updatingPromise != null) {
                Logger.i(TAG, "getWithoutCache not executed, for there is a executing task");
            } else {
                isUpdating = true;
                updatingPromise = Promise.supplyAsync(new Callable<T>() {
                    @Override
                    public T call() throws Exception {
                        try {
                            T data = getData();
                            updateCache(data);
                            return data;
                        } finally {
                            // Reset in finally so that an exception from getData or updateCache
                            // still lets the next call start a new fetch.
                            synchronized (updatingLock) {
                                isUpdating = false;
                            }
                        }
                    }
                }, S_EXECUTOR);
            }

            return updatingPromise;
        }
    }

    public T getCacheData() {
        synchronized (cachedData) {
            if (isValid()) {
                return cachedData.data;
            }
        }

        return null;
    }

    public T getCacheDataWithoutCheck() {
        synchronized (cachedData) {
            return cachedData.data;
        }
    }

    public long getUpdateTime() {
        synchronized (cachedData) {
            return cachedData.lastUpdateTime;
        }
    }

    protected String getLastLang() {
        synchronized (cachedData) {
            return cachedData.lastLang;
        }
    }

    /**
     * Update a certain data to keep it fresh.
     */
    public void update() {
        Logger.d(TAG, "update");
        // Unlike get, update returns nothing, and when the cache is valid it starts no fetch at
        // all.
        if (isValid()) {
            return;
        }

        Logger.i(TAG, "update: cached data invalid");
        getWithoutCache();
    }

    /**
     * invalidate
     */
    public void invalidate() {
        Logger.i(TAG, "invalidate");
        synchronized (cachedData) {
            // clearAll runs under the same lock as the in-memory clear, so readers synchronized on
            // cachedData see both happen together.
            cachedData.clear();
            clearAll();
        }
    }

    public boolean isLangValid() {
        Logger.i(TAG, "isLangValid");
        synchronized (cachedData) {
            return cachedData.isLangValid();
        }
    }

    public boolean isValid() {
        Logger.i(TAG, "isValid");
        synchronized (cachedData) {
            return cachedData.isValid();
        }
    }

    protected boolean updateCache(T data) {
        String language = LanguageUtils.getCurrentLangWithCase();
        // Language is normalized before storing: a value such as fr_FR, when isCN() is false, is
        // saved as en_US, while zh_HK is kept as is; CacheData.isLangValid applies the same rule
        // so the two compare equal.
        if (!LanguageUtils.isCN() && !"zh_HK".equals(language)) {
            language = LANG_EN;
        }

        Logger.i(TAG, "updateCache, data is empty " + (data == null)
                + ", lastLang: " + language);

        synchronized (cachedData) {

            // A null result leaves memory and preferences untouched, yet true is still returned.
            if (data != null) {
                cachedData.lastUpdateTime = System.currentTimeMillis();
                cachedData.data = data;
                cachedData.lastLang = language;
                putLong("lastUpdate", cachedData.lastUpdateTime);
                putString("data", cachedData.data.store());
                putString("lastLang", language);
            }
            return true;
        }

    }

    /**
     * Replaces the value only; lastUpdateTime and lastLang keep their old values, so expiry is
     * still counted from the previous full update.
     */
    protected boolean updateCacheOnlyData(T data) {
        Logger.i(TAG, "updateCacheOnlyData, data is empty " + (data == null));

        synchronized (cachedData) {

            if (data != null) {
                cachedData.data = data;
                putString("data", cachedData.data.store());
            }
            return true;
        }

    }

    /**
     * Restarts the validity window without changing the stored data or language.
     */
    protected boolean updateCacheTime() {
        Logger.i(TAG, "updateCacheTime");

        synchronized (cachedData) {
            cachedData.lastUpdateTime = System.currentTimeMillis();
            putLong("lastUpdate", cachedData.lastUpdateTime);

            return true;
        }
    }

    private void load() {
        synchronized (cachedData) {
            // Time and language are restored even if no data string was saved; with no data,
            // isValid still reports false.
            cachedData.lastUpdateTime = getLong("lastUpdate", 0L);
            cachedData.lastLang = getString("lastLang", null);

            String json = getString("data", null);
            if (json == null) {
                return;
            }

            try {
                T object = newCacheData();
                if (object == null) {
                    Logger.e(TAG, "Create CacheData Storable failed!");
                    return;
                }
                // The string written by store() in updateCache is fed back through restore on a
                // fresh instance from newCacheData.
                object.restore(json);
                cachedData.data = object;
                Logger.i(TAG, "load " + cachedData.lastUpdateTime);
            } catch (ClassCastException e) {
                Logger.e(TAG, "Cache Cast exception: ClassCastException");
            }
        }
    }

    protected abstract T getData();

    protected abstract T newCacheData();

    protected abstract T fromObject(Object jo);

    /**
     * In-memory record of the value, its timestamp in milliseconds and its language, plus the
     * expiry and language rules fixed at construction.
     */
    static class CacheData<U extends Storable> {

        private long lastUpdateTime = 0;

        private String lastLang;

        private U data;

        private final long validInterval;

        private final boolean checkLanguage;

        public CacheData(long validInterval, boolean checkLanguage) {
            this.validInterval = validInterval;
            this.checkLanguage = checkLanguage;
        }

        /**
         * Cache valid
         * Include valid period and language match
         *
         * @return boolean
         */
        public boolean isValid() {
            if (data == null) {
                return false;
            }

            long interval = System.currentTimeMillis() - lastUpdateTime;
            // Example: validInterval 60000 and an update 90000 ms ago gives interval 90000 >
            // 60000, so invalid; with validInterval -1 age is ignored.
            if (validInterval != -1 && interval > validInterval) {
                Logger.i(TAG, "invalid validInterval");
                return false;
            }

            return isLangValid();
        }

        /**
         * Reset cache data
         */
        public void clear() {
            data = null;
            lastUpdateTime = 0;
            lastLang = null;
        }

        /**
         * Language version check
         *
         * @return boolean
         */
        public boolean isLangValid() {
            String language = LanguageUtils.getCurrentLangWithCase();
            if (!LanguageUtils.isCN() && !"zh_HK".equals(language)) {
                language = LANG_EN;
            }

            // With checkLanguage false this check is skipped and any stored language is accepted.
            if (checkLanguage && !language.equals(lastLang)) {
                Logger.i(TAG, "invalid language currentLang: " + language
                        + ", lastLang: " + lastLang);
                return false;
            }
            Logger.d(TAG, "valid");
            return true;
        }
    }
}
