/*
 * Checks for, runs on, and waits on the Android main thread. A single Handler on the main looper
 * is shared state, created lazily under double-checked locking, and every post and thread check
 * goes through it. submitTask and runOnUiThread run work inline when the caller is already on the
 * main thread and post it otherwise. callAndWait and runAndWait then block on FutureTask.get, so a
 * main-thread caller never waits on a task queued behind itself.
 */
package com.huawei.hicloud.concurrent.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import com.huawei.hicloud.base.log.Logger;


import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public abstract class ThreadUtils {
    private static final String TAG = "ThreadUtils";
    /**
     * Guards only the first creation of mainHandler.
     */
    private static final Object handlerLock = new Object();

    @Nullable
    private static volatile Handler mainHandler;

    /**
     * An unchecked wrapper thrown by callAndWait on interruption and by callAndWaitUnchecked on
     * failure of the callable.
     */
    public static class ThreadUtilsException extends RuntimeException {
        public ThreadUtilsException(String str, Throwable th) {
            super(str, th);
        }
    }

    public static void assertNotOnUiThread() {
        if (isOnUiThread()) {
            throw new AssertionError("Must be called on a thread other than UI.");
        }
    }

    public static void assertOnUiThread() {
        if (!isOnUiThread()) {
            throw new AssertionError("Must be called on the UI thread.");
        }
    }

    /**
     * Same test as assertOnUiThread, but it throws IllegalStateException rather than
     * AssertionError, which is an Error.
     */
    public static void checkOnUiThread() {
        if (!isOnUiThread()) {
            throw new IllegalStateException("Must be called on the UI thread.");
        }
    }

    /**
     * Returns false without sleeping for zero or negative j, false if interrupted (after logging),
     * and true once the full sleep ends.
     */
    public static boolean delay(long j) {
        if (j <= 0) {
            return false;
        }
        try {
            Thread.sleep(j);
        } catch (InterruptedException e) {
            Logger.e(TAG, "delay exception:" + e.getMessage());
            return false;
        }
        return true;
    }

    public static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (handlerLock) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static Looper getMainLooper() {
        return getMainHandler().getLooper();
    }

    /**
     * Always posts, even from the main thread, and returns the same task so the caller can call
     * get() on it.
     */
    public static <T> FutureTask<T> postFutureTask(FutureTask<T> futureTask) {
        getMainHandler().post(futureTask);
        return futureTask;
    }

    public static void postToMainThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    /**
     * Handler.postDelayed takes j as milliseconds.
     */
    public static void postToMainThreadDelayed(Runnable runnable, long j) {
        getMainHandler().postDelayed(runnable, j);
    }

    public static <T> FutureTask<T> submitCallable(Callable<T> callable) {
        return submitTask(new FutureTask(callable));
    }

    public static <T> FutureTask<T> submitTask(FutureTask<T> futureTask) {
        // Run inline on the main thread; posting and then calling get() there would block the
        // looper that must run the task.
        if (isOnUiThread()) {
            futureTask.run();
        } else {
            postFutureTask(futureTask);
        }
        return futureTask;
    }

    public static void runOnUiThread(Runnable runnable) {
        if (isOnUiThread()) {
            runnable.run();
        } else {
            getMainHandler().post(runnable);
        }
    }

    /**
     * An exception thrown by the callable reaches the caller as ExecutionException; an
     * interruption becomes ThreadUtilsException.
     */
    public static <T> T callAndWait(Callable<T> callable) throws ExecutionException {
        FutureTask futureTask = new FutureTask(callable);
        submitTask(futureTask);
        try {
            return (T) futureTask.get();
        } catch (InterruptedException e) {
            throw new ThreadUtilsException("Interrupted waiting for callable", e);
        }
    }

    public static void runAndWait(Runnable runnable) {
        if (isOnUiThread()) {
            runnable.run();
            return;
        }
        // With a null result, get() only signals completion.
        FutureTask futureTask = new FutureTask(runnable, null);
        postFutureTask(futureTask);
        try {
            futureTask.get();
        } catch (Exception e) {
            Logger.e(TAG, "Exception occurred while waiting for runnable: " + e.getMessage());
        }
    }

    public static <T> T callAndWaitUnchecked(Callable<T> callable) {
        try {
            return callAndWait(callable);
        } catch (ExecutionException e) {
            throw new ThreadUtilsException("Error occurred waiting for callable", e);
        }
    }

    public static boolean isOnUiThread() {
        // Looper.myLooper returns null on a thread without a looper, which compares unequal,
        // giving false.
        return getMainHandler().getLooper() == Looper.myLooper();
    }
}
