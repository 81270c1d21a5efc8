package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.logic.downloader.ProcessorManager;
import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Holder of the processor manager's init item for the service hub.
 */
public final class ProcessorManagerInit {
    private ProcessorManagerInit() {
    }

    /**
     * Init item PROCESSOR: initialises the download processor manager.
     */
    public static class ProcessorInitialer implements VSimInitialer {
        @Override
        public VSimInitItem initItem() {
            return VSimInitItem.PROCESSOR;
        }

        @Override
        public void initialize() {
            ProcessorManager.getInstance().init();
        }
    }
}
