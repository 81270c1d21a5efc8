/*
 * Keeps one Storable value in memory and mirrors it in shared preferences under the keys data,
 * lastUpdate, nextUpdate and lastLang, reloading it in the constructor. Readers check validity
 * while holding the lock on cachedData. Valid data must be non-null and younger than an interval
 * taken from SyncConfig or the default. When language checking is on, it must also have been
 * stored under the current language. When the data is invalid, getWithoutCache runs the subclass's
 * getData on CacheExecutor and writes the result back through updateCache, and concurrent
 * refreshes share one Promise while isUpdating is set.
 */
package com.huawei.skytone.support.data.cache.core;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.utils.policy.FlowControlPolicy;
import com.huawei.skytone.support.utils.policy.SyncConfig;

import java.util.concurrent.Callable;

/**
 * 数据缓存类，缓存定制的数据类型
 *
 * <pre>
 * 注意事项：
 * 1、T类型需要实现Storable接口
 * </pre>
 */
public abstract class Cache<T extends Storable> extends BaseSpManager {
    protected static final String LANG_EN = "en_US";

    private static final String TAG = "CacheT";

    /**
     * Holds the in-memory copy and also serves as the monitor for every read or write of it.
     * Preference writes happen inside that lock, so memory and storage change together.
     */
    private final CacheData<T> cachedData;

    /**
     * True only while a fetch task is running. It is set under updatingLock and cleared in the
     * task's finally block, even when getData throws.
     */
    private volatile boolean isUpdating = false;
    public final Object updatingLock = new Object();
    private Promise<T> updatingPromise = null;

    /**
     * load() runs here, so the subclass's newCacheData is called before any subclass constructor
     * body or field initialiser has run.
     */
    public Cache(final String spName, final long defaultValidInterval, final boolean checkLang) {
        super(spName, true);
        cachedData = new CacheData<>(defaultValidInterval, checkLang);
        load();
    }

    /**
     * 通过缓存返回数据
     * 对于失败的返回，返回NULL，而不抛异常
     */
    public T get() {
        Logger.i(TAG, "get()");

        synchronized (cachedData) {
            if (cachedData.isValidWithConfig()) {
                return cachedData.data;
            }
        }

        Logger.i(TAG, "cached data invalid");
        // Falls through to a synchronous fetch. The lock on cachedData is released first, so the
        // fetch's updateCache is not blocked by this reader.
        return getWithoutCacheSync();
    }

    /**
     * 不经过缓存同步获取数据
     *
     * 对于失败的返回，返回NULL
     */
    public T getWithoutCacheSync() {
        Promise.Result result = getWithoutCache().result();
        // A code of 0 counts as success; a null Result or any other code, such as from a failed
        // getData, yields null.
        if (result != null && result.getCode() == 0) {
            return (T) result.getResult();
        } else {
            Logger.w(TAG, "invalid result:" + result);
            return null;
        }
    }

    /**
     * 直接获取并更新数据
     */
    public Promise<T> getWithoutCache() {
        Logger.d(TAG, "getWithoutCache");
        synchronized (updatingLock) {
            // A caller arriving during a fetch gets the same Promise, so one getData call serves
            // all of them. Once the task clears isUpdating, the next call starts a new fetch, even
            // though updatingPromise still refers to the finished one.
            if (isUpdating && updatingPromise != null) {
                Logger.i(TAG, "getWithoutCache not executed,"
                        + " for there is a executing task");
            } else {
                isUpdating = true;
                updatingPromise = Promise.supplyAsync(new Callable<T>() {
                    @Override
                    public T call() throws Exception {
                        T data;
                        try {
                            data = getData();
                            // A null from getData leaves the cache untouched but is still returned
                            // as the Promise's value.
                            updateCache(data);

                        } finally {
                            synchronized (updatingLock) {
                                isUpdating = false;
                            }
                        }

                        return data;
                    }
                }, CacheExecutor.getInstance());
            }

            return updatingPromise;
        }
    }

    /**
     * 获取缓存数据（如果有没有过期），不会发起网络请求，不会更新缓存时间，是完全的本地数据。
     */
    public T getCacheData() {
        synchronized (cachedData) {
            return cachedData.isValidWithConfig() ? cachedData.data : null;
        }
    }

    /**
     * 获取缓存数据（忽略一切约束，直接拿缓存返回）
     */
    public T getCacheDataWithoutCheck() {
        synchronized (cachedData) {
            return cachedData.data;
        }
    }

    /**
     * 获取上一次更新的时间戳
     */
    public long getUpdateTime() {
        synchronized (cachedData) {
            return cachedData.lastUpdate;
        }
    }

    /**
     * 获取缓存的默认有效期(ms)，-1表示永不过期
     */
    public long getUpdateInterval() {
        // Needs no lock because defaultInterval is final. This is the constructor value, not any
        // SyncConfig override that isValidWithConfig applies.
        return cachedData.defaultInterval;
    }

    /**
     * 主动更新缓存数据
     *
     * 缓存有效则直接返回缓存，否则发起更新
     */
    public Promise<T> update() {
        Logger.d(TAG, "update");
        synchronized (cachedData) {
            if (cachedData.isValidWithConfig()) {
                return Promise.success(cachedData.data);
            }
        }

        Logger.i(TAG, "update: cached data invalid");
        return getWithoutCache();
    }

    /**
     * 主动更新缓存数据（受流控约束）
     */
    public Promise<T> update(final int mode) {
        Logger.d(TAG, "update with flow control " + mode);
        final FlowControlPolicy policy = FlowControlPolicy.getFlowControlPolicy();
        // A fetch starts only when flow control allows the mode and the cache is invalid.
        // Otherwise the stored data is returned unchecked, possibly expired or null.
        if (FlowControlPolicy.checkFlowControl(policy, mode) && !isValid()) {
            return getWithoutCache();
        } else {
            return Promise.success(getCacheDataWithoutCheck());
        }
    }

    /**
     * Makes the same decisions as update(mode), written as nested branches.
     */
    public Promise<T> tryToUpdate(final int mode) {
        // Judge by current scene strategy.
        final FlowControlPolicy policy = FlowControlPolicy.getFlowControlPolicy();
        if (FlowControlPolicy.checkFlowControl(policy, mode)) {
            if (isValid()) {
                return Promise.success(getCacheDataWithoutCheck());
            }
            return getWithoutCache();
        } else {
            return Promise.success(getCacheDataWithoutCheck());
        }
    }

    /**
     * Replaces only the data; lastUpdate and lastLang are left unchanged, so validity is
     * unaffected. Returns true even when data is null and nothing is written.
     */
    public boolean updateCacheOnlyData(T data) {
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
     * 获取本缓存最后更新时的语言
     * 该接口主要是用于获取最后更新时是英文还是中文
     */
    public String getLastLang() {
        synchronized (cachedData) {
            return cachedData.lastLang;
        }
    }

    public boolean isValid() {
        Logger.i(TAG, "isValid");
        synchronized (cachedData) {
            return cachedData.isValidWithConfig();
        }
    }

    public boolean isValid(final long validInterverl) {
        Logger.i(TAG, "isValid");
        synchronized (cachedData) {
            return cachedData.isValidWithInterval(validInterverl);
        }
    }

    public boolean isLangValid() {
        Logger.i(TAG, "isLangValid");
        synchronized (cachedData) {
            return cachedData.isLangValid();
        }
    }

    /**
     * 将缓存的更新时间无效化。
     */
    public void invalidate() {
        Logger.i(TAG, "invalidate");
        synchronized (cachedData) {
            // Zeroing lastUpdate makes any interval other than -1 fail; for example, now minus 0
            // exceeds an interval of 3600000. The data itself stays readable through
            // getCacheDataWithoutCheck.
            cachedData.invalidate();
            putLong("lastUpdate", cachedData.lastUpdate);
        }
    }

    /**
     * 将缓存清除。
     */
    public void clear() {
        Logger.i(TAG, "clear");
        synchronized (cachedData) {
            cachedData.clear();
            // Removes every entry in this preference file, not just the four cache keys.
            clearAll();
        }
    }

    /**
     * 更新本地缓存
     */
    public boolean updateCache(final T data) {
        String lang = LanguageUtils.getCurrentLangWithCase();
        // Any non-CN locale is stored as en_US, matching the normalisation in isLangValid, so that
        // check compares like with like.
        if (!LanguageUtils.isCN()) {
            lang = LANG_EN;
        }
        Logger.i(TAG, "updateCache, data is empty " + (data == null) + ", lastLang: " + lang + ", classname:"
            + getClass().getName());

        synchronized (cachedData) {
            if (data != null) {
                cachedData.lastUpdate = System.currentTimeMillis();
                cachedData.nextUpdate = -1L;
                cachedData.data = data;
                cachedData.lastLang = lang;

                putLong("lastUpdate", cachedData.lastUpdate);
                putLong("nextUpdate", cachedData.nextUpdate);
                putString("data", cachedData.data.store());
                putString("lastLang", lang);
                return true;
            }

            // Null data is rejected without touching memory or storage.
            return false;
        }
    }

    private void load() {
        synchronized (cachedData) {
            cachedData.lastUpdate = getLong("lastUpdate", 0);
            cachedData.nextUpdate = getLong("nextUpdate", -1);
            // A missing lastLang loads as null, which fails the language check whenever checkLang
            // is set.
            cachedData.lastLang = getString("lastLang", null);
            cachedData.data = onCreateCacheData();
            Logger.i(TAG, "load " + cachedData.lastUpdate);
        }
    }

    /**
     * 通过从SP中获取对象构造CacheData实例返回
     *
     * @return CacheData实例
     */
    protected T onCreateCacheData() {
        final String json = getString("data", null);
        // No stored value means no data, and newCacheData is not called.
        if (json == null) {
            return null;
        }

        T data = null;
        try {
            data = newCacheData();
            if (data == null) {
                Logger.e(TAG, "Create CacheData Storable failed!");
                return null;
            }
            data.restore(json);
        } catch (ClassCastException e) {
            Logger.e(TAG, "Cache Cast exception: ClassCastException");
            return null;
        }

        return data;
    }

    protected abstract T fromObject(Object obj);

    protected abstract T getData();

    /**
     * 新建缓存对象
     */
    protected abstract T newCacheData();

    /**
     * A plain holder with no locking of its own; Cache synchronizes on the instance around every
     * access to its mutable fields.
     */
    static class CacheData<U extends Storable> {
        private final long defaultInterval;
        private final boolean checkLang;
        private long lastUpdate = 0;
        private long nextUpdate;
        private U data;
        private String lastLang;

        public CacheData(long defaultValidInterval, final boolean checkLang) {
            this.defaultInterval = defaultValidInterval;
            this.checkLang = checkLang;
        }

        /**
         * 根据系统配置进行有效性判断
         *
         * @return true有效，false无效
         */
        public boolean isValidWithConfig() {
            // NULL data is invalid
            if (data == null) {
                Logger.i(TAG, "data is null");
                return false;
            }

            long validInterval = defaultInterval;
            // The data's class selects an interface index, and that index's entry in the
            // SyncConfig period map, given in seconds, replaces the default interval. Example: an
            // entry of 300 gives 300000 ms.
            final String interfaceIndex = SupportInterface.getInstance().getInterfaceIndexByCacheData(data.getClass());
            final SyncConfig config = Hive.INST.route(ConfigurableService.class).getConfigurable(SyncConfig.class);
            final Integer syncInterval = config.getPeriod().get(interfaceIndex);
            if (syncInterval != null) {
                Logger.i(TAG, "update valid interval, interval: " + syncInterval);
                // Transform integer to long
                validInterval = syncInterval * 1000L;
            }

            return isValidWithInterval(validInterval);
        }

        /**
         * 根据传入有效期进行有效性判断
         *
         * @param validInterval
         *            有效期
         * @return true有效，false无效
         */
        public boolean isValidWithInterval(final long validInterval) {
            // NULL data is invalid
            if (data == null) {
                Logger.i(TAG, "data is null");
                return false;
            }

            final long currentTime = System.currentTimeMillis();
            // An interval of -1 disables the age check. Example: with lastUpdate 1000, interval
            // 500 and now 1600, the age is 600, which exceeds 500, so the data is invalid. An age
            // exactly equal to the interval still passes.
            if (validInterval != -1 && currentTime - lastUpdate > validInterval) {
                Logger.i(TAG, "invalid validInterval");
                return false;
            }

            return isLangValid();
        }

        public void invalidate() {
            lastUpdate = 0;
        }

        public void clear() {
            data = null;
            lastUpdate = 0;
            lastLang = null;
            nextUpdate = -1;
        }

        /**
         * 检查语言是否有效（根据配置是否检查语言）
         *
         * @return true有效，false无效
         */
        public boolean isLangValid() {
            String currentLang = LanguageUtils.getCurrentLangWithCase();
            if (!LanguageUtils.isCN()) {
                currentLang = LANG_EN;
            }
            // With checkLang set, a null lastLang or a switch between CN and non-CN locales makes
            // the data invalid.
            if (checkLang && !currentLang.equals(lastLang)) {
                Logger.i(TAG, "invalid language currentLang: " + currentLang
                    + ", lastLang: " + lastLang);
                return false;
            }

            Logger.d(TAG, "valid");
            return true;
        }
    }

    enum UpdateFlag {
        DO_NOT_UPDATE,
        TRY_UPDATE,
        UPDATE_IMMEDIATELY
    }
}
