/*
 * Offers static engine queries and a Builder that performs the one-time SDK setup. The Builder
 * setters only record values. build() claims a process-wide flag so only one call proceeds, then
 * requires a context, an application and a non-empty package name. It fills in default cache, card
 * and engine options where none were given and hands everything to the FastViewSDKImpl singleton's
 * init. The returned object keeps a copy of the resolved settings, while all three static methods
 * go through FastViewSDKImpl.
 */
package com.huawei.fastviewsdk.api;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.huawei.fastviewsdk.config.DefaultOptionsFactory;
import com.huawei.fastviewsdk.framework.FastViewSDKImpl;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FastViewSDK {
    private static final String TAG = "FastViewSDK";
    /**
     * Static, so it is shared by every Builder in the process; build() flips it to true and
     * nothing here resets it, so any later build() throws.
     */
    private static AtomicBoolean isInitialized = new AtomicBoolean(false);
    /**
     * These fields are assigned only inside Builder.build(), which copies in the resolved values.
     */
    private Context appContext;

    private Application application;
    private String packageName;
    private CacheOptions cacheOptions;
    private EngineOptions engineOptions;

    private CardOptions cardOptions;

    private FastPromptStrategy promptStrategy;

    private Interceptor networkInterceptor;

    private HttpCallback httpCallback;
    private int retryTimes;

    /**
     * Reads the version through FastViewSDKImpl, which asks its engine manager; no initialization
     * check is made on this path.
     */
    public static int getEngineVersion() {
        Logger.i(TAG, "getEngineVersion");
        return FastViewSDKImpl.getInstance().getEngineVersion();
    }

    /**
     * The comparison is inclusive: with an engine version of 1040, isVersionSupported(1040) is
     * true and isVersionSupported(1041) is false.
     */
    public static boolean isVersionSupported(int version) {
        return FastViewSDKImpl.getInstance().getEngineVersion() >= version;
    }

    /**
     * Writes straight into the singleton, so it works before or after build(); a build() that
     * reaches FastViewSDKImpl.init replaces it with the Builder's engineDownloadUrl, even when
     * that is null.
     */
    public static void setEngineDownloadUrl(String url) {
        FastViewSDKImpl.getInstance().setEngineDownloadUrl(url);
    }

    /**
     * Every setter stores its argument and returns this for chaining; nothing is checked until
     * build(), and retryTimes stays 0 when never set.
     */
    public static final class Builder {
        private Context appContext;
        private Application application;
        private String packageName;
        private CacheOptions cacheOptions;

        private CardOptions cardOptions;
        private EngineOptions engineOptions;

        private FastPromptStrategy promptStrategy;

        private Interceptor networkInterceptor;

        /**
         * Forwarded only to FastViewSDKImpl.init; the built FastViewSDK object has no field for
         * it.
         */
        private String engineDownloadUrl;

        private HttpCallback httpCallback;
        private int retryTimes;
        public Builder setHttpCallback(HttpCallback httpCallback) {
            this.httpCallback = httpCallback;
            return this;
        }

        public Builder setRetryTimes(int times) {
            this.retryTimes = times;
            return this;
        }

        public Builder setCacheOptions(CacheOptions cacheOptions) {
            this.cacheOptions = cacheOptions;
            return this;
        }

        public Builder setCardOptions(CardOptions cardOptions) {
            this.cardOptions = cardOptions;
            return this;
        }

        public Builder setEngineOptions(EngineOptions engineOptions) {
            this.engineOptions = engineOptions;
            return this;
        }

        public Builder setAppContext(Context appContext) {
            this.appContext = appContext;
            return this;
        }

        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setNetworkInterceptor(Interceptor networkInterceptor) {
            this.networkInterceptor = networkInterceptor;
            return this;
        }

        public Builder setEngineDownloaderUrl(String url) {
            this.engineDownloadUrl = url;
            return this;
        }

        public Builder setPromptStrategy(FastPromptStrategy promptStrategy) {
            this.promptStrategy = promptStrategy;
            return this;
        }

        /**
         * Throws a PARAM_ILLEGAL FastViewSDKException for the first required value that is absent,
         * checked in the order context, application, package name; a name that StringUtils.isEmpty
         * reports as empty is rejected. Absent option objects only log a warning because build()
         * substitutes defaults, and the method returns true whenever it does not throw.
         */
        private boolean isAllRequiredFieldsSet() {
            if (appContext == null) {
                Logger.e(TAG, "Context must be set");
                throw new FastViewSDKException(FastViewSDKException.ExceptionCode.PARAM_ILLEGAL,
                                    "Application context must be set");
            }

            if (application == null) {
                Logger.e(TAG, "Application must be set");
                throw new FastViewSDKException(FastViewSDKException.ExceptionCode.PARAM_ILLEGAL,
                        "Application must be set");
            }

            if (StringUtils.isEmpty(packageName)) {
                Logger.e(TAG, "PackageName must be set");
                throw new FastViewSDKException(FastViewSDKException.ExceptionCode.PARAM_ILLEGAL,
                        "PackageName must be set");
            }

            if (cacheOptions == null) {
                Logger.w(TAG, "CacheOptions is null, set as default");
            }

            if (cardOptions == null) {
                Logger.w(TAG, "CardOptions is null, set as default");
            }

            if (engineOptions == null) {
                Logger.w(TAG, "EngineOptions is null, set as default");
            }

            return true;
        }

        public FastViewSDK build() {
            // compareAndSet checks and claims the flag in one atomic step, so if two threads call
            // build() at once only one continues and the other gets an exception.
            if (!FastViewSDK.isInitialized.compareAndSet(false, true)) {
                throw new FastViewSDKException("FastViewSDK already initialized");
            }
            Log.i(TAG, "build: begin");
            if (!isAllRequiredFieldsSet()) {
                Logger.e(TAG, "FastViewSDK build: All Required Fields Check Failed.");
                throw new FastViewSDKException("FastViewSDK build: All Required Fields Check Failed.");
            }
            FastViewSDK fastViewSDK = new FastViewSDK();
            // Each absent option gets a default: engine options from EngineOptions, cache options
            // from DefaultOptionsFactory, and card options from CardOptions using appContext;
            // caller-supplied objects are used as given.
            fastViewSDK.engineOptions =
                    engineOptions == null ? EngineOptions.getDefaultEngineOptions() : engineOptions;
            fastViewSDK.cacheOptions = cacheOptions == null ? DefaultOptionsFactory.createCacheOptions(appContext)
                    : cacheOptions;
            fastViewSDK.cardOptions = cardOptions == null ? CardOptions.getDefaultDisplayOptions(appContext)
                    : cardOptions;
            fastViewSDK.appContext = appContext;
            fastViewSDK.application = application;
            fastViewSDK.packageName = packageName;
            fastViewSDK.networkInterceptor = networkInterceptor;
            fastViewSDK.promptStrategy = promptStrategy;
            fastViewSDK.httpCallback = httpCallback;
            fastViewSDK.retryTimes = retryTimes;
            // The singleton does the real setup. promptStrategy and engineDownloadUrl are passed
            // as the Builder holds them, with no default substituted here.
            FastViewSDKImpl.getInstance().init(fastViewSDK.application,
                    fastViewSDK.appContext,
                    fastViewSDK.packageName,
                    fastViewSDK.cacheOptions,
                    fastViewSDK.cardOptions,
                    fastViewSDK.engineOptions,
                    fastViewSDK.networkInterceptor,
                    engineDownloadUrl,
                    promptStrategy,
                    fastViewSDK.httpCallback,
                    fastViewSDK.retryTimes);
            return fastViewSDK;
        }

    }
}
