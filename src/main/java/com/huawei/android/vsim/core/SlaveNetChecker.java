/*
 * Tests whether the slave vsim's data connection works and, after repeated failures, posts a
 * CONNECT_CHECK_FAILED event. checkConnectStatus starts an asynchronous check against either the
 * Skytone or the BAG server unless a check has already concluded or Wi-Fi is connected;
 * mConnCallback routes the result to onConnected or onDisconnected. A failure schedules a
 * DO_NET_CHECK alarm two minutes out, and the round ends after enough counted failures or five
 * minutes since the first one. mDataLock guards the round's count, first-failure time and finished
 * flag, and mTimeLock guards the alarm flag; resetChecker must run before a finished round can
 * start again.
 */
package com.huawei.android.vsim.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.vsim.qos.ConnectStatusTester;
import com.huawei.android.vsim.qos.QoSDataCollector;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.connection.ConnectionUtil;
import com.huawei.skytone.base.utils.connection.ICheckConnCallback;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimCoreService;

/**
 * 副卡连接检测器
 *
 */
public final class SlaveNetChecker {
    private static final String TAG = "SlaveNetChecker";

    /**
     * Both the retry delay and the age of the first failure after which the alarm flag is cleared
     * so a new alarm can be set.
     */
    private static final int PEROID_JUDGE_TIME = 2 * 60 * 1000;

    /**
     * Upper bound on time from the first recorded failure before giving up.
     */
    private static final int MAX_JUDGE_TIME = 5 * 60 * 1000;

    private static final int MAX_CHECK_TIME = 3;

    private static volatile SlaveNetChecker sInstance;

    /**
     * While true, startNetCheckTimer does nothing; firing of the alarm does not clear it, only
     * cancelNetCheckTimer or resetTimerFlag do.
     */
    private boolean mIsStartTimer = false;

    /**
     * Once true, checkConnectStatus returns early until resetChecker clears it.
     */
    private boolean mHasChecker = false;

    /**
     * Starts at 1 and rises only on failures with signal level 3 or more. Example: two such
     * failures raise it to 3, and the third failure gives up.
     */
    private int mCheckCount = 1;

    /**
     * -1 means no failure has been recorded in this round.
     */
    private long mFirstCheckTime = -1;

    private final Object mDataLock = new Object();

    private final Object mTimeLock = new Object();

    private PendingIntent mPendingIntent;

    private AlarmManager mAM;

    private SlaveNetChecker() {
        // One fixed intent with request code 0 is created once and reused for every check alarm.
        Intent intent = new Intent("com.huawei.skytone.DO_NET_CHECK");
        intent.setPackage("com.huawei.skytone");
        mPendingIntent = PendingIntent.getBroadcast(ContextUtils.getApplicationContext(), 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        mAM = (AlarmManager) ContextUtils.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 单例
     *
     * @return SlaveNetChecker
     */
    public static SlaveNetChecker getInstance() {
        if (sInstance == null) {
            synchronized (SlaveNetChecker.class) {
                if (sInstance == null) {
                    sInstance = new SlaveNetChecker();
                }
            }
        }
        return sInstance;
    }

    /**
     * check connect status
     */
    public void checkConnectStatus(boolean isSkytoneUrl) {
        synchronized (mDataLock) {
            LogX.i(TAG, "checkConnectStatus start ! isSkytone url:" + isSkytoneUrl);
            if (mHasChecker) {
                LogX.i(TAG, "checkConnectStatus has checked connect !");
                return;
            }
            if (Hive.INST.route(SysApiService.class).isWifiConnected()) {
                LogX.i(TAG, "checkConnectStatus is wifi !");
                return;
            }
        }
        // The check runs outside mDataLock; its result arrives through mConnCallback.
        if (isSkytoneUrl) {
            ConnectionUtil.checkSkytoneConn(mConnCallback);
        } else {
            ConnectionUtil.checkBAGConn(mConnCallback);
        }
    }

    private void onConnected() {
        synchronized (mDataLock) {
            mHasChecker = true;
            cancelNetCheckTimer();
            // Reports an empty connection status and clears the stored PS error list only when
            // that list is not empty.
            if (!StringUtils.isEmpty(VSimSpManager.getInstance().getPSErrList())) {
                ConnectStatusTester.connStatus("");
                VSimSpManager.getInstance().setPSErrList("");
            }
            Dispatcher.instance().send(47, null);
        }
    }

    private void onDisconnected() {
        synchronized (mDataLock) {
            if (mCheckCount >= MAX_CHECK_TIME) {
                mHasChecker = true;
                sendUpdateSlaveRequest();
                cancelNetCheckTimer();
                return;
            } else if (mFirstCheckTime > 0 && (System.currentTimeMillis() - mFirstCheckTime > MAX_JUDGE_TIME)) {
                mHasChecker = true;
                cancelNetCheckTimer();
                sendUpdateSlaveRequest();
                return;
            }
            // Also true on the first failure, while mFirstCheckTime is still -1, so the flag left
            // by an earlier round's alarm does not block scheduling.
            if (System.currentTimeMillis() - mFirstCheckTime >= PEROID_JUDGE_TIME) {
                LogX.i(TAG, "onDisconnected reset Timer flag !");
                resetTimerFlag();
            }
            if (mFirstCheckTime < 0) {
                LogX.i(TAG, "onDisconnected set mFirstCheckTime !");
                mFirstCheckTime = System.currentTimeMillis();
            }
            // A no-op while mIsStartTimer is still set, so failures inside the two-minute window
            // keep the alarm already pending.
            startNetCheckTimer(PEROID_JUDGE_TIME);
            if (VSimStatus.getStrengthsLevel() >= 3) {
                LogX.i(TAG, "onDisconnected checkcount :" + mCheckCount);
                mCheckCount++;
            }
        }
    }

    private void sendUpdateSlaveRequest() {
        LogX.i(TAG, "sendUpdateSlaveRequest !");
        VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.CONNECT_CHECK_FAILED, null));
    }

    /**
     * 重置Checker
     */
    public void resetChecker() {
        synchronized (mDataLock) {
            mHasChecker = false;
            mCheckCount = 1;
            mFirstCheckTime = -1;
            cancelNetCheckTimer();
        }
    }

    private void startNetCheckTimer(int time) {
        LogX.i(TAG, "startNetCheckTimer :" + time);
        synchronized (mTimeLock) {
            if (!mIsStartTimer) {
                if (mPendingIntent != null) {
                    if (mAM == null) {
                        mAM = (AlarmManager) ContextUtils.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    }
                    if (mAM != null) {
                        // Cancels any pending alarm for the shared intent before setting the new
                        // trigger time.
                        mAM.cancel(mPendingIntent);
                        long timeToTrigger = System.currentTimeMillis() + time;
                        mAM.setExact(AlarmManager.RTC, timeToTrigger, mPendingIntent);
                    }
                } else {
                    LogX.i(TAG, "startStateTimer mPendingIntent is null !!");
                }
                mIsStartTimer = true;
            }
        }
    }

    private void cancelNetCheckTimer() {
        LogX.i(TAG, "cancelNetCheckTimer ");
        synchronized (mTimeLock) {
            if (mIsStartTimer) {
                if (mPendingIntent != null) {
                    if (mAM == null) {
                        mAM = (AlarmManager) ContextUtils.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
                    }
                    if (mAM != null) {
                        mAM.cancel(mPendingIntent);
                    }
                } else {
                    LogX.i(TAG, "cancelStateTimer mPendingIntent is null !!");
                }
                mIsStartTimer = false;
            }
        }
    }

    /**
     * Clears only the flag and leaves any pending alarm scheduled.
     */
    private void resetTimerFlag() {
        synchronized (mTimeLock) {
            if (mIsStartTimer) {
                mIsStartTimer = false;
            }
        }
    }

    private final ICheckConnCallback mConnCallback = new ICheckConnCallback() {
        @Override
        public void call(long result) {
            // -1 is the only value treated as a failed check; any other result counts as
            // connected.
            if (result != -1L) {
                LogX.i(TAG, "mConnCallback onConnected !");
                int state = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
                // QoS collection starts only in states 203 and 204, the normal and limited slave
                // states.
                if (203 == state || 204 == state) {
                    QoSDataCollector.start(state);
                }
                onConnected();
            } else {
                LogX.i(TAG, "mConnCallback onDisconnected !");
                onDisconnected();
            }
        }
    };
}
