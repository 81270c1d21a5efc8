/*
 * Applies the resident policy to the virtual SIM service. It starts the service, stops it, or
 * keeps it up for a timed cycle and sets an alarm that stops it afterwards. The single eager
 * instance restores the saved policy on creation. updatePolicy replaces it with new data,
 * initService applies it at start-up and check re-applies it when events arrive. Each of these
 * first calls canApplyPolicy, which starts the service and returns false when privacy is allowed
 * or the VSim slot is valid. A stop requested while the UI is in the foreground is recorded in
 * isStopServiceSuspended and tried again by a later check.
 */
package com.huawei.android.vsim.persistentpolicy;

import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 常驻策略管理器
 *
 */
public class PersistentPolicyManager {
    // TAG
    private static final String TAG = "PersistentPolicyManager";

    // 常驻策略周期闹钟action
    private static final String ALARM_ACTION = "persistent_policy_service_ACTION";

    // instance
    private static final PersistentPolicyManager INSTANCE = new PersistentPolicyManager();

    // 锁
    private final Object lock = new Object();

    // 停止服务是否被挂起
    private final AtomicBoolean isStopServiceSuspended = new AtomicBoolean(false);

    // 是否有策略任务在执行
    private final AtomicBoolean isRunning = new AtomicBoolean(false);

    // 监听器
    private final VSimCommonTimer.OnVSimAlarmListener listener =
        new VSimCommonTimer.OnVSimAlarmListener() {
            // Fires when the periodic up-time set by startServiceInPolicy ends, and stops the
            // service.
            @Override
            public void onAlarm() {
                LogX.i(TAG, "onAlarm");
                stopService();
            }
        };

    // 策略
    private final PersistentPolicyData policy = new PersistentPolicyData();

    private PersistentPolicyManager() {
        // Runs during class initialization, because INSTANCE is created eagerly.
        String data = VSimSpManager.getInstance().getPersistentPolicy();
        policy.restore(data);
        LogX.i(TAG, "restore " + policy.toString());
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static PersistentPolicyManager getInstance() {
        return INSTANCE;
    }

    /**
     * 更新策略数据
     *
     * @param version1Data 策略数据
     */
    public void updatePolicy(String version1Data) {
        LogX.i(TAG, "updatePolicy start");
        // Marks an update in progress so that check returns early. The finally block clears the
        // flag whatever path is taken.
        isRunning.compareAndSet(false, true);

        PersistentPolicyData newPolicy = new PersistentPolicyData();
        // Parsed before the privacy check, so the finally block always has a policy to copy.
        newPolicy.restore(version1Data);
        try {
            // 已同意隐私协议或预置版不执行策略
            if (!canApplyPolicy()) {
                LogX.i(TAG, "privacy agreed or preset version, update end");
                return;
            }
            // Because isEquals ignores expiry and durations, a changed expiry on an unchanged
            // sticky policy is not acted on here, although it is still copied below.
            if (policy.isEquals(newPolicy)) {
                LogX.i(TAG, "policy not changed");
                return;
            }
            handlePolicyChanged(newPolicy);
        } finally {
            // Runs on every path, including the early returns, so the in-memory policy always
            // follows the latest data.
            synchronized (lock) {
                policy.copy(newPolicy);
            }
            isRunning.compareAndSet(true, false);
            LogX.i(TAG, "updatePolicy end");
        }
    }

    /**
     * 初始化服务
     */
    public void initService() {
        LogX.i(TAG, "initService start " + policy.toString());
        // 已同意隐私协议或预置版不执行策略
        if (!canApplyPolicy()) {
            LogX.i(TAG, "privacy agreed or preset version, init end");
            return;
        }
        // An expired policy starts the service whatever its type.
        if (policy.isExpire()) {
            LogX.e(TAG, "policy expired, start service");
            startService();
            return;
        }
        int type = policy.getType();
        switch (type) {
            case PersistentPolicyData.STICKY: // 常驻模式拉起服务
                startService();
                break;
            case PersistentPolicyData.NOT_STICKY: // 非常驻
                LogX.i(TAG, "not sticky, do NOT start service");
                break;
            case PersistentPolicyData.OPTIONAL_STICKY: // 周期性常驻
                Pair<Boolean, Long> cycle = getNewCycle();
                LogX.i(TAG, "getNewCycle " + cycle.first + ", " + cycle.second);
                if (cycle.first && cycle.second > 0L) {
                    // Passes the remaining up-time and the full cycle. A new start timestamp is
                    // saved only when the two are equal, which is how a fresh cycle begins.
                    startServiceInPolicy(cycle.second, policy.getPolicyCycle());
                } else {
                    LogX.e(TAG, "not in cycle, do NOT start service");
                }
                break;
            default:
                LogX.e(TAG, "wrong type");
        }
        LogX.i(TAG, "initService end");
    }

    /**
     * 检测策略
     */
    public void check() {
        LogX.i(TAG, "check start");

        // 已同意隐私协议或预置版不执行策略
        if (!canApplyPolicy()) {
            LogX.i(TAG, "privacy agreed or preset version, check end");
            return;
        }
        if (isRunning.get()) {
            LogX.e(TAG, "running task exists");
            return;
        }
        // The cycle alarm is cancelled before starting, so an expired policy is not later stopped
        // by it.
        if (policy.isExpire()) {
            LogX.i(TAG, "policy expired, stop service");
            VSimCommonTimer.getInstance().cancelAlarmManagerTimer(listener, ALARM_ACTION);
            startService();
            return;
        }
        // A stop was postponed earlier. A periodic policy retries the stop directly, and other
        // types re-run the whole change handling, which for a not-sticky policy stops again.
        if (isStopServiceSuspended.get()) {
            LogX.i(TAG, "policy update suspended, re-handle");
            if (policy.getType() == PersistentPolicyData.OPTIONAL_STICKY) {
                stopService();
            } else {
                handlePolicyChanged(policy);
            }
        } else if (policy.getType() == PersistentPolicyData.OPTIONAL_STICKY
            && !VSimStatus.isVSimServiceRunning()) {
            // 周期性常驻策略判断服务
            Pair<Boolean, Long> cycle = getNewCycle();
            LogX.i(TAG, "getNewCycle in check " + cycle.first + ", " + cycle.second);
            // If the service is down during the up-phase it is restarted for the remaining time.
            // Otherwise it is in the down-phase, and stopService enforces that.
            if (cycle.first && cycle.second > 0L) {
                startServiceInPolicy(cycle.second, policy.getPolicyCycle());
            } else {
                stopService();
            }
        }
        LogX.i(TAG, "check end");
    }

    // 判断是否可以执行策略
    private boolean canApplyPolicy() {
        // Returning false also starts the service, so "do not apply policy" means "keep the
        // service running".
        int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        if (PrivacyUtils.isAllowPrivacy()
            || Hive.INST.route(VSimInterfaceService.class).isSlotIdValid(subId)) {
            startService();
            return false;
        }
        return true;
    }

    private void handlePolicyChanged(PersistentPolicyData newPolicy) {
        LogX.i(TAG, "handlePolicyChanged");

        // An expired new policy cancels any cycle alarm and keeps the service up.
        if (newPolicy.isExpire()) {
            LogX.e(TAG, "policy expired");
            VSimCommonTimer.getInstance().cancelAlarmManagerTimer(listener, ALARM_ACTION);
            startService();
            return;
        }

        switch (newPolicy.getType()) {
            case PersistentPolicyData.NOT_STICKY: // 非常驻
                stopService();
                VSimCommonTimer.getInstance().cancelAlarmManagerTimer(listener, ALARM_ACTION);
                break;
            case PersistentPolicyData.STICKY: // 拉起服务
                startService();
                VSimCommonTimer.getInstance().cancelAlarmManagerTimer(listener, ALARM_ACTION);
                break;
            case PersistentPolicyData.OPTIONAL_STICKY: // 周期性
                VSimCommonTimer.getInstance().cancelAlarmManagerTimer(listener, ALARM_ACTION);
                // The full cycle is passed twice so that a new start timestamp is saved and the
                // cycle restarts from now.
                startServiceInPolicy(newPolicy.getPolicyCycle(), newPolicy.getPolicyCycle());
                break;
            default:
                LogX.e(TAG, "wrong type");
        }
    }

    // 拉起虚拟卡服务
    private void startService() {
        // Does nothing if the service is already running.
        if (VSimStatus.isVSimServiceRunning()) {
            LogX.i(TAG, "service is running, do NOT restart");
            return;
        }
        Context context = ContextUtils.getApplicationContext().getApplicationContext();
        Intent intent = new Intent(context, Hive.INST.route(VSimCoreService.class).getVSimClass());
        ContextUtils.getApplicationContext().startService(intent);
    }

    // 在策略期间拉起服务
    private void startServiceInPolicy(long cycle, long policyCycle) {
        LogX.i(TAG, "startServiceInPolicy " + cycle);
        if (cycle <= 0L) {
            LogX.e(TAG, "invalid cycle, do NOT start service");
            return;
        }
        // getNewCycle returns the full cycle both for a first run and after a whole up-and-down
        // period, so the timestamp is renewed in those cases as well.
        if (cycle == policyCycle) { // 第一次设置闹钟时保存时间
            VSimSpManager.getInstance().setPersistentPolicyTs(System.currentTimeMillis());
        }
        VSimCommonTimer.getInstance()
            .requestAlarmManagerTimer(1, cycle, TAG, listener, ALARM_ACTION);

        startService();
    }

    // 关闭服务
    private void stopService() {
        LogX.i(TAG, "stopService start");

        // 同意隐私协议不关闭服务
        if (PrivacyUtils.isAllowPrivacy()) {
            LogX.i(TAG, "privacy allowed, do NOT stop service");
            return;
        }
        // Stopping while the UI is in front is postponed by setting the flag; check later sees it
        // and tries again.
        if (VSimPackageUtils.isUiForeground()) {
            LogX.i(TAG, "uiforeground, do NOT stop service");
            isStopServiceSuspended.compareAndSet(false, true);
            return;
        }
        // The flag is cleared before the stop proceeds, so the next check does not repeat it.
        isStopServiceSuspended.compareAndSet(true, false);
        LogX.i(TAG, "ready to disable vsim and stopService");
        VSimManager.getInstance().disableVSimInnerAsync(true, 18);
        Intent intent = new Intent(ContextUtils.getApplicationContext().getApplicationContext(),
            Hive.INST.route(VSimCoreService.class).getVSimClass());
        ContextUtils.getApplicationContext().stopService(intent);
        LogX.i(TAG, "stopService end");
    }

    // 判断当前策略周期
    private Pair<Boolean, Long> getNewCycle() {
        // Returns whether the current time falls in the up-phase, and how many milliseconds of it
        // remain. With cycle 3,600,000 and interval 7,200,000: an elapsed time of 1,000,000 gives
        // (true, 2,600,000); 5,000,000 gives (false, 0); 11,000,000 gives (true, 3,600,000). No
        // saved timestamp gives (true, full cycle).
        long oldTime = VSimSpManager.getInstance().getPersistentPolicyTs();
        long value = System.currentTimeMillis() - oldTime;
        long cycle = policy.getPolicyCycle();
        long internal = policy.getPolicyInterval();
        LogX.d(TAG, "policy cycle " + System.currentTimeMillis() + "-" + oldTime + "=" + value);
        if (oldTime <= 0L) {
            return new Pair<>(true, cycle);
        } else if (value < cycle) {
            return new Pair<>(true, cycle - value);
        } else if (value < cycle + internal) {
            return new Pair<>(false, 0L);
        } else {
            return new Pair<>(true, cycle);
        }
    }
}
