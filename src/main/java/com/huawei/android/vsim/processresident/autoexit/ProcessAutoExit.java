package com.huawei.android.vsim.processresident.autoexit;

/**
 * Service hub group of the processes that can be asked to exit when they are no longer needed.
 */
public interface ProcessAutoExit {
    /**
     * Ends the process this entry stands for.
     */
    void exit();
}
