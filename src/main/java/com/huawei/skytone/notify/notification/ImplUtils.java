/*
 * Package-private helpers for the notification code. They collapse the status bar through
 * reflection, play a sound resource as a ringtone, vibrate the device, and check that the caller
 * runs in a named UI process. When a system service or ringtone cannot be obtained, the helper
 * logs it and returns without effect.
 */
package com.huawei.skytone.notify.notification;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.annotation.RequiresPermission;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.framework.utils.ProcessUtils;

import java.lang.reflect.Method;

/**
 * 实现类工具类.
 */
final class ImplUtils {
    private static final String TAG = "ImplUtils";

    private ImplUtils() {
        // empty
    }

    /**
     * collapse Status Bar.
     *
     * @param context context
     */
    @SuppressLint("ObsoleteSdkInt")
    static void collapseStatusBar(Context context) {
        // The service is fetched by its plain name and kept as Object, because its methods are
        // reached only through reflection below.
        Object statusBar = context.getSystemService("statusbar");
        if (statusBar == null) {
            Logger.e(TAG, "collapsePanels fail, StatusBarManager is null.");
            return;
        }

        // API level 16 and below use the method named collapse, and later levels use
        // collapsePanels. For example, SDK_INT 17 selects collapsePanels.
        Method method = Build.VERSION.SDK_INT <= 16 ?
                Reflect.getMethod(statusBar.getClass(), "collapse") :
                Reflect.getMethod(statusBar.getClass(), "collapsePanels");

        Reflect.invoke(statusBar, method);
    }

    /**
     * playSound.
     *
     * @param context  context
     * @param mediaResId mediaResId
     */
    static void playSound(Context context, int mediaResId) {
        Uri soundUri = Uri.parse(
                "android.resource://" + context.getPackageName() + "/" + mediaResId);
        if (soundUri == null) {
            Logger.w(TAG, "playMedia fail, soundUri is null.");
            return;
        }
        Ringtone ringtone = RingtoneManager.getRingtone(context, soundUri);
        if (ringtone == null) {
            Logger.w(TAG, "playMedia fail, Ringtone is null.");
        } else {
            // Playback is started but never stopped here, and the Ringtone object is not kept.
            ringtone.play();
        }
    }

    /**
     * vibrate.
     *
     * @param context context
     * @param milliseconds milliseconds
     */
    @RequiresPermission(android.Manifest.permission.VIBRATE)
    static void vibrate(Context context, int milliseconds) {
        Vibrator vibrator =
                ClassCastUtils.cast(context.getSystemService(Context.VIBRATOR_SERVICE),
                        Vibrator.class);
        if (vibrator == null) {
            Logger.w(TAG, "vibrate fail,Vibrator Service is null. ");
            return;
        }

        // The int duration widens to the long that vibrate(long) takes.
        vibrator.vibrate(milliseconds);
    }

    /**
     * 检查当前是否运行在UI进程.
     *
     * @param caller 调用者额外标识
     */
    static void checkUiProcess(String caller) {
        String process = ProcessUtils.getCurrentProcessName();
        String message = "( " + caller + " ) must be called on Ui Process";
        // Outside that process, builds with debug support throw IllegalStateException. Other
        // builds only log an error, and the caller goes on running.
        if (!"com.huawei.skytone:ui".equals(process)) {
            if (Logger.isSupportDebug()) {
                throw new IllegalStateException(message);
            } else {
                Logger.e(TAG, "checkUIProcess(error) msg:" + message);
                // throw NO Exception.
            }
        }
    }
}
