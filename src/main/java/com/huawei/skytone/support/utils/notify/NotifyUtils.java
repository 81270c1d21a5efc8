/*
 * Small system helpers behind notifications. They collapse the status bar by reflection, play a
 * raw sound resource, vibrate, and check whether the app may post notifications. They also launch
 * the system notification settings, the UI app or the mobile network settings. Failures they catch
 * are logged and end the call quietly. startActivityToUi and startNetworkSetActivity add
 * FLAG_ACTIVITY_NEW_TASK because they start activities from the application context.
 */
package com.huawei.skytone.support.utils.notify;

import android.annotation.SuppressLint;
import android.app.INotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.ServiceManager;
import android.os.Vibrator;

import androidx.annotation.RequiresPermission;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.reflect.Reflect;
import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

import java.lang.reflect.Method;

public class NotifyUtils {
    private static final String TAG = "NotifyUtils";

    @SuppressLint("ObsoleteSdkInt")
    public static void collapsePanels(Context context) {
        // The status bar service is fetched by its string name, and its collapse method is called
        // through reflection. On SDK 16 and below that method is named collapse; on later versions
        // it is collapsePanels.
        Object object = context.getSystemService("statusbar");
        if (object == null) {
            Logger.e(TAG, "collapsePanels fail, StatusBarManager is null.");
            return;
        }

        Object target = object;
        Method method = null;
        if (Build.VERSION.SDK_INT <= 16) {
            method = Reflect.getMethod(object.getClass(), "collapse");
        } else {
            method = Reflect.getMethod(object.getClass(), "collapsePanels");
        }
        Reflect.invoke(target, method);
    }

    public static void playMedia(Context context, int rawId) {
        String str = "android.resource://" + context.getPackageName() + "/" + rawId;
        Uri soundUri = Uri.parse(str);
        if (soundUri == null) {
            Logger.w(TAG, "playMedia fail, soundUri is null.");
            return;
        }

        Ringtone ringtone = RingtoneManager.getRingtone(context, soundUri);
        if (ringtone == null) {
            Logger.w(TAG, "playMedia fail, Ringtone is null.");
            return;
        }

        // play() starts playback and returns at once; nothing here keeps or stops the Ringtone.
        ringtone.play();
    }

    public static void vibrate(Context context, int mills) {
        Object object = context.getSystemService("vibrator");
        Vibrator vibrator = ClassCastUtils.cast(object, Vibrator.class);
        // A null from the cast is treated as no vibrator, and the call only logs.
        if (vibrator == null) {
            Logger.w(TAG, "vibrate fail,Vibrator Service is null. ");
            return;
        }

        // mills is the vibration length in milliseconds, widened to long for the single-shot
        // vibrate call.
        vibrator.vibrate(mills);
    }

    public static boolean isSkyToneNotifyEnable() {
        boolean enable = false;
        try {
            // The notification manager binder is queried directly for the app's package and the
            // uid from VSimPackageUtils. Any exception, such as a remote or security failure, is
            // caught and leaves the result false.
            INotificationManager manager = INotificationManager.Stub.asInterface(
                ServiceManager.getService(Context.NOTIFICATION_SERVICE));
            if (null == manager) {
                Logger.w(TAG, "isSkyToneNotifyEnable, INotificationManager is null.");
            } else {
                enable = manager.areNotificationsEnabledForPackage("com.huawei.skytone",
                    VSimPackageUtils.getSkyToneUid());
            }
        } catch (Exception e) {
            Logger.e(TAG, "NotifyUtils isSkyToneNotifyEnable,catch exception: ");
        }
        Logger.i(TAG, "isSkyToneNotifyEnable:" + enable);
        return enable;
    }

    @RequiresPermission(value = "com.huawei.systemmanager.permission.ACCESS_INTERFACE")
    public static boolean startNotificationSettingsActivity() {
        try {
            // The extras name the app's package and the miscellaneous channel for the settings
            // screen. Only ActivityNotFoundException is caught, so false means the screen is
            // absent; other exceptions reach the caller.
            final Intent intent = new Intent();
            intent.putExtra("packageName", "com.huawei.skytone");
            intent.putExtra("singlechannelflag", true);
            intent.putExtra("zerochannelflag", false);
            intent.putExtra("channelid", "miscellaneous");
            intent.setComponent(new ComponentName("com.huawei.systemmanager",
                "com.huawei.notificationmanager.ui.NotificationSettingsActivity"));
            intent.addFlags(268468224);
            ContextUtils.getApplicationContext().startActivity(intent);

        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "NotifyUtils startSysNotifyCtrlActivity catch ActivityNotFoundException:");
            return false;
        }
        return true;
    }

    public static void startActivityToUi(SuperSafeIntent intentIn) {
        SuperSafeIntent intent = intentIn;
        // A null intent is replaced by a fresh one. A non-null intent is changed in place, getting
        // the UI package plus the new-task and clear-task flags.
        if (intent == null) {
            intent = new SuperSafeIntent();
        }
        intent.setPackage("com.huawei.hiskytone");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            ContextUtils.getApplicationContext().startActivity(intent);
            // The event is sent only after startActivity returns without throwing, so a missing
            // activity sends nothing.
            Dispatcher.instance().send(50, null);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "NotifyUtils startActivityToUi: ActivityNotFoundException");
        }
    }

    // 调用系统Phone应用的打开网络 APP
    public static void startNetworkSetActivity() {
        try {
            SuperSafeIntent intent = new SuperSafeIntent();
            // Opens the phone app's mobile network settings by explicit component. If the activity
            // is missing, the exception is logged and nothing else happens.
            intent.setComponent(new ComponentName("com.android.phone",
                "com.android.phone.MobileNetworkSettings"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ContextUtils.getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "NotifyUtils startNetworkSetActivity: ActivityNotFoundException");
        }
    }
}
