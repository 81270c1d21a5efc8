/*
 * Display settings for one card: cache switches, HTTP permission, widget info, an optional script
 * validator, a prompt strategy and a network interceptor. They are gathered through
 * Builder.aCardOptions(context), and build() rejects a null context with FastViewSDKException
 * before copying the fields into a new instance. After build only the script validator can be
 * replaced. Network state is never stored; the interceptor is asked each time it is needed.
 */
package com.huawei.fastviewsdk.api;

import android.content.Context;

import com.huawei.fastengine.fastview.FastAppInfo;
import com.huawei.fastengine.fastview.WidgetInfo;
import com.huawei.fastviewsdk.framework.validator.ScriptValidator;
import com.huawei.fastviewsdk.framework.validator.Sha256Validator;
import com.huawei.hicloud.base.log.Logger;

public class CardOptions {

    private static final String TAG = "CardOptions";
    private boolean cacheInMemory;
    private boolean cacheOnDisk;
    private boolean allowHttpRequest;
    private FastPromptStrategy promptStrategy;
    private ScriptValidator scriptValidator;
    private Context context;
    private WidgetInfo widgetInfo;
    private Interceptor networkInterceptor;

    public Context getContext() {
        return context;
    }

    public boolean isCacheInMemory() {
        return cacheInMemory;
    }

    public boolean isCacheOnDisk() {
        return cacheOnDisk;
    }

    public WidgetInfo getWidgetInfo() {
        return widgetInfo;
    }

    public boolean isAllowHttpRequest() {
        return allowHttpRequest;
    }

    /**
     * Returns what interceptor.intercept() reports, asked anew on every call. With no interceptor
     * it returns false.
     */
    public boolean isNetWorkUnavailable() {
        if (networkInterceptor != null) {
            return networkInterceptor.intercept();
        }
        return false;
    }

    public FastPromptStrategy getPromptStrategy() {
        return promptStrategy;
    }

    public ScriptValidator getScriptValidator() {
        return scriptValidator;
    }

    /**
     * The only setter on a built instance; it replaces the validator chosen by validateBySha256().
     */
    public void setScriptValidator(ScriptValidator scriptValidator) {
        this.scriptValidator = scriptValidator;
    }

    /**
     * The three setters repeat the builder defaults, all true. Widget info, validator, interceptor
     * and prompt strategy stay null, and a null context throws from build().
     */
    public static CardOptions getDefaultDisplayOptions(Context context) {
        return Builder.aCardOptions(context)
                .setAllowHttpRequest(true)
                .setCacheInMemory(true)
                .setCacheOnDisk(true)
                .build();
    }

    /**
     * Has a private constructor, so instances come only from aCardOptions().
     */
    public static final class Builder {
        private final Context context;
        private boolean cacheInMemory = true;
        private boolean cacheOnDisk = true;
        private boolean allowHttpRequest = true;
        private WidgetInfo widgetInfo;
        private ScriptValidator scriptValidator;
        private Interceptor networkInterceptor;
        private FastPromptStrategy promptStrategy;

        /**
         * A null context is accepted here; the check is deferred to build().
         */
        private Builder(Context context) {
            this.context = context;
        }

        public static Builder aCardOptions(Context context) {
            return new Builder(context);
        }

        public Builder setCacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder setCacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder setAllowHttpRequest(boolean allowHttpRequest) {
            this.allowHttpRequest = allowHttpRequest;
            return this;
        }

        public Builder setWidgetInfo(WidgetInfo widgetInfo) {
            this.widgetInfo = widgetInfo;
            return this;
        }

        /**
         * Replaces any earlier widget info with a fresh WidgetInfo whose FastAppInfo has minimum
         * platform version 1040. A later setWidgetInfo() call overrides it.
         */
        public Builder setDefaultWidgetInfo() {
            FastAppInfo fastAppInfo = new FastAppInfo();
            fastAppInfo.setMinPlatformVersion(1040);
            WidgetInfo widgetInfo = new WidgetInfo();
            widgetInfo.setFastAppInfo(fastAppInfo);
            this.widgetInfo = widgetInfo;
            return this;
        }

        /**
         * The last call wins. A null hash logs a warning and clears any earlier validator;
         * otherwise the hash is wrapped in a new Sha256Validator.
         */
        public Builder validateBySha256(String sha256) {
            if (sha256 == null) {
                Logger.w(TAG, "Input argument 'sha256' is null. No longer to validate card script.");
                this.scriptValidator = null;
            } else {
                this.scriptValidator = new Sha256Validator(sha256);
            }
            return this;
        }

        public Builder setNetworkInterceptor(Interceptor interceptor) {
            this.networkInterceptor = interceptor;
            return this;
        }

        public Builder setPromptStrategy(FastPromptStrategy promptStrategy) {
            this.promptStrategy = promptStrategy;
            return this;
        }

        /**
         * Validation runs first, so nothing is created for a null context. Each call yields a new
         * CardOptions that shares the builder's widgetInfo, validator, interceptor and strategy
         * references.
         */
        public CardOptions build() {
            initWithDefaultValues();
            CardOptions cardOptions = new CardOptions();
            cardOptions.context = this.context;
            cardOptions.cacheInMemory = this.cacheInMemory;
            cardOptions.allowHttpRequest = this.allowHttpRequest;
            cardOptions.cacheOnDisk = this.cacheOnDisk;
            cardOptions.widgetInfo = this.widgetInfo;
            cardOptions.networkInterceptor = this.networkInterceptor;
            cardOptions.scriptValidator = this.scriptValidator;
            cardOptions.promptStrategy = this.promptStrategy;
            return cardOptions;
        }

        /**
         * Only the context is checked; error code 1 goes into the exception.
         */
        private void initWithDefaultValues() {
            if (this.context == null) {
                throw new FastViewSDKException(1, "Context must be set");
            }
        }
    }
}
