package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.processresident.autoexit.ProcessAutoExit;
import com.huawei.android.vsim.processresident.autoexit.ProcessServiceAutoExitService;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Process auto exit service: once armed, it asks every process registered for auto exit
 * ({@link ProcessAutoExit}) to end after one minute, unless it is cancelled before (residence began).
 */
public class AutoExitServiceImpl implements AutoExitService {
    private static final String TAG = "AutoExitService";

    private static final long EXIT_DELAY = TimeUnit.MINUTES.toMillis(1);

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    private ScheduledFuture<?> pending;

    @Override
    public synchronized void scheduleExit() {
        if (pending != null && !pending.isDone()) {
            return;
        }
        Logger.i(TAG, "auto exit armed");
        pending = executor.schedule(AutoExitServiceImpl::exitAll, EXIT_DELAY, TimeUnit.MILLISECONDS);
    }

    @Override
    public synchronized void cancel() {
        if (pending != null) {
            Logger.i(TAG, "auto exit cancelled");
            pending.cancel(false);
            pending = null;
        }
    }

    private static void exitAll() {
        Logger.i(TAG, "auto exit now");
        ProcessServiceAutoExitService.get().forEach(ProcessAutoExit::exit);
    }
}
