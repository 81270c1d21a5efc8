/*
 * Static helpers for the notify code: collapsing the status bar panel by reflection, playing a
 * sound packaged in the app as a ringtone, and running a one-shot vibration. Each logs and returns
 * quietly when the system service it needs is unavailable.
 */
package com.huawei.skytone.notify;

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

import java.lang.reflect.Method;

/**
 * 辅助方法类
 */
public class NotifyKitUtils {
    private static final String TAG = "NotifyKitUtils";

    @SuppressLint("ObsoleteSdkInt")
    public static void collapsePanels(Context context) {
        // 通知弹出框
        final Object statusBarService = context.getSystemService("statusbar");
        if (statusBarService == null) {
            Logger.e(TAG, "collapsePanels fail, StatusBarManager is null.");
            return;
        }

        Method collapse;
        // The method is found by name on the service's runtime class: API 16 and earlier use
        // collapse, later levels collapsePanels.
        if (Build.VERSION.SDK_INT <= 16) {
            // Apiversion<=16
            collapse = Reflect.getMethod(statusBarService.getClass(), "collapse");
        } else {
            // Apiversion>16
            collapse = Reflect.getMethod(statusBarService.getClass(), "collapsePanels");
        }

        Reflect.invoke(statusBarService, collapse);
    }

    /**
     * 播放提示音
     *
     * @param context 上下文
     * @param soundId 铃声资源Id
     */
    public static void playMedia(Context context, int soundId) {
        // Create a Uri.
        Uri soundUri =
                Uri.parse("android.resource://" + context.getPackageName() + "/" +
                        soundId);
        if (soundUri == null) {
            Logger.w(TAG, "playMedia fail, soundUri is null.");
            return;
        }

        // A URI that resolves to no ringtone gives null, and then nothing plays.
        Ringtone ringtone = RingtoneManager.getRingtone(context, soundUri);
        if (ringtone == null) {
            Logger.w(TAG, "playMedia fail, Ringtone is null.");
        } else {
            ringtone.play();
        }
    }

    /**
     * 震动设备
     *
     * @param context 上下文
     * @param milliseconds 震动时长，毫秒
     */
    @RequiresPermission(android.Manifest.permission.VIBRATE)
    public static void vibrate(Context context, int milliseconds) {
        Vibrator vibrator = ClassCastUtils.cast(context.getSystemService(Context.VIBRATOR_SERVICE), Vibrator.class);
        if (vibrator == null) {
            Logger.w(TAG, "vibrate fail,Vibrator Service is null. ");
            return;
        }

        // Uses the single-duration vibrate in milliseconds; callers need the VIBRATE permission.
        vibrator.vibrate(milliseconds);
    }
}
