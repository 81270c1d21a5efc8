package com.huawei.hwpolicyservice.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * WakeLock Manager class
 */
public class WakeLockManager {

    private static final String TAG = "SkytonePolicyService, WakeLockManager";

    /**
     * Wake lock holding {@link WakeLockManager#lock(String)} invocation.
     * The key is the tag. The value is concrete wake lock object.
     */
    private static Map<String, WakeLock> locks = new HashMap<>();

    /**
     * Message code of the timeout timer.
     */
    private static final int TIMER_MSG = 1;

    /**
     * Timeout interval.
     */
    private static final long TIMER_TIMEOUT_MS = 60 * 1000L;

    /**
     * Timeout interval count.
     */
    private static final long MAX_TIMEOUT_COUNT = 30;

    /**
     * Timeout count. This counter will add one if timeout arrived and {@link WakeLockManager#locks} isn't empty.
     * This counter will clear to zero on unlock if {@link WakeLockManager#locks} is empty, or when all locks are
     * force released.
     */
    private static long timeoutCount = 0;

    private static PowerManager powerManager = null;

    /**
     * Clear timeout count to zero.
     */
    private synchronized static void clearTimeoutCount() {
        timeoutCount = 0;
    }

    /**
     * Increase timeout count.
     */
    private synchronized static void increaseTimeoutCount() {
        timeoutCount = timeoutCount + 1;
    }

    /**
     * init wake lock manager and start the timeout timer
     *
     * @param context caller's context
     */
    public synchronized static void init(Context context) {
        Logger.i(TAG, "wake lock manager init start. ");

        if (context == null) {
            Logger.e(TAG, "WakeLockManager init error");
            return;
        }

        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            Logger.e(TAG, "WakeLockManager getSystemService error");
            return;
        }

        /* start timer */
        Message timerMsg = HANDLER_LOCK.obtainMessage(TIMER_MSG);
        // The timer is queued on every successful init, so calling init twice runs two timer
        // chains that each raise timeoutCount.
        HANDLER_LOCK.sendMessageDelayed(timerMsg, TIMER_TIMEOUT_MS);
    }

    /**
     * get a wake lock auto release of given TAG
     *
     * @param tag identify to get which wake lock
     * @param timeout time after which the wake lock is released
     */
    public synchronized static void lockAutoRelease(String tag, long timeout) {
        Logger.i(TAG, "lock auto release enter. ");

        if (powerManager == null) {
            Logger.e(TAG, "WakeLockManager init not complete");
            return;
        }

        String tagToLock = tag;
        if (tag == null) {
            tagToLock = "HwPolicyServiceAutoDefault";
        }

        // Auto-release locks are never placed in locks, so forceUnlockAll and the timeout counter
        // do not see them; they end only through the acquire timeout.
        WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tagToLock);
        if(wakeLock == null) {
            Logger.e(TAG, "newWakeLock error");
            return;
        }

        wakeLock.acquire(timeout);
        Logger.d(TAG, "New auto-release wake lock acquired: " + tagToLock + " timeout: " + timeout);
    }

    /**
     * get wake lock with given tag, it can lock for multiple times.
     * the lock do not release until get the equal number unlock.
     *
     * @param tag identify to get which wake lock
     */
    public synchronized static void lock(String tag) {
        Logger.i(TAG, "lock enter. ");

        if (powerManager == null) {
            Logger.e(TAG, "WakeLockManager init not complete");
            return;
        }

        String tagToLock = tag;
        if (tag == null) {
            tagToLock = "HwPolicyServiceDefault";
        }

        WakeLock wakelock = locks.get(tagToLock);
        if (wakelock == null) {

            wakelock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tagToLock);
            if (wakelock == null) {
                Logger.e(TAG, "newWakeLock error");
                return;
            }

            // The lock is reference counted by default, so each acquire must be matched by one
            // release before isHeld() turns false.
            wakelock.acquire();
            Logger.i(TAG, "New wake lock acquired: " + tagToLock);

            locks.put(tagToLock, wakelock);
        } else {
            Logger.i(TAG, "Wake lock reference increased: " + tagToLock);
            wakelock.acquire();
        }
    }

    /**
     * release the given tag wake lock
     *
     * @param tag display the tag which lock want to release
     */
    public synchronized static void unlock(String tag) {
        Logger.i(TAG, "unlock enter. ");
        // The counter is reset when no tagged lock is held at the moment unlock is called,
        // and again after the last release in this call.
        if (locks.isEmpty()) {
            clearTimeoutCount();
        }
        String tagToUnlock = tag;
        if (tag == null) {
            tagToUnlock = "HwPolicyServiceDefault";
        }
        WakeLock wakeLock = locks.get(tagToUnlock);
        if (wakeLock == null) {
            Logger.e(TAG, "Unlock unknown lock");
            return;
        }

        wakeLock.release();
        // The entry is removed only once the last reference is released, keeping locks limited to
        // held wake locks.
        if (!wakeLock.isHeld()) {
            Logger.i(TAG, "Wake lock released: " + tagToUnlock);
            locks.remove(tagToUnlock);
            if (locks.isEmpty()) {
                clearTimeoutCount();
            }
        } else {
            Logger.i(TAG, "Wake lock reference decreased: " + tagToUnlock);
        }
    }

    /**
     * release all the wake lock
     */
    private synchronized static void forceUnlockAll() {
        for (Map.Entry<String, WakeLock> entry : locks.entrySet()) {
            String tag = entry.getKey();
            WakeLock wakelock = entry.getValue();

            if (wakelock != null) {
                // Releasing until isHeld() is false drops every outstanding reference, whatever
                // the lock/unlock balance was.
                while (wakelock.isHeld()) {
                    Logger.w(TAG, "Force release wake lock: " + tag);
                    wakelock.release();
                }
            }
        }

        locks.clear();
        clearTimeoutCount();
    }

    public synchronized static void shutdown() {
        Logger.i(TAG, "shut down enter. ");
        forceUnlockAll();
        // After shutdown, lock and lockAutoRelease do nothing until init runs again; the timer
        // keeps firing.
        powerManager = null;
    }

    private static final Handler HANDLER_LOCK = new WakeLockManagerHandler(Looper.getMainLooper());

    static class WakeLockManagerHandler extends Handler {
        public WakeLockManagerHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != TIMER_MSG) {
                super.handleMessage(msg);
                return;
            }

            Message timerMsg;
            synchronized (WakeLockManager.class) {
                // Counting only while some lock is held means the limit measures continuous
                // holding: 30 ticks of 60 s force a release after about 30 minutes.
                if (!locks.isEmpty()) {
                    /* add one in timeout count, if lock isn't empty. */
                    increaseTimeoutCount();
                }

                // This check runs even when locks is empty, but the count can only have reached
                // the limit while locks were held.
                if (timeoutCount >= MAX_TIMEOUT_COUNT) {
                    /* force release lock, if timeout count reaches MAX_TIMEOUT_COUNT */
                    forceUnlockAll();
                }

                /* start timer */
                timerMsg = HANDLER_LOCK.obtainMessage(TIMER_MSG);
            }
            // The next tick is posted outside the lock so the class monitor is not held while
            // queuing; the timer reschedules itself forever.
            sendMessageDelayed(timerMsg, TIMER_TIMEOUT_MS);
        }
    }
}
