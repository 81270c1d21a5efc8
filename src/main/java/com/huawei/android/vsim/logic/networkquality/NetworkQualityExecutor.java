package com.huawei.android.vsim.logic.networkquality;

import com.huawei.skytone.base.concurrent.ThreadExecutor;

/**
 * Executor used by the quality module.
 * <p>
 * 1. numOfThreads is fixed to 1.
 * 2. using a new thread instead of main thread to deal with works
 * </p>
 */
public class NetworkQualityExecutor extends ThreadExecutor {

    /**
     * A single shared instance means that every quality job is serialized on the same worker.
     */
    private static final NetworkQualityExecutor INSTANCE = new NetworkQualityExecutor();

    /**
     * Retrieve an instance for job processing.
     */
    public static NetworkQualityExecutor getInstance() {
        return INSTANCE;
    }

    protected NetworkQualityExecutor() {
        // One thread is used so that cache reads and writes from queued jobs never run at the same
        // time.
        super(1, 1);
    }

}
