/*
 * Schedules an exact wall-clock alarm that broadcasts a short-period traffic report for the slave
 * vsim, with the period taken from the current strategy's report policy for the slave state.
 * setTimer compares the current slave IMSI with the one saved by saveReportTrafficInfo: on a
 * mismatch it falls back to setDefaultTimer's full period, otherwise it waits out the rest of the
 * period, picks a random delay after a gap of over an hour, or posts the report event at once. The
 * alarm flag, last report time and IMSI, pending intent and the slave state recorded by getPeriod
 * are shared under lock; needSetTimer reads that state, and timerFinish clears the flag when an
 * alarm has fired. setTimer, setDefaultTimer and cancelTimer return at once when the constructor
 * disabled the instance.
 */
package com.huawei.android.vsim.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.vsim.interfaces.model.traffic.report.ReportPolicy;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimCoreService;

/**
 * 客户短周期上报流量
 *
 */
public final class ShortTermTrafficTimer {
    private final String TAG = "ShortTermTrafficTimer";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ShortTermTrafficTimer instance;

    /**
     * Fixed once in the constructor; false only when the TA version service reports 5.
     */
    private boolean enable;

    /**
     * Set by setTimerWithParam and cleared by cancelTimer or timerFinish; needSetTimer returns its
     * negation when the slave state has not changed.
     */
    private volatile boolean hasTimer = false;

    /**
     * Written as a side effect of getPeriod, so it always reflects the state used for the latest
     * period lookup, or UNKNOWN_STATE when none matched.
     */
    private volatile State timerSlaveState = StateManager.UNKNOWN_STATE;

    private final AlarmManager alarmManager = (AlarmManager) ContextUtils.getApplicationContext()
        .getSystemService(Context.ALARM_SERVICE);

    private final Object lock = new Object();

    /**
     * Stays 0 until the first saveReportTrafficInfo, so any setTimer before that sees a gap over
     * 60 minutes and takes the random-delay branch.
     */
    private long lastReportTrafficTime = 0;

    // 定时器触发所需的最短时间
    private final long MINIMUM_TIME = 15 * 60 * 1000L;

    /**
     * Empty until the first saved report; setTimer goes straight to the full period whenever the
     * current slave IMSI differs from this.
     */
    private String lastReportTrafficImsi = "";

    private String slaveImsi = "";

    private final int INVALID_TA_VER = -2;

    /**
     * Replaced on every alarm set, so cancelTimer can only cancel the most recent alarm.
     */
    private volatile PendingIntent pendingIntent;

    /**
     * Used as the request code and bumped each time, so every refresh creates a new PendingIntent
     * instead of reusing the previous one.
     */
    private int intentCount = 0;

    /**
     * 单例
     */
    public static ShortTermTrafficTimer getInstance() {
        if (instance == null) {
            synchronized (ShortTermTrafficTimer.class) {
                if (instance == null) {
                    instance = new ShortTermTrafficTimer();
                }
            }
        }
        return instance;
    }

    private ShortTermTrafficTimer() {
        if (Hive.INST.route(TaVersionService.class).getCurrTaVersion() == 5
            && Hive.INST.route(TaVersionService.class).getCurrTaVersion() != INVALID_TA_VER) {
            enable = false;
            LogX.d(TAG, "not support ta version: " + Hive.INST.route(TaVersionService.class).getCurrTaVersion());
        } else {
            enable = true;
        }
    }

    /**
     * 按当前状态的上报周期设置流量上报定时器
     */
    public void setTimer() {
        if (!enable) {
            return;
        }
        // Refreshes slaveImsi from VSimStatus; it is empty when the current vsim is not the slave
        // type, which matches the initial empty lastReportTrafficImsi.
        getCurrentSlaveImsi();
        // 判断当前流量上报的卡是否和上次上报流量的卡一致，如果不是就设置默认的定时器，不进行最小时长的校验。
        if (!slaveImsi.equals(lastReportTrafficImsi)) {
            setDefaultTimer();
            return;
        }
        synchronized (lock) {
            long p;
            long currentTime = System.currentTimeMillis();
            long p2 = getPeriod();
            // getPeriod returns -1 with no strategy or an unmatched state; in that case no alarm
            // is set and any existing one is left in place.
            if (p2 <= 0) {
                LogX.d(TAG, "p is invalid");
                return;
            }
            p = p2;
            // 上报最小周期为15分钟
            if (p < MINIMUM_TIME) {
                p = MINIMUM_TIME;
            }
            // Example: policy 5 min is raised to 15 min, then with the hotspot on, the slave
            // working and an overrun period of 10 min it is lowered to 10 min.
            if (isChangeCycle()) {
                // 不能比异常封顶间隔大
                long overPeriod = VSimSpManager.getInstance().getrafficOverrunPeriod();
                if (p > overPeriod) {
                    p = overPeriod;
                }
            }
            // 距离上次上报流量超过60分钟，随机选取1分钟到周期之间的整分钟时长
            if (currentTime - lastReportTrafficTime > 60 * 60 * 1000L) {
                // Picks a whole number of minutes from 1 up to p/60000 - 1, so the first report
                // after a long gap is spread out. With p = 15 min, nextInt(14) gives 0..13 and p1
                // is 1..14 min. If p is under 2 min (the overrun cap can lower it) the bound would
                // be 0 or less, so the period p itself is used instead.
                int bound = (int) (p / (60 * 1000) - 1);
                long p1 = bound > 0 ? 60 * 1000L * (SafeRandom.nextInt(bound) + 1) : p;
                setTimerWithParam(p1);
                // 未到周期，按剩余时长设置定时器
            } else if (currentTime - lastReportTrafficTime < p) {
                // If the clock is now earlier than the last report, the elapsed time counts as
                // zero and the alarm is set for the full period.
                long temp2 = currentTime < lastReportTrafficTime ? lastReportTrafficTime : currentTime;
                long p3 = p - (temp2 - lastReportTrafficTime);
                setTimerWithParam(p3);
            } else {
                // 直接上报流量
                sendTrafficEvent();
            }
        }
    }

    /**
     * 按完整周期设置定时器
     */
    public void setDefaultTimer() {
        if (!enable) {
            return;
        }
        synchronized (lock) {
            long p;
            // Same clamping as setTimer, but the last report time is ignored and the whole period
            // is always used.
            long p2 = getPeriod();
            if (p2 <= 0) {
                LogX.d(TAG, "p is invalid");
                return;
            }
            p = p2;
            // 上报最小周期为15分钟
            if (p < MINIMUM_TIME) {
                p = MINIMUM_TIME;
            }
            if (isChangeCycle()) {
                // 不能比异常封顶间隔大
                long overPeriod = VSimSpManager.getInstance().getrafficOverrunPeriod();
                if (p > overPeriod) {
                    p = overPeriod;
                }
            }
            LogX.d(TAG, "setDefaultTimer period: " + p);
            setTimerWithParam(p);
        }
    }

    // 热点开启且副卡处于工作状态时，周期受异常封顶间隔限制
    private boolean isChangeCycle() {
        // The period is capped only when the Wi-Fi hotspot is on and the slave vsim is in its
        // working state.
        if (!Hive.INST.route(SysApiService.class).isWifiApEnable()) {
            LogX.d(TAG, "wifi ap is closed.");
            return false;
        }
        if (VSimManager.isSlaveWorkState()) {
            return true;
        } else {
            LogX.d(TAG, "slave state is pre.");
            return false;
        }
    }

    /**
     * 设置定时器
     *
     * @param p 上报时间
     */
    private void setTimerWithParam(long p) {
        synchronized (lock) {
            // Cancels the previous alarm first so only one traffic alarm is pending; this also
            // clears slaveImsi, which refreshPendingIntent then reads again.
            cancelTimer();
            long timeToTrigger = System.currentTimeMillis() + p;
            refreshPendingIntent();
            // RTC uses wall-clock time and does not wake the device, so the broadcast may arrive
            // late while it sleeps.
            alarmManager.setExact(AlarmManager.RTC, timeToTrigger, pendingIntent);
            hasTimer = true;
        }
        LogX.d(TAG, "set timer in " + p / 60000 + " min");
    }

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        if (!enable) {
            return;
        }
        synchronized (lock) {
            // Does nothing before the first alarm has been set, since no pending intent exists
            // yet.
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                slaveImsi = "";
                hasTimer = false;
                LogX.d(TAG, "cancel timer");
            }
        }
    }

    /**
     * 判断是否需要设置定时器
     */
    public boolean needSetTimer(State slaveState) {
        synchronized (lock) {
            // Never asks for a timer unless the slave is serving; a changed slave state forces a
            // reset even while an alarm is pending.
            if (!VSimManager.isSlaveServingState()) {
                return false;
            }
            if (!timerSlaveState.equals(slaveState)) {
                LogX.d(TAG, "timer slave state changed, need reset timer");
                return true;
            }
            LogX.d(TAG, "has timer:" + hasTimer);
            return !hasTimer;
        }
    }

    /**
     * 处理定时器到期事件
     */
    public void timerFinish() {
        synchronized (lock) {
            hasTimer = false;
        }
    }

    /**
     * 保存流量上报信息
     */
    public void saveReportTrafficInfo() {
        synchronized (lock) {
            // The time and IMSI saved here are what setTimer uses to decide between remaining
            // time, random delay, immediate report or full period.
            lastReportTrafficTime = System.currentTimeMillis();
            getCurrentSlaveImsi();
            lastReportTrafficImsi = slaveImsi;
        }
    }

    /**
     * 获取定时器时长
     */
    private long getPeriod() {
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            return -1;
        }
        // Policies are read by index (preload 0, normal 1, limited 2), so the limited state needs
        // at least three entries.
        ReportPolicy[] reportPolices = currStrategy.getStrategy().getReportPolicy();
        long period;
        int state = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        if (state == 202) {
            timerSlaveState = StateManager.SLAVE_PRELOAD_STATE;
            period = reportPolices[0].getP();
            LogX.d(TAG, "set timer in p:" + period + "s");
        } else if (state == 203) {
            timerSlaveState = StateManager.SLAVE_NORMAL_STATE;
            period = reportPolices[1].getP();
            LogX.d(TAG, "set timer in p:" + period + "s");
        } else if (state == 204) {
            timerSlaveState = StateManager.SLAVE_LIMITED_STATE;
            period = reportPolices[2].getP();
            LogX.d(TAG, "set timer in p:" + period + "s");
        } else {
            timerSlaveState = StateManager.UNKNOWN_STATE;
            LogX.d(TAG, "state not match");
            return -1;
        }
        // 存储的p值单位是s，但闹钟设时单位是ms，故乘以1000
        return period * 1000;
    }

    private void refreshPendingIntent() {
        Bundle bundle = new Bundle();
        getCurrentSlaveImsi();
        // The IMSI is encoded unless it is empty, in which case the empty string is passed as is.
        bundle.putString("slaveImsi", StringUtils.isEmpty(slaveImsi) ? slaveImsi : SecureUtils.internalEncode(slaveImsi));
        bundle.putBoolean("isShortTermTimer", true);
        int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        bundle.putInt("subId", subId);
        // The package is set so the broadcast reaches only that package's receiver.
        Intent intent = new Intent("com.huawei.vsim.action.SIM_TRAFFIC");
        intent.setPackage("com.huawei.skytone");
        intent.putExtras(bundle);
        pendingIntent = PendingIntent.getBroadcast(ContextUtils.getApplicationContext(), intentCount++, intent,
            PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void sendTrafficEvent() {
        // Carries the same extras as the alarm broadcast but hands the event directly to
        // VSimManager, so the immediate branch and the alarm path look alike to the handler.
        SafeBundle bundle = new SafeBundle();
        getCurrentSlaveImsi();
        bundle.putString("slaveImsi", StringUtils.isEmpty(slaveImsi) ? slaveImsi : SecureUtils.internalEncode(slaveImsi));
        bundle.putBoolean("isShortTermTimer", true);
        int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        bundle.putInt("subId", subId);
        Event event = new Event(Event.TYPE.SIM_TRAFFIC, bundle);
        VSimManager.getInstance().handleEventAsync(event);
    }

    private void getCurrentSlaveImsi() {
        // Only vsim type 2 is treated as the slave; any other type leaves slaveImsi empty.
        if (VSimStatus.getVsimType() == 2) {
            slaveImsi = VSimStatus.getImsi();
        } else {
            LogX.d(TAG, "current vsim is not slavevsim");
            slaveImsi = "";
        }
    }
}
