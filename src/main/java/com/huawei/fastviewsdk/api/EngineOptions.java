/*
 * Runtime engine settings: whether to upgrade when the fast app is missing, true by default, and
 * an optional analytics instance, null by default. Values are written only through
 * Builder.anEngineOptions() and build(); getDefaultEngineOptions() returns the builder defaults
 * unchanged.
 */
package com.huawei.fastviewsdk.api;

import com.huawei.hianalytics.process.HiAnalyticsInstance;

/**
 * EngineOptions is a wrapper object for application configuration of runtime.
 *
 */
public class EngineOptions {

    /**
     * Written only by Builder.build(); the class has no setters.
     */
    private boolean needUpgradeIfFastAppNotExist;
    private HiAnalyticsInstance hiAnalyticsInstance;

    public boolean isNeedUpgradeIfFastAppNotExist() {
        return needUpgradeIfFastAppNotExist;
    }



    public HiAnalyticsInstance getHiAnalyticsInstance() {
        return hiAnalyticsInstance;
    }



    /**
     * Equivalent to building with no setter calls: upgrade on, no analytics instance.
     */
    public static EngineOptions getDefaultEngineOptions() {
        return Builder.anEngineOptions().build();
    }

    public static final class Builder {
        private boolean needUpgradeIfFastAppNotExist = true;
        private HiAnalyticsInstance hiAnalyticsInstance;

        private Builder() {
        }

        public static Builder anEngineOptions() {
            return new Builder();
        }

        public Builder setNeedUpgradeIfFastAppNotExist(boolean needUpgradeIfFastAppNotExist) {
            this.needUpgradeIfFastAppNotExist = needUpgradeIfFastAppNotExist;
            return this;
        }

        public Builder setHiAnalyticsInstance(HiAnalyticsInstance hiAnalyticsInstance) {
            this.hiAnalyticsInstance = hiAnalyticsInstance;
            return this;
        }

        /**
         * Each call creates a new instance, so later builder changes do not reach one already
         * built.
         */
        public EngineOptions build() {
            EngineOptions engineOptions = new EngineOptions();
            engineOptions.needUpgradeIfFastAppNotExist = this.needUpgradeIfFastAppNotExist;
            engineOptions.hiAnalyticsInstance = this.hiAnalyticsInstance;
            return engineOptions;
        }
    }
}
