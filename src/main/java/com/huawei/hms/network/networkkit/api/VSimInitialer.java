package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.vsim.init.VSimInitItem;

import java.util.stream.Stream;

/**
 * Service hub group of the initializers run when the VSIM service starts, one per {@link VSimInitItem}.
 */
public interface VSimInitialer {
    /**
     * @return the init step this initializer performs
     */
    VSimInitItem initItem();

    /**
     * Performs the step.
     */
    void initialize();

    /**
     * @return every initializer registered in the hub
     */
    static Stream<VSimInitialer> get() {
        return ServiceHub.getAll(VSimInitialer.class);
    }
}
