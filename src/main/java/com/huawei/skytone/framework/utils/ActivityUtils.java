/*
 * Static Android helpers that check whether an Activity is still usable, unwrap a Context to reach
 * an Activity behind ContextThemeWrapper layers, and launch activities or system settings screens.
 * The two startActivity overloads check their inputs, add FLAG_ACTIVITY_NEW_TASK whenever the
 * caller is not an Activity, and turn ActivityNotFoundException into a false result. The settings
 * launchers log that same failure and return nothing. Only constants are shared;
 * startApSettingActivity takes the application context from ContextUtils, while the other
 * launchers use the context passed in.
 */
package com.huawei.skytone.framework.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.annotation.Nullable;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Activity相关工具方法
 *
 */
public class ActivityUtils {
    private static final String TAG = "ActivityUtils";
    /**
     * Build.VERSION_CODES.GINGERBREAD_MR1
     */
    protected static final int GINGERBREAD_MR1 = 10;
    /**
     * 8.0版本号
     */
    protected static final int VERSION_O = 26;

    /**
     * 判断是否可用
     *
     * @param activity activity
     * @return true, Activity有效 false，Activity无效
     */
    public static boolean valid(Activity activity) {
        // Null is tested first so the lifecycle calls never run on null; an activity that is
        // finishing but not yet destroyed already counts as invalid.
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    /**
     * 类型是否为ApplicationContext
     *
     * @param context context
     * @return true, context为ApplicationContext, false，非ApplicationContext
     */
    public static boolean isApplicationContext(Context context) {
        // Only the Activity type is tested, so null and a ContextThemeWrapper wrapping an Activity
        // both return true.
        return !(context instanceof Activity);
    }

    /**
     * 从Context中获取Activity实例，Context不一定是Activity环境
     *
     * @param mContext context
     * @return Activity实例
     */
    public static Activity getActivity(Context mContext) {
        // Unwrapping starts at depth 0; the result is null for a null context or when no Activity
        // is found.
        return getActivityFromContextImpl(mContext, 0);
    }

    /**
     * 从Context中获取Activity实例，先判断 mContext 是否为 Activity，不是则判断 mContext 是否为 ContextThemeWrapper 。
     * 若不是返回null，若是，取出 ContextThemeWrapper 的 baseContext 递归。<br><br>
     * 为了防止死循环，最多递归三十次。
     * @param mContext context
     * @param mDepth deep
     * @return activity
     */
    private static Activity getActivityFromContextImpl(Context mContext, int mDepth) {
        // instanceof is false for null, so a null context falls to the last branch and yields
        // null.
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        } else if (mContext instanceof ContextThemeWrapper) {
            Logger.d(TAG, "ContextThemeWrapper context:" + mContext);
            // The base context is checked here before recursing, so an Activity one layer down is
            // found without another call.
            Context baseContext = ((ContextThemeWrapper) mContext).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            }
            // 为了防止死循环，最多三十次，如果找到 Activity 会从if中return
            if (mDepth > 30) {
                // Because the test is greater than 30, calls at depths 0 through 30 recurse and
                // the call at depth 31 gives up after checking its own base, so at most 32 wrapper
                // layers are inspected.
                Logger.w(TAG, "look for  30 count, but not find Activity");
                return null;
            } else {
                // A base that is neither an Activity nor a wrapper, such as an application
                // context, ends in the final else branch one level down and returns null.
                return getActivityFromContextImpl(baseContext, mDepth + 1);
            }
        } else {
            return null;
        }
    }

    /**
     * 启动目标Activity
     * 1、如果传入的 context 不为 Activity 类型，则加上 flag {@link Intent#FLAG_ACTIVITY_NEW_TASK}
     * 并捕获{@link ActivityNotFoundException}。
     * 2、若目标Activity不存在，则返回false，
     *
     * @param context    发起跳转的activity
     * @param cls        目标activity的class对象
     * @param parameters 待传递的参数
     * @return 是否跳转成功
     */
    public static boolean startActivity(Context context, Class<? extends Activity> cls, @Nullable Bundle parameters) {
        if (context == null) {
            Logger.d(TAG, "Context must be not null");
            return false;
        }
        if (cls == null) {
            Logger.d(TAG, "Target class must be not null");
            return false;
        }

        // An explicit intent naming the target class, so resolution does not depend on intent
        // filters.
        Intent intent = new Intent(context, cls);

        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity) && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (parameters != null) {
            intent.putExtras(parameters);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // Only ActivityNotFoundException becomes false; any other exception from startActivity
            // reaches the caller.
            Logger.e(TAG, "ActivityNotFondException:Target Activity not exist!");
            return false;
        }
        return true;
    }

    /**
     * 启动目标Activity
     * 1、如果传入的 context 不为 Activity 类型，则加上 flag {@link Intent#FLAG_ACTIVITY_NEW_TASK}
     * 并捕获{@link ActivityNotFoundException}。
     * 2、若目标Activity不存在，则返回false，
     *
     * @param context    发起跳转的activity
     * @param intent     Intent
     * @return 是否跳转成功
     */
    public static boolean startActivity(Context context, Intent intent) {
        if (context == null) {
            Logger.d(TAG, "Context must be not null");
            return false;
        }
        if (intent == null) {
            Logger.d(TAG, "Intent must be not null");
            return false;
        }

        // The caller's Intent is changed in place, so the added flag stays on it after this method
        // returns.
        if (!(context instanceof Activity) && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.e(TAG, "ActivityNotFondException:Target Activity not exist!");
            return false;
        }
        return true;
    }

    /**
     * 启动系统设置中的便携式热点页面
     */
    public static void startApSettingActivity() {
        // The application context is not an Activity, which is why FLAG_ACTIVITY_NEW_TASK is added
        // before launching.
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            Logger.w(TAG, "Context must be not null");
            return;
        }
        try {
            Intent tetherSettings = new Intent();
            tetherSettings.addCategory(Intent.CATEGORY_DEFAULT);
            tetherSettings.setAction(Intent.ACTION_MAIN);
            // The settings component to open is chosen by EMUI version: newer systems get the
            // Settings$WifiApSettingsActivity component, older ones the wifi.ap.WifiApSettings
            // class.
            if (EmuiBuildVersion.greaterThanEmui5()) {
                Logger.i(TAG, "startApSettingActivity() :isGreaterThanEMUI5 ");
                tetherSettings.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$WifiApSettingsActivity"));
            } else {
                Logger.i(TAG, "startApSettingActivity() :notGreaterThanEMUI5 ");
                tetherSettings.setClassName("com.android.settings", "com.android.settings.wifi.ap.WifiApSettings");
            }
            tetherSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(tetherSettings);
        } catch (ActivityNotFoundException ex) {
            Logger.e(TAG, "startApSettingActivity() : ActivityNotFoundException");
            Logger.d(TAG, "startApSettingActivity() : ActivityNotFoundException:" + ex.getMessage());
        }
    }

    /**
     * 跳转到系统设置Wifi网络列表
     *
     * @param context context
     * @param isDoc   是否显示在recents中
     */
    public static void setSystemNetDialog(Context context, boolean isDoc) {
        Logger.d(TAG, "setSystemNetDialog");
        if (context == null) {
            Logger.e(TAG, "setSystemNetDialog context is null");
            return;
        }
        Intent intent = new Intent();
        if (isDoc) {
            // setFlags replaces any existing flags, so when isDoc is true only
            // FLAG_ACTIVITY_NEW_DOCUMENT is set here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }
        // Three cases by API level: 26 and above use the wireless settings action plus the
        // use_emui_ui extra, 11 to 25 use ACTION_WIFI_SETTINGS limited to the settings package,
        // and 10 or below name a component; for example SDK_INT 28 takes the first branch and 23
        // the second.
        if (android.os.Build.VERSION.SDK_INT >= VERSION_O) {
            intent.setAction("android.settings.WIRELESS_SETTINGS");
            intent.putExtra("use_emui_ui", true);
        } else if (Build.VERSION.SDK_INT > GINGERBREAD_MR1) {
            intent.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
            intent.setPackage("com.android.settings");
        } else {
            intent.setComponent(new ComponentName("com.android.settings", "android.settings.WIFI_SETTINGS"));
            intent.setAction(Intent.ACTION_VIEW);
        }
        try {
            // A failed launch is only logged; the caller gets no result.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Logger.e(TAG, "startActivity: setSystemNetDialog failed");
        }
    }
}
