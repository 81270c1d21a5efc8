package com.huawei.skytone.framework.utils;

import android.os.Handler;
import android.os.Looper;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Thread helpers.
 */
public final class ThreadUtils {
    private static final String TAG = "ThreadUtils";

    /**
     * Bound to the main looper at class load, so posting works from any thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    /**
     * Runs the task on the main thread: at once when already on it, else posted.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Running at once keeps the order of work already on the main thread; posting would defer
        // it behind queued messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Logger.w(TAG, "sleep interrupted");
            // Catching the exception cleared the interrupt flag; setting it again lets callers up
            // the stack still see the interruption.
            Thread.currentThread().interrupt();
        }
    }
}
