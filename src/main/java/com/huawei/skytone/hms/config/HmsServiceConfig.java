/*
 * Holds one shared configuration that the HMS account classes read through getInstance(). A caller
 * builds a Config with chained setters and installs it with setConfig. Until then every getter
 * reads a built-in default Config and logs a warning on each read. The three permission flags are
 * stored as Function0 suppliers that are called on every read, so their answers can change over
 * time, and an unset supplier yields false. The context getter falls back to the application
 * context from ContextUtils when no context was set.
 */
package com.huawei.skytone.hms.config;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.concurrent.Function0;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.Optional;

public class HmsServiceConfig {
    private static final String TAG = "HmsServiceConfig";

    private static final HmsServiceConfig INSTANCE = new HmsServiceConfig();

    /**
     * Null until setConfig is called. While it is null, getConfig substitutes defaultConfig.
     */
    private Config config;

    /**
     * An empty Config: its suppliers, appId and context are null and supportVSim is true.
     * getConfig compares against this object by identity to detect the uninitialised state.
     */
    private final Config defaultConfig = new Config();

    public boolean canQueryUiData() {
        // The supplier is called on each read, so the result follows its current answer. With no
        // supplier set, the default method logs a warning and returns false.
        return Optional.ofNullable(getConfig().canQueryUiData)
                .orElse(HmsServiceConfig::getDefaultCanQueryUiData).apply();
    }

    public static Boolean getDefaultCanQueryUiData() {
        Logger.w(TAG, "Config canQueryUiData has not been initiated yet");
        return false;
    }

    public boolean canShowWindow() {
        return Optional.ofNullable(getConfig().canShowWindow)
                .orElse(HmsServiceConfig::getDefaultCanShowWindow).apply();
    }

    public static Boolean getDefaultCanShowWindow() {
        Logger.w(TAG, "Config canShowWindow has not been initiated yet");
        return false;
    }

    public boolean isSupportVSim() {
        // Unlike the supplier-backed flags this is a plain field, so before setConfig it reports
        // the default true.
        return getConfig().supportVSim;
    }

    public static Boolean getDefaultAllowPrivacy() {
        Logger.w(TAG, "Config allowPrivacy has not been initiated yet");
        return false;
    }

    public boolean isAllowPrivacy() {
        return Optional.ofNullable(getConfig().allowPrivacy)
                .orElse(HmsServiceConfig::getDefaultAllowPrivacy).apply();
    }

    public String getAppId() {
        // Null when no config was installed, or when the installed Config never had setAppId
        // called.
        return getConfig().appId;
    }

    public static final String PACKAGE_NAME_SKYTONE = "com.huawei.skytone";

    public static final String PACKAGE_NAME_HISKYTONE = "com.huawei.hiskytone";

    public static final String MODULE_TAG = "HmsModule";

    public String getPackageName() {
        return getContext().getPackageName();
    }

    @NonNull
    public Context getContext() {
        // orElse takes a value rather than a supplier, so the application context is fetched on
        // every call even when a context was configured.
        return Optional.ofNullable(getConfig().context).orElse(ContextUtils.getApplicationContext());
    }

    public static HmsServiceConfig getInstance() {
        return INSTANCE;
    }

    private Config getConfig() {
        // The check is by identity. If the object returned by getDefaultConfig is itself passed to
        // setConfig, the warning is still logged on every read.
        Config config = Optional.ofNullable(this.config).orElseGet(this::getDefaultConfig);
        if (config == this.defaultConfig) {
            Logger.w(TAG, "HmsServiceConfig has not been initiated yet");
        }
        return config;
    }

    public Config getDefaultConfig() {
        return this.defaultConfig;
    }

    static {
        Logger.classAddModuleTag(TAG, MODULE_TAG);
    }

    /**
     * Passing null returns to the default config. The object is kept by reference, so later setter
     * calls on it take effect immediately.
     */
    public void setConfig(Config config) {
        this.config = config;
    }

    public static class Config {
        private Function0<Boolean> allowPrivacy;

        private Function0<Boolean> canShowWindow;

        private Function0<Boolean> canQueryUiData;

        private String appId;

        private Context context;

        private boolean supportVSim = true;

        public Config setAllowPrivacy(Function0<Boolean> allowPrivacy) {
            this.allowPrivacy = allowPrivacy;
            return this;
        }

        public Config setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Config setCanQueryUiData(Function0<Boolean> canQueryUiData) {
            this.canQueryUiData = canQueryUiData;
            return this;
        }

        public Config setCanShowWindow(Function0<Boolean> canShowWindow) {
            this.canShowWindow = canShowWindow;
            return this;
        }

        public Config setSupportVSim(boolean supportVSim) {
            this.supportVSim = supportVSim;
            return this;
        }

        public Config setContext(Context context) {
            // An Activity is replaced by its application context so the long-lived singleton holds
            // no Activity. Any other context, including null, is stored unchanged.
            if (context instanceof Activity) {
                this.context = context.getApplicationContext();
            } else {
                this.context = context;
            }
            return this;
        }
    }
}
