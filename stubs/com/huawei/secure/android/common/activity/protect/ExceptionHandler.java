// Stand-in for the secure components library (secure.android.common.activity.protect.ExceptionHandler): told of
// exceptions that ActivityProtect catches.
package com.huawei.secure.android.common.activity.protect;

public abstract class ExceptionHandler {
    public abstract void onUncaughtExceptionHappened(Thread thread, Throwable throwable);

    public abstract void onBandageExceptionHappened(Throwable throwable);
}
