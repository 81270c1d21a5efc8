/*
 * Shows toasts from any thread. A public method runs the work directly when called on the main
 * thread and otherwise posts it to the main looper. Short and long variants accept either a string
 * resource id or text, and empty text is ignored. A single static Toast is shared, and each new
 * one cancels the one before it, so messages replace each other instead of queueing;
 * toastMsgMultInstance instead builds a separate toast on every call. A toast is attached to the
 * given Activity, or to the current activity reported by BaseApplication, and falls back to the
 * passed context.
 */
package com.huawei.hicloud.base.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.BaseApplication;
import com.huawei.hicloud.base.log.Logger;

/**
 * <p>
 * ToastUtils is used to provide utility methods for more convenient call toast
 *
 * </p>
 */
@SuppressLint("ShowToast")
public abstract class ToastUtils {

    private static final String TAG = "ToastUtils";

    /**
     * Assigned in makeToast, which the public methods always run on the main thread.
     */
    private static Toast toast;

    public static void toastShortMsg(@NonNull final Context context, final int resID) {
        // The caller is on the main thread exactly when the current thread is the main looper's
        // thread.
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            toastShortMsgImpl(context, resID);
        }else{
            // The posted runnable runs later on the main thread, so the toast appears after this
            // method has returned.
            Handler handler = new Handler(context.getApplicationContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toastShortMsgImpl(context, resID);
                }
            });
        }
    }
    public static void toastShortMsg(@NonNull final Context context, final String resID) {
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            toastShortMsgImpl(context, resID);
        }else{
            Handler handler = new Handler(context.getApplicationContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toastShortMsgImpl(context, resID);
                }
            });
        }
    }

    public static void toastLongMsg(@NonNull final Context context, final int resID) {
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            toastLongMsgImpl(context, resID);
        }else{
            Handler handler = new Handler(context.getApplicationContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toastLongMsgImpl(context, resID);
                }
            });
        }
    }
    public static void toastLongMsg(@NonNull final Context context, final String resID) {
        if (Looper.getMainLooper().getThread().equals(Thread.currentThread())) {
            toastLongMsgImpl(context, resID);
        }else{
            Handler handler = new Handler(context.getApplicationContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    toastLongMsgImpl(context, resID);
                }
            });
        }
    }

    private static void toastShortMsgImpl(@NonNull Context context, String info) {
        // Null or empty text returns early, without showing anything or cancelling the toast
        // already on screen.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        makeToast(context, info, Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * The integer id is resolved to text by Toast.makeText inside makeToast.
     */
    private static void toastShortMsgImpl(@NonNull Context context, int resID) {
        try {
            makeToast(context, resID, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, e);
        }
    }

    private static void toastLongMsgImpl(@NonNull Context context, String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        makeToast(context, info, Toast.LENGTH_LONG);
        toast.show();
    }
    private static void toastLongMsgImpl(@NonNull Context context, int resID) {
        try {
            makeToast(context, resID, Toast.LENGTH_LONG);
            toast.show();
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Cancels the most recent shared toast; the field keeps pointing at it afterwards.
     */
    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Cancelling the previous toast first keeps only the newest message visible.
     */
    private static void makeToast(@NonNull Context context, CharSequence text, int duration) {
        try {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(getCurrentActivity(context), text, duration);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    private static void makeToast(@NonNull Context context, int resId, int duration) {
        try {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(getCurrentActivity(context), resId, duration);
        } catch (Resources.NotFoundException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    /**
     * Always posts, even from the main thread; the toast is not stored in the shared field, so
     * cancelToast and later toasts do not cancel it.
     */
    public static void toastMsgMultInstance(@NonNull final Context context, final int resID) {
        Handler handler = new Handler(context.getApplicationContext().getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(getCurrentActivity(context), resID, Toast.LENGTH_SHORT).show();
                } catch (Resources.NotFoundException e) {
                    Logger.e(TAG, e);
                }
            }
        });
    }

    /**
     * An Activity is used as it is; otherwise the application's current activity is tried, and the
     * original context is used when none is available.
     */
    private static Context getCurrentActivity(@NonNull Context context) {
        if (context instanceof Activity) {
            return context;
        }

        Context tmp = context.getApplicationContext();
        Context currentActivity = null;
        if (tmp instanceof BaseApplication) {
            currentActivity = ((BaseApplication) tmp).getCurrentActivity();
        }
        return (currentActivity != null) ? currentActivity : context;
    }
}
