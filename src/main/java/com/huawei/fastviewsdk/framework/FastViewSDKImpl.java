/*
 * A process-wide singleton that holds the SDK's live configuration and acts as the gateway to the
 * engine manager. init, marked for the UI thread, stores the values it receives and creates a
 * ScriptLoaderEngine from the cache options. It then initializes FastEngineManager, registers the
 * network change receiver and marks itself initialized, and it ignores later calls. The setting
 * getters return null or 0 until init runs, except the download URL, which setEngineDownloadUrl
 * may set at any time. Engine queries and install listeners pass straight through to
 * FastEngineManager.
 */
package com.huawei.fastviewsdk.framework;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.huawei.fastviewsdk.api.CacheOptions;
import com.huawei.fastviewsdk.api.CardOptions;
import com.huawei.fastviewsdk.api.EngineOptions;
import com.huawei.fastviewsdk.api.FastPromptStrategy;
import com.huawei.fastviewsdk.api.FastViewSDKException;
import com.huawei.fastviewsdk.api.HttpCallback;
import com.huawei.fastviewsdk.api.Interceptor;
import com.huawei.fastviewsdk.framework.core.ScriptLoaderEngine;
import com.huawei.fastviewsdk.framework.engine.FastEngineManager;
import com.huawei.fastviewsdk.framework.receiver.NetworkChangeReceiver;
import com.huawei.hicloud.base.concurrent.Consumer;
import com.huawei.hicloud.base.log.Logger;

public class FastViewSDKImpl {
    private static final String TAG = "FastViewSDKImpl";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final FastViewSDKImpl INSTANCE = new FastViewSDKImpl();
    private CacheOptions mCacheOptions;
    private CardOptions mCardOptions;
    private EngineOptions mEngineOptions;
    private String mPackageName;
    private boolean isInitialized = false;
    private ScriptLoaderEngine scriptLoaderEngine;
    private Interceptor networkInterceptor;
    private String engineDownloadUrl;

    private HttpCallback httpCallback;

    private Application application;
    private int retryTimes;
    private FastPromptStrategy promptStrategy;

    public Application getApplication() {
        return application;
    }

    /**
     * Private, so INSTANCE is the only instance.
     */
    private FastViewSDKImpl() {
    }

    public HttpCallback getHttpCallback() {
        return httpCallback;
    }

    public int getRetryTimes() {
        return retryTimes;
    }

    public FastPromptStrategy getPromptStrategy() {
        return promptStrategy;
    }

    public String getEngineDownloadUrl() {
        return engineDownloadUrl;
    }

    /**
     * Unlike the other settings, this one can change after init; init itself overwrites it with
     * whatever it receives.
     */
    public void setEngineDownloadUrl(String engineDownloadUrl) {
        this.engineDownloadUrl = engineDownloadUrl;
    }

    public static FastViewSDKImpl getInstance() {
        return INSTANCE;
    }

    @UiThread
    public void init(@NonNull Application application, @NonNull Context appContext, @NonNull String packageName,
                     @NonNull CacheOptions cacheOptions, @NonNull CardOptions cardOptions,
                     @NonNull EngineOptions engineOptions, Interceptor networkInterceptor, String engineDownloadUrl,
                     FastPromptStrategy promptStrategy, HttpCallback httpCallback,
                     int retryTimes) throws FastViewSDKException {
        // A repeat call returns before touching any field, so a second call's settings are dropped
        // apart from the warning log.
        if (isInitialized) {
            Logger.w(TAG, "Already initialized!");
            return;
        }
        this.retryTimes = retryTimes;
        this.httpCallback = httpCallback;
        this.application = application;
        this.mPackageName = packageName;
        this.mCardOptions = cardOptions;
        this.mEngineOptions = engineOptions;
        this.mCacheOptions = cacheOptions;
        this.networkInterceptor = networkInterceptor;
        // Must follow the mCacheOptions assignment because the script loader is built from it.
        this.scriptLoaderEngine = new ScriptLoaderEngine(this.mCacheOptions);
        this.engineDownloadUrl = engineDownloadUrl;
        this.promptStrategy = promptStrategy;
        // The flag is set last, so if either call here throws, isInitialized stays false and init
        // can run again, while the fields assigned above keep their new values.
        FastEngineManager.getInstance().init(application);
        NetworkChangeReceiver.getInstance().register(application);
        isInitialized = true;
    }

    public boolean isEngineExists() {
        return FastEngineManager.getInstance().exists();
    }

    public int getEngineVersion() {
        return FastEngineManager.getInstance().getVersion();
    }

    /**
     * Registration goes straight to FastEngineManager with no initialization check.
     */
    public void registerInstalledListener(Consumer<String> onInstalled) {
        FastEngineManager.getInstance().registerInstalledListener(onInstalled);
    }

    public void registerUnInstalledListener(Consumer<String> onUnInstalled) {
        FastEngineManager.getInstance().registerUnInstalledListener(onUnInstalled);
    }

    public void unregisterListener(Consumer<String> listener) {
        FastEngineManager.getInstance().unregisterListener(listener);
    }

    public CacheOptions getCacheOptions() {
        return mCacheOptions;
    }

    /**
     * Returns the card options passed to init.
     */
    public CardOptions getDisplayOptions() {
        return mCardOptions;
    }

    public EngineOptions getEngineOptions() {
        return mEngineOptions;
    }

    public String getPackageName(){
        return mPackageName;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public ScriptLoaderEngine getScriptLoaderEngine() {
        return scriptLoaderEngine;
    }

    public boolean isNetWorkUnavailable() {
        // True only when an interceptor was supplied and its intercept() returns true; with no
        // interceptor set, the network is treated as available.
        return networkInterceptor != null && networkInterceptor.intercept();
    }
}
