/*
 * Shows short or long toast messages from a string or a string resource id, and can be called from
 * any thread. Each public entry shows the toast at once on the main thread, or otherwise posts the
 * same work to a Handler on the main looper. Every path ends in one of the two showToast
 * overloads, which share the static toast field, so each new message cancels the one before it.
 */
package com.huawei.skytone.framework.utils;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Toast显示工具类。
 */
@SuppressLint("ShowToast")
public abstract class ToastUtils {
    private static final String TAG = "ToastUtils";
    /**
     * Last toast created here. It is read and replaced only inside showToast, which runs on the
     * main thread on every path, so no locking is used.
     */
    private static Toast toast;

    public static void toastShortMsg(final int resid) {
        // Compares the current thread with the main looper's thread. A caller already on it shows
        // the toast synchronously, while any other thread gets a posted Runnable, so its toast
        // appears only when the main thread reaches it.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            toastShortMsgImpl(resid);
        } else {
            new Handler(ContextUtils.getApplicationContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    toastShortMsgImpl(resid);
                }
            });
        }
    }

    public static void toastShortMsg(final String text) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            toastShortMsgImpl(text);
        } else {
            new Handler(ContextUtils.getApplicationContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    toastShortMsgImpl(text);
                }
            });
        }
    }

    public static void toastLongMsg(final int resid) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            toastLongMsgImpl(resid);
        } else {
            new Handler(ContextUtils.getApplicationContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    toastLongMsgImpl(resid);
                }
            });
        }
    }

    public static void toastLongMsg(final String text) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            toastLongMsgImpl(text);
        } else {
            new Handler(ContextUtils.getApplicationContext().getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    toastLongMsgImpl(text);
                }
            });
        }
    }

    private static void toastShortMsgImpl(String text) {
        // Null or empty text is dropped without showing anything and without cancelling the
        // current toast. The resource-id variants have no such check.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        showToast(text, Toast.LENGTH_SHORT);
    }

    private static void toastShortMsgImpl(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    private static void toastLongMsgImpl(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        showToast(text, Toast.LENGTH_LONG);
    }

    private static void toastLongMsgImpl(int resId) {
        showToast(resId, Toast.LENGTH_LONG);
    }

    private static void showToast(CharSequence text, int duration) {
        if (toast != null) {
            // Cancelling first makes a quick series of calls replace the visible toast instead of
            // queuing each one behind the last.
            toast.cancel();
        }
        toast = Toast.makeText(ContextUtils.getApplicationThemeContext(), text, duration);
        toast.show();
    }

    private static void showToast(int resId, int duration) {
        try {
            if (toast != null) {
                toast.cancel();
            }
            // If the id does not resolve, makeText throws before toast is reassigned. The previous
            // toast is already cancelled at that point and the catch only logs, so nothing is
            // shown.
            toast = Toast.makeText(ContextUtils.getApplicationThemeContext(), resId, duration);
            toast.show();
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, "ToastUtils showToast NotFoundException");
        }
    }

    /**
     * Same as {@link #toastShortMsg(int)}.
     */
    public static void show(int resid) {
        toastShortMsg(resid);
    }
}
