package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.processresident.ProcessResidentIntent;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Resident timer: one timeout for the executed intent (its duration, cut to the time left today unless
 * it ignores the limit) and a check every ten minutes while residence lasts.
 */
public class ResidentTimerServiceImpl implements ResidentTimerService {
    private static final String TAG = "ResidentTimer";

    private static final long CHECK_INTERVAL = TimeUnit.MINUTES.toMillis(10);

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, TAG);
        thread.setDaemon(true);
        return thread;
    });

    private ScheduledFuture<?> timeout;

    private ScheduledFuture<?> check;

    @Override
    public synchronized void stop() {
        Logger.i(TAG, "stop");
        cancel();
    }

    @Override
    public void onResidentBegin() {
        Logger.i(TAG, "resident begin");
    }

    @Override
    public synchronized void start(ProcessResidentIntent intent, Runnable onTimeout, Runnable onCheck) {
        cancel();
        long delay = intent.getDuration();
        if (delay >= 0L && !intent.isIgnoreTimeLimit()) {
            delay = Math.min(delay, ResidentParamService.get().getRemainingTime());
        }
        if (delay >= 0L) {
            Logger.i(TAG, "resident timeout in " + delay + " ms for " + intent.getFrom());
            timeout = executor.schedule(onTimeout, delay, TimeUnit.MILLISECONDS);
        }
        check = executor.scheduleWithFixedDelay(onCheck, CHECK_INTERVAL, CHECK_INTERVAL, TimeUnit.MILLISECONDS);
    }

    private void cancel() {
        if (timeout != null) {
            timeout.cancel(false);
            timeout = null;
        }
        if (check != null) {
            check.cancel(false);
            check = null;
        }
    }
}
