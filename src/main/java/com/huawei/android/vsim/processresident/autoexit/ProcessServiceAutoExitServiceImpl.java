package com.huawei.android.vsim.processresident.autoexit;

import android.os.Process;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.function.Supplier;

/**
 * Runs in the "service" process (hive authority com.huawei.skytone.service) and ends it on request.
 */
public class ProcessServiceAutoExitServiceImpl implements ProcessServiceAutoExitService {
    private static final String TAG = "ProcessServiceAutoExit";

    @Override
    public void exit() {
        Logger.i(TAG, "service process exits.");
        // Kills the current process, so nothing after this line runs and the log line above is the
        // last trace.
        Process.killProcess(Process.myPid());
    }

    /**
     * Hub factory: the entry of the ProcessAutoExit group is the hive proxy of the service, so
     * exit() runs in the service process whichever process asks.
     */
    public static class ProcessAutoExitSupplier implements Supplier<ProcessAutoExit> {
        @Override
        public ProcessAutoExit get() {
            // A new route is taken on every get(), and the entry returned is the hive proxy, not
            // this implementation.
            return Hive.INST.route(ProcessServiceAutoExitService.class);
        }
    }
}
