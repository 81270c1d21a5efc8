/*
 * Loads card script text through three tiers: the memory cache, the disk cache, and finally a
 * Loader chosen by the card's uri. load runs the work on the executor from CacheOptions. syncLoad
 * tries the cache tiers first, falls back to the uri, and turns a ScriptLoadException into a
 * ScriptLoadResult carrying its error code. A script fetched from the uri is written to disk and
 * to memory, and one found on disk is copied to memory. Network checks, retries and optional
 * validation by the card's ScriptValidator all happen before anything is cached.
 */
package com.huawei.fastviewsdk.framework.core;

import com.huawei.fastviewsdk.api.CacheOptions;
import com.huawei.fastviewsdk.api.CardOptions;
import com.huawei.fastviewsdk.api.FastViewCardInfo;
import com.huawei.fastviewsdk.api.HttpCallback;
import com.huawei.fastviewsdk.framework.FastViewSDKImpl;
import com.huawei.fastviewsdk.framework.loader.Loader;
import com.huawei.fastviewsdk.framework.validator.ScriptValidator;
import com.huawei.fastviewsdk.model.ScriptLoadResult;
import com.huawei.hicloud.base.concurrent.Promise;
import com.huawei.hicloud.base.utils.NetworkUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.concurrent.Callable;

public class ScriptLoaderEngine {
    private static final String TAG = "ScriptLoaderEngine";
    /**
     * Shared settings: the enable flags, the two caches, the context passed to loaders and the
     * task executor.
     */
    private final CacheOptions cacheOptions;

    public ScriptLoaderEngine(CacheOptions options) {
        this.cacheOptions = options;
    }

    /**
     * Loads the card script asynchronously on the cache task executor: memory cache, disk cache, then the uri.
     */
    public Promise<ScriptLoadResult> load(FastViewCardInfo card, CardOptions cardOptions) {
        return Promise.supplyAsync(new LoadCallable() {
            @Override
            protected ScriptLoadResult loadScript() throws Exception {
                return syncLoad(card, cardOptions);
            }
        }, cacheOptions.taskExecutor);
    }

    /**
     * Only ScriptLoadException is caught here. Code 4 is returned when neither the caches nor the
     * uri produce a script and no exception is thrown.
     */
    private ScriptLoadResult syncLoad(FastViewCardInfo card, CardOptions options) {
        try {
            String script = syncLoadFromCache(card, options);
            if (script != null) {
                return new ScriptLoadResult(script);
            }
            script = syncLoadFromUri(card, options);
            if (script != null) {
                return new ScriptLoadResult(script);
            }
        } catch (ScriptLoadException scriptLoadException) {
            return new ScriptLoadResult(scriptLoadException.errorCode);
        }
        return new ScriptLoadResult(4);
    }

    private String syncLoadFromCache(FastViewCardInfo card, CardOptions options) {
        if (card == null || card.getUrl() == null) {
            Logger.e(TAG, "Failed to load card script! Input parameter 'card' or 'card.url' is null.");
            return null;
        }
        String uri = card.getUrl();
        // A null options object enables both cache tiers.
        boolean cacheInMemory = options == null || options.isCacheInMemory();
        boolean cacheOnDisk = options == null || options.isCacheOnDisk();
        ScriptValidator validator = options == null ? null : options.getScriptValidator();
        // Memory is queried even when the card disables it. The hit is used only if cacheInMemory
        // is true; otherwise the disk tier is tried.
        String script = loadFromMemoryCache(uri);
        if (script != null && cacheInMemory) {
            return script;
        }

        // A disk hit that fails validation has already been removed from disk and comes back null.
        // When cacheOnDisk is false, a disk hit is ignored and the uri is loaded instead.
        script = loadFromDiskCache(uri, validator);
        if ((script != null) && cacheOnDisk) {
            onLoadFromDiskCache(uri, script);
            return script;
        }
        return null;
    }

    private String syncLoadFromUri(FastViewCardInfo card, CardOptions options) throws ScriptLoadException {
        if (card == null || card.getUrl() == null) {
            Logger.e(TAG, "Failed to load card script! Input parameter 'card' or 'card.url' is null.");
            return null;
        }
        String uri = card.getUrl();
        String script = loadFromUri(card, options);
        if (script != null) {
            // Reached only by scripts that passed validation, because a failed check throws before
            // loadFromUri returns.
            onLoadFromUri(uri, script);
            return script;
        }
        Logger.e(TAG, "Failed to load from uri.");
        return null;
    }

    private String loadFromMemoryCache(String uri) {
        if (cacheOptions.memoryCacheEnabled) {
            return cacheOptions.memoryCache.find(uri);
        }
        Logger.w(TAG, "Memory cache is disabled");
        return null;
    }

    private String loadFromDiskCache(String uri, ScriptValidator validator) {
        if (cacheOptions.diskCacheEnabled) {
            String script = cacheOptions.diskCache.find(uri);
            if (script == null) {
                return null;
            }

            // Invalid disk content is deleted so that the next load fetches from the uri instead
            // of returning the bad copy again.
            if (!validateScript(script, validator)) {
                Logger.e(TAG, "Failed to load script from uri! Script is not valid.");
                cacheOptions.diskCache.remove(uri);
                return null;
            }
            return script;
        } else {
            Logger.w(TAG, "Disk cache is disabled");
        }
        return null;
    }

    private String loadFromUri(FastViewCardInfo card, CardOptions options) throws ScriptLoadException {
        String uri = card.getUrl();
        Loader loader = ScriptLoaderFactory.findByUri(uri);
        if (loader == null) {
            Logger.e(TAG, "Failed to load script from uri! Not supported uri.");
            // This constructor leaves errorCode at 0, so syncLoad reports result code 0 for an
            // unsupported uri.
            throw new ScriptLoadException("Not supported uri. uri:" + uri);
        }
        if (loader.requireNetwork()) {
            // Throws before any load attempt when a network check fails.
            validateNetwork(options);
        }
        String script = loader.load(cacheOptions.context, uri);
        if (script == null) {
            Logger.i(TAG, "Failed to load script from uri! Response is null, Retry to load from uri");
            // Total attempts are one plus retryTimes. With retryTimes 2 the loader runs at most
            // three times, and with zero or less no retry happens.
            int retryTimes = FastViewSDKImpl.getInstance().getRetryTimes();
            int i = 0;
            while (i < retryTimes) {
                script = loader.load(cacheOptions.context, uri);
                i += 1;
                Logger.i(TAG, "Retry load from uri " + i + " time");
                if (script != null) {
                    Logger.i(TAG, "Retry load from uri " + i + " time success");
                    break;
                } else {
                    Logger.i(TAG, "Retry load from uri " + i + " time fail in Total " + retryTimes + "times");
                }
            }
            if (script == null) {
                // Returns null without throwing after every attempt fails, which syncLoad turns
                // into result code 4.
                HttpCallback httpCallback = FastViewSDKImpl.getInstance().getHttpCallback();
                if (httpCallback != null) {
                    httpCallback.onFail(card);
                    Logger.i(TAG, "fail to load and hiAnalytics");
                }
                Logger.e(TAG, "Finally failed to load script from uri! Response is null");
                return null;
            }
        }
        ScriptValidator validator = null;
        if (options != null) {
            validator = options.getScriptValidator();
        }
        // valid script
        if (!validateScript(script, validator)) {
            // A validation failure throws code 2, so an invalid fetched script is never cached.
            onException(2);
        }

        return script;
    }

    private void validateNetwork(CardOptions options) throws ScriptLoadException {
        // Checks run in order, and the first that fails throws: the SDK-wide flag, then the card's
        // permission flags (both code 3), then connectivity through the card's context (code 1).
        // Without options only the SDK-wide check applies.
        if (FastViewSDKImpl.getInstance().isNetWorkUnavailable()) {
            Logger.w(TAG, "Failed to load script from uri. Globe network intercept.");
            onException(3);
        }
        if (options != null) {
            if (!options.isAllowHttpRequest() || options.isNetWorkUnavailable()) {
                Logger.w(TAG, "Failed to load script from uri. Card network intercept.");
                onException(3);
            }
            if (!NetworkUtils.isNetWorkConnected(options.getContext())) {
                Logger.w(TAG, "Failed to load script from uri. No internet.");
                onException(1);
            }
        }
    }

    private void onLoadFromDiskCache(String uri, String script) {
        saveToMemoryCache(uri, script);
    }

    private void onLoadFromUri(String uri, String script) {
        // Disk is written before memory, and each save is skipped when its tier is disabled.
        saveToDiskCache(uri, script);
        saveToMemoryCache(uri, script);
    }

    private void saveToMemoryCache(String uri, String script) {
        if (cacheOptions.memoryCacheEnabled) {
            cacheOptions.memoryCache.save(uri, script);
        }
    }

    private void saveToDiskCache(String uri, String script) {
        if (cacheOptions.diskCacheEnabled) {
            cacheOptions.diskCache.save(uri, script);
        }
    }

    private boolean validateScript(String script, ScriptValidator validator) {
        // With no validator, every script is accepted.
        if (validator == null) {
            return true;
        }
        if (validator.validate(script)) {
            Logger.d(TAG, "Validate script success.");
            return true;
        }
        Logger.e(TAG, "Validate script failure.");
        return false;
    }

    private void onException(int result) throws ScriptLoadException {
        throw new ScriptLoadException(result);
    }

    /**
     * Adapts a loadScript implementation to Callable so that it can be handed to
     * Promise.supplyAsync.
     */
    static abstract class LoadCallable implements Callable<ScriptLoadResult> {
        @Override
        public ScriptLoadResult call() throws Exception {
            return loadScript();
        }

        protected abstract ScriptLoadResult loadScript() throws Exception;
    }

    static class ScriptLoadException extends Exception {
        private static final long serialVersionUID = -2211428816701445945L;
        /**
         * Stays 0 when the exception is built from a message.
         */
        private int errorCode;

        public ScriptLoadException(int errorCode) {
            this.errorCode = errorCode;
        }

        public ScriptLoadException(String errMsg) {
            super(errMsg);
        }
    }
}
