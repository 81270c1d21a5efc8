package com.huawei.android.vsim.core;

import com.huawei.hms.network.networkkit.api.VSimInitialer;
import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Holder of the auto order runner's init item for the service hub.
 */
public final class AutoRunner {
    private AutoRunner() {
    }

    /**
     * Init item AUTO_RUNNER: resets the auto order runner (clears the stored auto-switch flag).
     */
    public static class AutoRunnerInitializer implements VSimInitialer {
        @Override
        public VSimInitItem initItem() {
            return VSimInitItem.AUTO_RUNNER;
        }

        @Override
        public void initialize() {
            AutoOrderRunner.getInstance().init();
        }
    }
}
