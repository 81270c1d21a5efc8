// Stand-in for the secure components library (secure.android.common.activity.protect.ActivityProtect): reports
// uncaught exceptions to the ExceptionHandler before the platform's default handler runs. (The library's patching
// of the activity thread is not rebuilt.)
package com.huawei.secure.android.common.activity.protect;

import android.content.Context;

public final class ActivityProtect {
    private ActivityProtect() {
    }

    public static void init(Context context, ExceptionHandler handler) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            handler.onUncaughtExceptionHappened(thread, throwable);
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
