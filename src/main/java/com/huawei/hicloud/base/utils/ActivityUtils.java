/*
 * Helpers that start activities from any Context and check which activity is on top of the most
 * recent task. Both startActivity overloads follow the same steps: reject null input, add
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, then call startActivity and turn any
 * thrown exception into a logged false. The three foreground checks each ask ActivityManager for
 * one running task and compare its top activity's package or class name with the caller's. No
 * state is kept between calls.
 */
package com.huawei.hicloud.base.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.huawei.hicloud.base.log.Logger;

import java.util.List;

public class ActivityUtils {

    private static final String TAG = "ActivityUtils";

    /**
     * 是否为applicationContext
     *
     * @param context context
     * @return true表示是applicationContext，false就是非applicationContext
     */
    public static boolean isApplicationContext(Context context) {
        // A null context also returns true, because instanceof is false for null, and so does any
        // other non-Activity context such as a Service.
        return !(context instanceof Activity);
    }


    /**
     * Start Activity
     *
     * @param context
     * @param toClass
     * @param bundle
     * @return
     */
    public static boolean startActivity(Context context, Class<? extends Activity> toClass, @Nullable Bundle bundle) {
        if (context == null) {
            Logger.d(TAG, "Context must be not null");
            return false;
        }

        if (toClass == null) {
            Logger.d(TAG, "Target class must be not null");
            return false;
        }

        // The explicit Intent targets toClass within the package of the given context.
        Intent intent = new Intent(context, toClass);

        //如果不是从Activity发起的跳转，需要添加"FLAG_ACTIVITY_NEW_TASK"Flag，Flag有值，则不再重复添加
        if (!(context instanceof Activity) && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Extras are copied only when a bundle is given; with a null bundle the activity starts
        // with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Every exception from startActivity is caught, so callers get false instead of a crash.
        // ActivityNotFoundException must come before the general Exception branch because it is a
        // subclass of it.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG, "ActivityNotFondException: Target Activity not exist!");
        } catch (Exception e) {
            Logger.e(TAG, "startActivity Exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * Start Activity
     *
     * @param context
     * @param intent
     * @return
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

        //如果不是从Activity发起的跳转，需要添加"FLAG_ACTIVITY_NEW_TASK"Flag，Flag有值，则不再重复添加
        if (!(context instanceof Activity) && (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            // Unlike the class overload, this one changes the caller's Intent in place, so the
            // added flag stays on the object that was passed in.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.e(TAG,"ActivityNotFondException:Target Activity not exist!");
        } catch (Exception e) {
            Logger.e(TAG,"startActivity Exception: " + e.getMessage());
        }
        return false;
    }

    /**
     * 判断当前app是否在前台
     *
     * @param context
     * @return
     */
    public static boolean isRunningForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            Logger.e(TAG, "ActivityManager is null");
            return false;
        }
        String currentPackageName = "";
        // Only one task is requested. When the list is null or empty, or its topActivity is null,
        // the name stays empty and the check below reports background.
        List<ActivityManager.RunningTaskInfo> activityManager = am.getRunningTasks(1);
        if (activityManager != null && activityManager.size() > 0) {
            ComponentName cn = activityManager.get(0).topActivity;
            if (cn != null) {
                currentPackageName = cn.getPackageName();
            }
        }
        // Only the package is compared, so any activity of this app on top counts as foreground,
        // whatever its class.
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            Logger.d(TAG, "app is foreground");
            return true;
        } else {
            Logger.d(TAG, "app is background");
            return false;
        }
    }

    /**
     * 判断某个Activity 是否在前台
     *
     * @param context   Context
     * @param className Activity完整类名
     * @return 是否在前台显示
     */
    public static boolean isRunningForeground(Context context, String className) {
        if (context == null) {
            return false;
        }

        if (TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = null;
        String currentClassName = "";
        // This is the same single-task lookup, but it compares the full class name, so className
        // must be fully qualified. For example, "a.b.MainActivity" matches only a top activity of
        // exactly that class.
        List<ActivityManager.RunningTaskInfo> activityManager = am.getRunningTasks(1);
        if (activityManager != null && activityManager.size() > 0) {
            cn = activityManager.get(0).topActivity;
        }
        if (cn != null) {
            currentClassName = cn.getClassName();
        }

        // className is non-empty at this point, so an empty currentClassName (no task or no
        // topActivity) never matches.
        if (className.equals(currentClassName)) {
            return true;
        }

        Logger.d(TAG, className + " is not Foreground");
        return false;
    }

    /**
     * 判断传进来的activity是否在前台
     *
     * @param activity
     * @return
     */
    public static boolean isActivityRunningForeground(Activity activity) {
        if (activity == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            Logger.e(TAG, "ActivityManager is null");
            return false;
        }
        ComponentName cn = null;
        String currentClassName = "";
        List<ActivityManager.RunningTaskInfo> activityManager = am.getRunningTasks(1);
        if (activityManager != null && activityManager.size() > 0) {
            cn = activityManager.get(0).topActivity;
        }
        if (cn != null) {
            currentClassName = cn.getClassName();
        }
        // getClass().getName() gives the runtime class, so a subclass instance is compared by its
        // own name, not its parent's.
        String checkActivityClassName = activity.getClass().getName();
        if (!TextUtils.isEmpty(currentClassName) && currentClassName.equals(checkActivityClassName)) {
            Logger.d(TAG, "activity is foreground: " + activity.getComponentName());
            return true;
        } else {
            Logger.d(TAG, "activity is background: " + activity.getComponentName());
            return false;
        }
    }
}
