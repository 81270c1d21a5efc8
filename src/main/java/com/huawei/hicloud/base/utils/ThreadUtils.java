package com.huawei.hicloud.base.utils;

import android.os.Handler;
import android.os.Looper;

import com.huawei.hicloud.base.log.Logger;

/**
 * Main-thread helpers.
 */
public final class ThreadUtils {
    private static final String TAG = "ThreadUtils";

    /**
     * Bound to the main looper when the class loads, so posting works from any thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static boolean runningOnUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the task at once on the main thread, posting it there when called from another thread.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // On the main thread the task runs before this returns; from another thread it runs later.
        // Callers can not rely on one ordering.
        if (runningOnUiThread()) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    /**
     * Posts the task to the main thread, even when already on it.
     */
    public static void postOnUiThread(Runnable runnable) {
        // Even on the main thread the task runs only after the current message has finished.
        if (runnable != null) {
            UI_HANDLER.post(runnable);
        }
    }

    public static void postOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        if (runnable != null) {
            UI_HANDLER.postDelayed(runnable, delayMillis);
        }
    }

    /**
     * Throws when called on the main thread.
     */
    public static void assertOnBackgroundThread() {
        if (runningOnUiThread()) {
            throw new IllegalStateException("Must be called on a background thread");
        }
    }

    /**
     * Blocks the calling thread for the given time.
     */
    public static void delay(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Logger.w(TAG, "delay interrupted");
            // Restores the interrupt flag so the caller still sees the interruption; the sleep has
            // then ended early.
            Thread.currentThread().interrupt();
        }
    }
}
