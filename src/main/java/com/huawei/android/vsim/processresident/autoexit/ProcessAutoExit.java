package com.huawei.android.vsim.processresident.autoexit;

import com.huawei.hms.network.networkkit.api.HZ0;

import java.util.stream.Stream;

/**
 * Service hub group of the processes that can be asked to exit when they are no longer needed.
 */
public interface ProcessAutoExit {
    /**
     * Ends the process this entry stands for.
     */
    void exit();

    /**
     * @return every entry registered in the hub
     */
    static Stream<ProcessAutoExit> get() {
        return HZ0.l(ProcessAutoExit.class);
    }
}
