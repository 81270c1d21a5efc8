package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.location.ShakingFenceDetectionManager;
import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Holder of the shaking fence detection's init item for the service hub.
 */
public final class ShakingFenceDetectionEntry {
    private ShakingFenceDetectionEntry() {
    }

    /**
     * Init item SHAKING_FENCE_DETECTION: initialises the shaking fence detection manager.
     */
    public static class ShakingFenceDetectionInitialer implements VSimInitialer {
        @Override
        public VSimInitItem initItem() {
            return VSimInitItem.SHAKING_FENCE_DETECTION;
        }

        @Override
        public void initialize() {
            ShakingFenceDetectionManager.getInstance().init();
        }
    }
}
