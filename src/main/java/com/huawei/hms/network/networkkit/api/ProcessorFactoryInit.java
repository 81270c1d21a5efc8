package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.outbound.preprocess.processor.ProcessorFactory;
import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Holder of the preprocess processor factory's init item for the service hub.
 */
public final class ProcessorFactoryInit {
    private ProcessorFactoryInit() {
    }

    /**
     * Init item PROCESSOR_FACTORY: initialises the processor factory.
     */
    public static class ProcessorFactoryInitialer implements VSimInitialer {
        @Override
        public VSimInitItem initItem() {
            return VSimInitItem.PROCESSOR_FACTORY;
        }

        @Override
        public void initialize() {
            ProcessorFactory.getInstance().init();
        }
    }
}
