/*
 * A polling one-shot timer: schedule validates a task and adds it to a locked list, starting a
 * background handler thread if none is running. Every five seconds that thread posts
 * checkExpiredTasks to an executor. The check submits timeUp for each task past its trigger time,
 * removes those tasks, and stops the thread once the list is empty. The cancel methods remove
 * tasks by instance, by listener or by label. A task therefore fires on the first check at or
 * after its trigger time, not exactly at it.
 */
package com.huawei.skytone.base.timer.lighttimer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hicloud.base.utils.StringUtils;
import com.huawei.skytone.base.timer.lighttimer.interf.ILightTimer;
import com.huawei.skytone.base.timer.lighttimer.interf.LightTimerListener;
import com.huawei.skytone.base.timer.lighttimer.schema.LightTimerTask;
import com.huawei.skytone.framework.ability.concurrent.TimerThreadExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 轻量级定时器，按固定周期轮询，适用于非高精度场景
 *
 */
public class LightTimerImpl implements ILightTimer {
    private static final String TAG = "LightTimer";
    /**
     * Runs both the periodic check jobs and the listener callbacks, so neither blocks the handler
     * thread.
     */
    private final TimerThreadExecutor executor = new TimerThreadExecutor(5, 5, TAG);
    /**
     * Pending one-shot tasks; every read and write here happens inside synchronized (timerTasks).
     */
    private final List<LightTimerTask> timerTasks = new ArrayList<>();

    /**
     * Both fields are null while stopped; only tryStart and tryStop, synchronized on this
     * instance, change them.
     */
    private HandlerThread handlerThread = null;
    private Handler handler = null;

    interface Config {
        int MSG_CHECK_TASKS = 1;
        /**
         * Poll period. A task with interval 12000 built as the thread starts is seen at the checks
         * at 5, 10 and 15 seconds, so it fires at the 15 s check; delivery can lag by up to one
         * period plus executor delay.
         */
        long HANDLER_DELAY_MS = 5 * 1000L;
    }

    @Override
    public void schedule(@NonNull LightTimerTask task) {
        // A null task, a non-positive interval or a null listener is rejected with only a log;
        // nothing is thrown.
        if (!isTimerTaskValid(task)) {
            Logger.e(TAG, "LightTimerTask is invalid! Schedule failed!");
            return;
        }

        Logger.i(TAG, String.format(Locale.ENGLISH,
                "Schedule timer task %s-%s to be triggered after %s ms at %s", task.getListener().hashCode(),
                task.getLabel(), task.getInterval(), DateUtils.formatDateTimeToSecond(task.getTriggerTime())));

        // The thread is started and the task added under the list lock, since the check job reads
        // and removes tasks, and stops the thread once none remain, from executor threads.
        synchronized (timerTasks) {
            tryStart();
            timerTasks.add(task);
        }
    }

    @Override
    public void schedule(@NonNull LightTimerListener listener, long interval) {
        // The label defaults to the listener's hash code as a string, so tasks for the same
        // listener share it and cancel(String) removes them together.
        schedule(listener, interval, String.valueOf(listener.hashCode()));
    }

    @Override
    public void schedule(@NonNull LightTimerListener listener, long interval, @Nullable String label) {
        // The trigger time is fixed when build runs here, so the interval counts from this call.
        LightTimerTask task = LightTimerTask.builder().setInterval(interval).setListener(listener).setLabel(label)
                .build();
        schedule(task);
    }

    @Override
    public void cancel(@NonNull LightTimerTask task) {
        synchronized (timerTasks) {
            // LightTimerTask does not override equals, so this matches only the very instance that
            // was scheduled.
            if (!timerTasks.contains(task)) {
                Logger.i(TAG,
                        String.format(Locale.ENGLISH, "LightTimerTask %s-%s-%s not found! Cancel failed!",
                                task.getListener().getClass().getSimpleName(), task.getListener().hashCode(),
                                task.getLabel()));
                return;
            }
            timerTasks.remove(task);
        }
    }

    @Override
    public void cancel(@NonNull LightTimerListener listener) {
        List<LightTimerTask> tasks = new ArrayList<>();
        synchronized (timerTasks) {
            for (LightTimerTask task : timerTasks) {
                // Matches use the listener's equals; with no match it only logs, and removeAll on
                // the empty list changes nothing.
                if (task.getListener().equals(listener)) {
                    tasks.add(task);
                }
            }

            if (tasks.isEmpty()) {
                Logger.i(TAG, String.format(Locale.ENGLISH, "LightTimerTask %s-%s not found! Cancel failed!",
                        listener.getClass().getSimpleName(), listener.hashCode()));
            }

            timerTasks.removeAll(tasks);
        }
    }

    @Override
    public void cancel(@NonNull String label) {
        Logger.i(TAG, String.format(Locale.ENGLISH, "Cancel timer task with label %s", label));
        List<LightTimerTask> tasks = new ArrayList<>();
        synchronized (timerTasks) {
            for (LightTimerTask task : timerTasks) {
                // All tasks with an equal label are collected, so one call can cancel several
                // tasks.
                if (StringUtils.equal(task.getLabel(), label)) {
                    tasks.add(task);
                }
            }

            if (tasks.isEmpty()) {
                Logger.i(TAG, String.format(Locale.ENGLISH, "LightTimerTask %s not found! Cancel failed!", label));
                return;
            }

            timerTasks.removeAll(tasks);
        }
    }

    private boolean isTimerTaskValid(LightTimerTask task) {
        if (task == null) {
            Logger.w(TAG, "Timer task is null!");
            return false;
        }

        if (task.getInterval() <= 0) {
            Logger.e(TAG, String.format(Locale.ENGLISH, "The interval %s of task is invalid!", task.getInterval()));
            return false;
        }

        if (task.getListener() == null) {
            Logger.e(TAG, "Timer task listener is null!");
            return false;
        }

        return true;
    }

    /**
     * Runs on an executor thread. Callbacks are submitted, not run in place, so timeUp executes
     * outside the list lock and may itself call schedule or cancel.
     */
    private void checkExpiredTasks() {
        List<LightTimerTask> expiredList = new ArrayList<>();
        synchronized (timerTasks) {
            for (LightTimerTask task : timerTasks) {
                if (task.hasExpired()) {
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            Logger.i(TAG, String.format(Locale.ENGLISH,
                                    "Timer task %s-%s has expired! Trigger it.", task.getListener(), task.getLabel()));
                            task.getListener().timeUp();
                        }
                    });
                    // Expired tasks are gathered and removed after the loop, since removing during
                    // the for-each would throw ConcurrentModificationException.
                    expiredList.add(task);
                }
            }
            timerTasks.removeAll(expiredList);

            // Stopping here, under the list lock, means a concurrent schedule either adds its task
            // before this emptiness check or restarts the thread through tryStart afterwards.
            if (timerTasks.isEmpty()) {
                tryStop();
            }
        }
    }

    private synchronized void tryStart() {
        // An already running thread is reused, so repeated schedule calls start no extra threads
        // or polling loops.
        if (handlerThread != null && handlerThread.isAlive()) {
            return;
        }
        Logger.i(TAG, "Start timer thread.");
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new LightTimerHandler(handlerThread.getLooper());
        // The first check comes one period after start; the polling loop then keeps itself going
        // from handleMessage.
        handler.sendEmptyMessageDelayed(Config.MSG_CHECK_TASKS, Config.HANDLER_DELAY_MS);
    }

    private synchronized void tryStop() {
        if (handlerThread != null && handlerThread.isAlive()) {
            Logger.i(TAG, "Stop timer thread.");
            // Pending checks are dropped before quitSafely so the loop ends; clearing the fields
            // lets the next tryStart build a fresh thread and handler.
            handler.removeMessages(Config.MSG_CHECK_TASKS);
            handlerThread.quitSafely();
            handlerThread = null;
            handler = null;
        }
    }

    class LightTimerHandler extends Handler {
        LightTimerHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case Config.MSG_CHECK_TASKS:
                    // The check is handed to the executor so the handler thread only keeps time
                    // and never waits on the list lock.
                    executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            checkExpiredTasks();
                        }
                    });
                    // Re-posting after each check keeps the five-second loop running until tryStop
                    // removes the message and quits the looper.
                    sendEmptyMessageDelayed(Config.MSG_CHECK_TASKS, Config.HANDLER_DELAY_MS);
                    break;
                default:
                    break;
            }
        }
    }
}
