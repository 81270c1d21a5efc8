package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.base.ProcessInitialer;

import java.util.stream.Stream;

/**
 * Service hub group of the process initialize items: each one initialises the processes it is meant
 * for ({@link ProcessInitialer#init}).
 */
public interface ProcessInitializeItem extends ProcessInitialer {
    /**
     * @param processName full name of the current process
     * @return true when this item initialises that process
     */
    boolean isForProcess(String processName);

    /**
     * @return every process initialize item registered in the hub
     */
    static Stream<ProcessInitializeItem> get() {
        return ServiceHub.getAll(ProcessInitializeItem.class);
    }
}
