/*
 * Base for caches whose data lives in a content provider database, reached through the
 * ContentResolver captured at construction. Reads go through the subclass's getCacheData, and a
 * null result triggers getWithoutCache. That method runs getData and then updateCache for the
 * given request on CacheExecutor. updatingLock guards updatingFuture, isUpdating and the param of
 * the request in flight, so an equal request reuses the running Future instead of starting
 * another.
 */
package com.huawei.skytone.support.data.cache.core;

import android.content.ContentResolver;
import android.content.Context;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.LanguageUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public abstract class DBCache<T, U extends CacheReq<U>> {
    private static final String TAG = "DBCache";
    private final Object updatingLock = new Object();
    private Future<T> updatingFuture = null;
    private volatile boolean isUpdating = false;
    private volatile U param;

    private static final String LANG_EN = "en_US";

    /**
     * Stays null when no application context exists at construction, in which case
     * getContentResolver returns null to subclasses.
     */
    private ContentResolver mContentResolver;

    public DBCache() {
        final Context context = ContextUtils.getApplicationContext();
        if (context != null) {
            mContentResolver = context.getContentResolver();
        } else {
            Logger.w(TAG, "DBCache construction warn, Context is null.");
        }
    }

    /**
     * get data from data base. Request data from service lazily when data is invalid
     * @param param used to judge the data is valid,
     */
    public T get(U param) {
        Logger.i(TAG, "get()");
        // getCacheData is expected to return null when the cache is invalid for this request. Any
        // non-null value is returned without a fetch.
        T data = getCacheData(param);
        if (data != null) {
            Logger.i(TAG, "cached data valid");
            return data;
        }

        Logger.i(TAG, "cached data invalid");
        Future<T> future = getWithoutCache(param);
        try {

            // Blocks the calling thread until the fetch finishes. On interruption or a failed
            // fetch, the null from getCacheData is returned.
            data = future.get();
        } catch (InterruptedException e) {
            Logger.w(TAG,"DBCache get InterruptedException: ");
        } catch (ExecutionException e) {
            Logger.w(TAG, "DBCache get ExecutionException: ");
        }

        return data;
    }

    /**
     * request data from service without cache data base
     * @param param used to judge the data is valid and update cache
     */
    public Future<T> getWithoutCache(final U param) {
        synchronized (updatingLock) {
            // An equal request already in flight shares its Future. Any other request starts a new
            // task, replacing updatingFuture and param.
            if (isUpdating(param) && updatingFuture != null) {
                Logger.i(TAG, "getWithoutCache not executed, for there is a executing task");
            } else {
                this.param = param;
                isUpdating = true;
                Callable<T> callable =
                        new Callable<T>() {
                            @Override
                            public T call() throws Exception {
                                T data;
                                try {
                                    data = getData(param);
                                    updateCache(param, data);
                                    Logger.d(TAG, "getWithoutCache(), update end, Param: " + param);
                                } finally {
                                    synchronized (updatingLock) {
                                        // Clearing param together with isUpdating lets a later
                                        // equal request start a fresh fetch.
                                        DBCache.this.param = null;
                                        isUpdating = false;
                                    }
                                }

                                return data;
                            }
                        };

                updatingFuture = CacheExecutor.getInstance().submit(callable);
            }

            return updatingFuture;
        }
    }

    private boolean isUpdating(U param) {
        if (param == null) {
            // A null request matches only a running null request. A non-null request defers to
            // same(), which receives null when nothing is in flight.
            return this.param == null ? isUpdating : false;
        } else {
            return param.same(this.param);
        }
    }

    /**
     * get the cached data. This interface do not request the data from service
     * @param param used to judge cache data is valid
     */
    public abstract T getCacheData(U param);


    /**
     * Actively request the data from service when the cache is invalid
     */
    public void update(final U param) {
        // Returns at once; any fetch runs in the background and its Future is discarded.
        Logger.d(TAG, "update");
        if (isValid(param)) {
            return;
        }

        Logger.i(TAG, "update: cached data invalid");
        getWithoutCache(param);
    }

    protected abstract void clear();

    protected ContentResolver getContentResolver() {
        return mContentResolver;
    }

    protected abstract T getData(U param);

    protected abstract void updateCache(U param, T data);

    /**
     * Uses the same normalisation as Cache: any non-CN locale becomes en_US.
     */
    protected String getLang() {
        String currentLang = LanguageUtils.getCurrentLangWithCase();
        if (!LanguageUtils.isCN()) {
            currentLang = LANG_EN;
        }

        return currentLang;
    }

    public abstract boolean isValid(U param);
}
