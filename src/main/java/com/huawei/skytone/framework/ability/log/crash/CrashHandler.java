/*
 * Sets itself as the process-wide default uncaught-exception handler when constructed. Each
 * uncaught throwable is first passed as a CrashMessage to the crash listener from the LogSettings,
 * then handed to the handler that was in place before.
 */
package com.huawei.skytone.framework.ability.log.crash;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.log.setting.LogSettings;

/**
 * 自定义异常捕获
 *
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Field initializers run before the constructor body, so this holds the previous default
     * handler, not this instance.
     */
    private final Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    private final LogSettings logSettings;

    public CrashHandler(@NonNull LogSettings logSettings) {
        Thread.setDefaultUncaughtExceptionHandler(this);
        this.logSettings = logSettings;
    }

    @Override
    public void uncaughtException(@NonNull Thread thread, @NonNull Throwable ex) {
        handleUncaughtException(thread, ex);
        // 调用系统默认处理程序
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 通知业务模块crash异常
     *
     * @param t t
     * @param e e
     */
    private void handleUncaughtException(@NonNull Thread t, @NonNull Throwable e) {
        Action1<CrashMessage> crashListener = logSettings.getCrashMessageListener();
        if (crashListener != null) {
            // The listener runs before the previous handler, which may end the process.
            crashListener.call(CrashMessage.get(t, e, logSettings));
        }
    }
}
