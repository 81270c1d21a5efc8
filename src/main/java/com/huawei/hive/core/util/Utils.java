/*
 * Small shared helpers: an interruptible sleep, SDK level checks, null-safe cursor closing and a
 * test whether the current process has a given name. The process name is resolved once from
 * ActivityManager's running process list, using the context registered in ContextHolder, and
 * cached in myProcessName.
 */
package com.huawei.hive.core.util;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * <p>Title: Utils</p>
 * <p>Description: 通用工具类</p>
 *
 */
public class Utils {
    private static final String TAG = "Utils";
    /**
     * Empty means not yet resolved; ensureMyProcessNameReady fills it once a match is found.
     */
    private static volatile String myProcessName = "";

    /**
     * Delay.
     *
     * @param millis the millis
     * @return whether the full delay elapsed
     */
    public static boolean delay(long millis) {
        // Zero or negative delays return false at once without sleeping.
        if (millis <= 0) {
            return false;
        }
        try {
            Thread.sleep(millis);
            return true;
        } catch (InterruptedException e) {
            Log.e(TAG, "Utils delay exception:InterruptedException");
            return false;
        }
    }

    /**
     * Is oor later boolean.
     *
     * @return the boolean
     */
    public static boolean isOOrLater() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }

    /**
     * Is p or later boolean.
     *
     * @return the boolean
     */
    public static boolean isPOrLater() {
        return Build.VERSION.SDK_INT >= 28;
    }


    /**
     * Close.
     *
     * @param cursor the cursor
     */
    public static void close(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        try {
            cursor.close();
        } catch (Exception e) {
            // Any exception from close is logged and swallowed, so callers never see a failure
            // here.
            Log.e(TAG, "CloseUtils IOException");
        }
    }


    /**
     * If the name could not be resolved it stays empty, so a target such as "com.app:remote"
     * compares unequal and the result is false.
     */
    public static boolean isMyProcess(@NonNull String targetProcessName) {
        ensureMyProcessNameReady();
        return TextUtils.equals(targetProcessName, myProcessName);
    }

    private synchronized static void ensureMyProcessNameReady() {
        // Once resolved the name is reused; while it is still empty, each call tries again.
        if (!TextUtils.isEmpty(myProcessName)) {
            return;
        }

        Context context = ContextHolder.get();
        // Before a context is registered, for example by HiveProvider's onCreate, nothing can be
        // resolved yet.
        if (context == null) {
            return;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }

        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // The entry whose pid equals the current process id gives the name; entries with
                // null info or a null name are skipped.
                if (info != null && info.processName != null && info.pid == android.os.Process.myPid()) {
                    myProcessName = info.processName;
                }
            }
        }
    }
}
