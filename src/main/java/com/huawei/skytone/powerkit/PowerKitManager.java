/*
 * Keeps the app's PowerKit resource-use grant renewed while the screen is off and releases it when
 * the screen turns on. Screen events and timer expiries call the public handle methods, which
 * queue the work on a shared executor so PowerKit calls run off the caller's thread. On screen
 * off, handleApplyForResourceUse retries the apply and then schedules an alarm whose listener
 * calls onTimeUp. onTimeUp re-applies only while the VSim slot is still valid, which schedules the
 * next alarm and repeats the cycle. On screen on, the grant is released and the alarm cancelled;
 * the connection flag set by the PowerKit callbacks gates every apply and unapply.
 */
package com.huawei.skytone.powerkit;

import android.os.RemoteException;

import com.huawei.android.powerkit.HuaweiPowerKit;
import com.huawei.android.powerkit.PowerKitConnection;
import com.huawei.hicloud.base.concurrent.TimerThreadExecutor;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.powerkit.timer.PowerKitTimerUpListener;
import com.huawei.skytone.service.ap.ApService;
import com.huawei.skytone.service.powerkit.PowerKitService;
import com.huawei.skytone.service.timer.TimerService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.timer.TimerEntity;

/**
 * 电源白名单管理器
 *
 */

public class PowerKitManager {

    private static final String PACKAGE_NAME = "com.huawei.skytone";

    /**
     * Used as the alarm's tag and, joined with SUB_ACTION, as its id; startTimer and cancelTimer
     * both build the id as REPEAT_TAG + SUB_ACTION, so they refer to the same alarm.
     */
    private static final String REPEAT_TAG = "VSIM_POWERKIT_TAG";

    private static final String SUB_ACTION = "VSIM_POWERKIT_SUB_ACTION";

    /**
     * Limit for reconnectService's counter: it keeps incrementing while the count is at most 10,
     * so it stops at 11, and after that calls only log the failure.
     */
    private static final int CONNECT_TIMES = 10;


    /**
     * Lazy holder: the instance, and with it the PowerKit connection, is built the first time
     * getInstance touches Holder, and class initialization runs once, so only one instance exists.
     */
    static class Holder {
        private static final PowerKitManager instance = new PowerKitManager();

        private Holder() {}
    }

    public static PowerKitManager getInstance() {
        return PowerKitManager.Holder.instance;
    }

    private static final String TAG = "PowerKitManager";

    private static final String APPLY_REASON_VSIM = "apply resource use for skytone";

    // Upper bound of the retry counter used when applying for resource use.
    private static final int MAX_APPLY_COUNT = 3;

    // The timeout value for applying resources is in ms, which means 30min.
    private static final long APPLY_TIMEOUT_VSIM = 30 * 60 * 1000;

    // The timer interval time of PowerKit
    private static final long TIMER_TIMEOUT = 15 * 60 * 1000;

    /**
     * Reconnect attempts counted since the last successful connection; onServiceConnected resets
     * it to 0.
     */
    private int mConnectCount = 0;

    /**
     * Written by the connection callbacks and read on executor threads, hence volatile; it stays
     * false until onServiceConnected has run.
     */
    private volatile boolean isPowerKitConnected = false;

    /**
     * Shared by handleScreenOff, handleScreenOn and onTimeUp, so every PowerKit call and timer
     * change runs on its threads rather than the caller's.
     */
    private final TimerThreadExecutor EXECUTOR = new TimerThreadExecutor(2, 5, TAG);

    /**
     * Obtained when the singleton is built; the anonymous PowerKitConnection keeps
     * isPowerKitConnected and mConnectCount in step with the service binding.
     */
    private HuaweiPowerKit powerKit = HuaweiPowerKit.getInstance(ContextUtils.getApplicationContext(), new PowerKitConnection() {
        @Override
        public void onServiceDisconnected() {
            isPowerKitConnected = false;
            Logger.d(TAG, "onServiceDisconnected");
            // Only counts and logs the attempt; see reconnectService.
            reconnectService();
        }

        @Override
        public void onServiceConnected() {
            Logger.d(TAG, "onServiceConnected");
            isPowerKitConnected = true;
            // A fresh connection restarts the reconnect budget.
            mConnectCount = 0;
        }
    });

    private PowerKitManager() {

    }

    public void handleScreenOff() {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                handleApplyForResourceUse();
            }
        });
    }

    public void handleScreenOn() {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // Unapply and cancel run in one task, so the alarm is cancelled even when the
                // unapply returns early because PowerKit is disconnected.
                handleUnapplyForResourceUse();
                cancelTimer();
            }
        });
    }

    /**
     * Called by PowerKitTimerUpListener when the alarm scheduled in startTimer fires.
     */
    public void onTimeUp() {
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "onTimeUp");
                final ApService mApService = Hive.INST.route(ApService.class);
                final int sub = mApService.getVSimSubId();
                final VSimInterfaceService mtService = Hive.INST.route(VSimInterfaceService.class);
                final boolean isValid = mtService.isSlotIdValid(sub);
                // If the slot is no longer valid, nothing is re-applied, and because startTimer is
                // only reached through handleApplyForResourceUse, no new alarm is scheduled from
                // here.
                if (!isValid) {
                    Logger.i(TAG, "VSim invalid now.");
                    return;
                }
                handleApplyForResourceUse();
            }
        });
    }

    /**
     * Increments mConnectCount while it is at most CONNECT_TIMES and otherwise only logs; for
     * example, after 11 disconnects with no connect in between, the count stays at 11 and each
     * further call logs the failure.
     */
    private synchronized void reconnectService() {
        if (mConnectCount > CONNECT_TIMES) {
            Logger.i(TAG, "try 10 times, connect fail");
        } else {
            Logger.i(TAG, "reconnectService, mConnectCount : " + mConnectCount);
            mConnectCount++;
        }
    }

    private void handleApplyForResourceUse() {
        Logger.d(TAG, "handleApplyForResourceUse");
        // When either check fails the method returns before startTimer, so no alarm is scheduled.
        if (!isPowerKitConnected || powerKit == null) {
            Logger.e(TAG, "PowerKit not connected : " + isPowerKitConnected);
            return;
        }
        boolean isApplySucceed = false;
        // i runs from 0 to MAX_APPLY_COUNT inclusive, so there are up to 4 attempts; the loop ends
        // on the first true result, and a RemoteException ends it at once.
        for (int i = 0; i <= MAX_APPLY_COUNT && !isApplySucceed; i++) {
            try {
                isApplySucceed = powerKit.applyForResourceUse(PACKAGE_NAME, 512,
                        APPLY_TIMEOUT_VSIM, APPLY_REASON_VSIM);
                Logger.d(TAG, "handleApplyForResourceUse, isApplySucceed : " + isApplySucceed);
            } catch (RemoteException e) {
                Logger.e(TAG, "calling PowerKit API error");
                break;
            }
        }
        // Reached after success, after all attempts return false, or after a RemoteException, so
        // the alarm is scheduled whenever the connection check passed; its 15-minute interval is
        // half of APPLY_TIMEOUT_VSIM.
        startTimer();
    }

    private void handleUnapplyForResourceUse() {
        Logger.d(TAG, "handleUnapplyForResourceUse");
        if (!isPowerKitConnected || powerKit == null) {
            Logger.e(TAG, "PowerKit not connected : " + isPowerKitConnected);
            return;
        }
        boolean isUnapplySucceed = false;
        try {
            // Uses the same package name and 512 as the apply; a false result or a RemoteException
            // is only logged, with no retry.
            isUnapplySucceed = powerKit.unapplyForResourceUse(PACKAGE_NAME, 512);
            Logger.d(TAG, "handleUnapplyForResourceUse, isUnapplySucceed : " + isUnapplySucceed);
        } catch (RemoteException e) {
            Logger.e(TAG, "calling PowerKit API error");

        }
    }

    /**
     * Schedules an ALARM-type timer with PowerKitService as its source and PowerKitTimerUpListener
     * as its listener, with TIMER_TIMEOUT (15 minutes) as its interval.
     */
    private void startTimer() {
        final TimerEntity timerEntity = new TimerEntity.Builder()
                .setFromService(PowerKitService.class)
                .setId(REPEAT_TAG + SUB_ACTION)
                .setInterval(TIMER_TIMEOUT)
                .setTag(REPEAT_TAG)
                .setType(TimerEntity.Type.ALARM)
                .setSubAction(SUB_ACTION)
                .setListener(PowerKitTimerUpListener.class)
                .build();
        Hive.INST.route(TimerService.class).schedule(timerEntity);
    }

    /**
     * Sets only the fields that identify the alarm, the same source, id and type that startTimer
     * uses, and passes them to TimerService.cancel.
     */
    private void cancelTimer() {
        final TimerEntity timerEntity = new TimerEntity.Builder()
                .setFromService(PowerKitService.class)
                .setId(REPEAT_TAG + SUB_ACTION)
                .setType(TimerEntity.Type.ALARM)
                .build();
        Hive.INST.route(TimerService.class).cancel(timerEntity);
    }
}
