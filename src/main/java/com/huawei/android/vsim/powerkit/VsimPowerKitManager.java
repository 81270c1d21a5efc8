/*
 * Decides whether the VSIM service should hold a PowerKit keep-alive grant, and applies for it or
 * releases it. Framework events, UI foreground and AIDL unbind subscriptions, and a repeating
 * alarm each submit work to one executor. There, isNeedKeepAlive combines a UI-foreground flag
 * with the VSIM status code. The switch-on path skips that test and applies directly. Applying
 * first connects lazily to PowerKit, then retries the grant, records the result in an atomically
 * replaced status, and arms the repeating alarm. Releasing cancels the alarm only when PowerKit
 * confirms the release. All entry points except the alarm are ignored before EMUI 10 or without
 * privacy consent.
 */
package com.huawei.android.vsim.powerkit;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.collect.Sets;
import com.huawei.android.powerkit.HuaweiPowerKit;
import com.huawei.android.powerkit.PowerKitConnection;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.TimerThreadExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.framework.beans.annotation.OnSubscribe;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.ui.AIDLUnbindEvent;
import com.huawei.skytone.service.ui.UIForegroundStatusEvent;
import com.huawei.skytone.service.vsimlogic.VSimLogicService;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

/**
 * 保活管理器，跟进VSIM连接状态和业务状态，调用PowerKit接口申请保活或停止保活。
 * 需要保活的VSIM连接状态码：103，104，201，202，204，203
 * 需要保活的条件：
 * 1. VSIM连接处于以上状态时，直接将其视为需要保活的状态
 * 2. 其余状态时，判断UI是否在前台。
 */
@Bean
public class VsimPowerKitManager extends Flow implements Dispatcher.Handler {
    private static final String TAG = "VsimPowerKitManager";

    /**
     * The alarm fires every 15 × 60 × 1000 = 900,000 ms, and each grant asks for 30 × 60 × 1000 =
     * 1,800,000 ms. A TIME_UP re-application therefore comes due about halfway through a grant.
     */
    interface Constants {
        /**
         * 查询VSIM计时器时间间隔
         */
        long REPEAT_INTERVAL_MS = 15 * 60 * 1000;

        /**
         * 申请PowerKit保活时长
         */
        long APPLY_TIMEOUT_MS = 30 * 60 * 1000;

        /**
         * 计时器tag
         */
        String ALARM_TAG = "VSIM_POWERKIT_TAG";

        /**
         * UI前台进程的包名
         */
        String FOREGROUND_PACKAGE_NAME = "com.huawei.hiskytone";

        /**
         * PowerKit需要使用的包名
         */
        String PACKAGE_NAME = "com.huawei.skytone";

        /**
         * PowerKit需要使用的保活理由
         */
        String APPLY_REASON = "apply resource use for skytone";

        /**
         * 计时器子Action
         */
        String ALARM_SUB_ACTION = "VSIM_POWERKIT_SUB_ACTION";

        /**
         * The apply loop tests applyCount <= MAX_RETRY_COUNT, so a value of 3 allows up to four
         * calls: applyCount 0, 1, 2 and 3.
         */
        int MAX_RETRY_COUNT = 3;

        int SWITCH_ON_EVENT = 10;

        /**
         * VSIM连接状态码集合：VSIM处于以下状态码时，VSIM连接需要保活。
         */
        Set<Integer> KEEP_ALIVE_STATUS_CODES = Sets.newHashSet(103, 104, 201, 202, 204, 203);
    }

    /**
     * 保活触发原因
     */
    enum TriggerType {
        /**
         * 模块初始化完成
         */
        INIT_COMPLETE,

        /**
         * 开关打开
         */
        SWITCH_ON,

        /**
         * VSIM连接状态变化
         */
        VSIM_STATE_CHANGE,

        /**
         * UI前台状态变化
         */
        UI_FOREGROUND,

        /**
         * AIDL解绑
         */
        AIDL_UNBIND,

        /**
         * 计时器时间到
         */
        TIME_UP
    }

    /**
     * 保活状态描述
     */
    static class PowerKitStatus {
        /**
         * 是否已连接PowerKit，能调用申请保活和停止保活接口
         */
        boolean connected = false;

        /**
         * 是否处于申请PowerKit保活后的时间内
         */
        boolean keepingAlive = false;

        /**
         * Used for the initial status, so the state starts as not connected and not keeping alive.
         */
        PowerKitStatus() {
        }

        /**
         * updateStatus always builds a new instance with this constructor, so compareAndSet can
         * detect a replacement by reference.
         */
        public PowerKitStatus(boolean isConnected, boolean isKeepingAlive) {
            this.connected = isConnected;
            this.keepingAlive = isKeepingAlive;
        }

        public PowerKitStatus setConnected(boolean isConnected) {
            this.connected = isConnected;
            return this;
        }

        public PowerKitStatus setKeepingAlive(boolean isKeepingAlive) {
            this.keepingAlive = isKeepingAlive;
            return this;
        }

        public boolean getConnected() {
            return connected;
        }

        public boolean getKeepingAlive() {
            return keepingAlive;
        }
    }

    /**
     * This status is read and replaced both from executor tasks and from the PowerKit connection
     * callbacks. handleApplyForResourceUse and handleUnapplyForResourceUse both gate on its
     * connected flag.
     */
    private final AtomicReference<PowerKitStatus> status = new AtomicReference<>(new PowerKitStatus());

    /**
     * Assigned only in tryConnect. A non-null value means a connection was requested; the
     * connected flag in status tells whether the service is actually usable.
     */
    private HuaweiPowerKit mPowerKit;

    /**
     * Every event handler and the alarm listener submit their decision logic here rather than
     * running it on the calling thread.
     */
    private final TimerThreadExecutor executor = new TimerThreadExecutor(1, 1, TAG);


    /************************* PowerKit连接相关 ************************** start*/

    private void tryConnect() {
        // Only the first call creates the PowerKit instance. Later calls rely on the connected
        // flag that the callbacks maintain.
        if (null != mPowerKit) {
            return;
        }
        // This promise is completed in onServiceConnected and lets tryConnect wait for the binding
        // to finish.
        Promise<Integer> promise = new Promise<>();
        mPowerKit = HuaweiPowerKit.getInstance(ContextUtils.getApplicationContext(),
                new PowerKitConnection() {
                    @Override
                    public void onServiceDisconnected() {
                        // Clearing keepingAlive as well means that, once connected again, the next
                        // apply is not skipped as "Already keeping".
                        updateStatus(false, false);
                        LogX.d(TAG, "onServiceDisconnected");
                    }

                    @Override
                    public void onServiceConnected() {
                        LogX.d(TAG, "onServiceConnected");
                        // Marks the service usable while keeping whatever keepingAlive value was
                        // already recorded.
                        updateStatus(true, status.get().getKeepingAlive());
                        promise.complete(0, null);
                    }
                });
        // Blocks the executor thread for up to 10,000 ms. The connected check that follows
        // tryConnect then sees the result of the first binding. The promise value itself is not
        // used.
        promise.result(10 * 1000L);
    }

    /************************* PowerKit连接相关 ************************** end*/

    /************************* 事件处理 ************************** start*/

    @OnEvent({6, 0, Constants.SWITCH_ON_EVENT})
    @Override
    public void handleEvent(final int event, final Bundle data) {
        // The EMUI and privacy gate runs on the caller's thread, so rejected events are never
        // queued.
        if (!isNeedHandle()) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Event codes: 0 is a VSIM state change, 6 is init complete, and
                // Constants.SWITCH_ON_EVENT (10) is switch on.
                switch (event) {
                    case 0:
                        Logger.d(TAG, "VSim state change");
                        // A state change without a bundle carries no status to judge, so it is
                        // dropped.
                        if (null == data) {
                            return;
                        }
                        int oldStatus = data.getInt("vsimoldstatus");
                        int newStatus = data.getInt("vsimstatus");
                        // Only real transitions are handled. For example, an old and new status of
                        // 201 and 201 does nothing, while 101 to 201 re-evaluates.
                        if (oldStatus != newStatus) {
                            handleVSimStateChange(newStatus);
                        }
                        break;
                    case 6:
                        LogX.d(TAG, "Init complete");
                        handleInitComplete();
                        break;
                    case Constants.SWITCH_ON_EVENT:
                        LogX.d(TAG, "Switch on");
                        handleSwitchOn();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @OnSubscribe
    public void onUIForegroundEvent(final UIForegroundStatusEvent event) {
        // Logged before the gate, so the event shows up even when handling is disabled.
        Logger.i(TAG, String.format(Locale.ENGLISH, "onUIForegroundEvent. Need to judge keep alive. UI foreground: %s", event.isUiForeground()));
        if (!isNeedHandle()) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Combines the foreground flag carried by the event with the VSIM status code
                // queried at the time the task runs.
                if (isNeedKeepAlive(event.isUiForeground(), Hive.INST.route(VSimLogicService.class).getVSimStatusCode())) {
                    Logger.i(TAG, "Need to keep alive");
                    handleApplyForResourceUse(TriggerType.UI_FOREGROUND);
                } else {
                    Logger.i(TAG, "No need to keep alive");
                    handleUnapplyForResourceUse();
                }
            }
        });
    }

    @OnSubscribe
    public void onAIDLUnbindEvent(AIDLUnbindEvent event) {
        Logger.i(TAG, "onAIDLUnbindEvent. Need to judge keep alive");
        if (!isNeedHandle()) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                Logger.i(TAG, "AIDL unbind. Need to judge keep alive.");
                // AIDL解绑默认UI在后台
                if (isNeedKeepAlive(false, Hive.INST.route(VSimLogicService.class).getVSimStatusCode())) {
                    Logger.i(TAG, "Need to keep alive");
                    // With the UI treated as background, only the current VSIM status code decides
                    // the outcome here.
                    handleApplyForResourceUse(TriggerType.AIDL_UNBIND);
                } else {
                    Logger.i(TAG, "No need to keep alive");
                    handleUnapplyForResourceUse();
                }
            }
        });
    }

    /**
     * Alarm callbacks are routed onto the same executor as event handling instead of running
     * PowerKit calls directly.
     */
    private final VSimCommonTimer.OnVSimAlarmListener REPEAT_LISTENER = new VSimCommonTimer.OnVSimAlarmListener() {
        @Override
        public void onAlarm() {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    LogX.d(TAG, "REPEAT_LISTENER onAlarm enter.");
                    onTimeUp();
                }
            });
        }
    };

    /**
     * Passes TIME_UP, which bypasses the "already keeping" check, so a still-needed grant is
     * renewed for another 30 minutes on each alarm.
     */
    private void onTimeUp() {
        Logger.i(TAG, "Time up. Need to judge keep alive.");
        if (isNeedKeepAlive(SysUtils.isForeground(Constants.FOREGROUND_PACKAGE_NAME), Hive.INST.route(VSimLogicService.class).getVSimStatusCode())) {
            Logger.i(TAG, "Need to keep alive");
            handleApplyForResourceUse(TriggerType.TIME_UP);
        } else {
            Logger.i(TAG, "No need to keep alive");
            handleUnapplyForResourceUse();
        }
    }

    /**
     * Evaluates the starting state with a live foreground check on the UI package and the current
     * VSIM status.
     */
    private void handleInitComplete() {
        Logger.i(TAG, "Init complete. Need to judge keep alive.");
        if (isNeedKeepAlive(SysUtils.isForeground(Constants.FOREGROUND_PACKAGE_NAME), Hive.INST.route(VSimLogicService.class).getVSimStatusCode())) {
            Logger.i(TAG, "Need to keep alive");
            handleApplyForResourceUse(TriggerType.INIT_COMPLETE);
        } else {
            Logger.i(TAG, "No need to keep alive");
            handleUnapplyForResourceUse();
        }
    }

    /************************* 事件处理 ************************** end*/

    /*************************** 业务处理 ************************** start */

    private boolean isNeedHandle() {
        // Both checks must pass. The EMUI version is tested first, so the privacy service is only
        // queried on EMUI 10.x.
        if (!EmuiBuildVersion.isEmui10x()) {
            LogX.e(TAG, "emui version less than 10.0, return.");
            return false;
        }

        if (!Hive.INST.route(PrivacyService.class).isAllowPrivacy()) {
            LogX.i(TAG, "Privacy not agreed. Ignore.");
            return false;
        }
        return true;
    }

    /**
     * Applies without calling isNeedKeepAlive, even with the UI in the background. The next alarm
     * or event then re-evaluates and may release the grant.
     */
    private void handleSwitchOn() {
        Logger.i(TAG, "Switch on. Keep alive immediately.");
        handleApplyForResourceUse(TriggerType.SWITCH_ON);
    }

    private void handleVSimStateChange(int vsimStatus) {
        Logger.i(TAG, "VSim state change. Need to judge keep alive.");
        // Uses the new status from the event bundle rather than querying VSimLogicService, so the
        // decision reflects the transition being handled.
        if (isNeedKeepAlive(SysUtils.isForeground(Constants.FOREGROUND_PACKAGE_NAME), vsimStatus)) {
            Logger.d(TAG, "Need to keep alive");
            handleApplyForResourceUse(TriggerType.VSIM_STATE_CHANGE);
        } else {
            Logger.d(TAG, "No need to keep alive");
            handleUnapplyForResourceUse();
        }
    }

    /**
     * Examples: background with status 201 gives true; background with 101 gives false; foreground
     * with any status gives true.
     */
    private boolean isNeedKeepAlive(boolean isForeground, int vsimStatus) {
        Logger.d(TAG, String.format(Locale.ENGLISH, "isForeground: %s, vsimStatus: %s", isForeground, vsimStatus));
        return isForeground || Constants.KEEP_ALIVE_STATUS_CODES.contains(vsimStatus);
    }

    private void handleApplyForResourceUse(TriggerType triggerType) {
        LogX.d(TAG, "handleApplyForResourceUse for TriggerType: " + triggerType);
        // 确保已经连接PowerKit
        tryConnect();
        // If the connection has not come up within tryConnect's wait, nothing is applied and no
        // alarm is armed. Only a later trigger tries again.
        if (!status.get().getConnected() || null == mPowerKit) {
            LogX.e(TAG, "PowerKit not connected : " + status.get().getConnected());
            return;
        }
        // TIME_UP时，即使处于保活中也再次申请
        if (status.get().getKeepingAlive() && triggerType != TriggerType.TIME_UP) {
            Logger.d(TAG, "Already keeping.");
            return;
        }
        // applyCount counts attempts. isApplySucceed becomes the recorded keepingAlive value after
        // the loop.
        int applyCount = 0;
        boolean isApplySucceed = false;
        // 申请失败时重试，抛RemoteException时停止
        while (applyCount <= Constants.MAX_RETRY_COUNT && !isApplySucceed) {
            try {
                // The same 65535 value is passed to unapplyForResourceUse, so an apply and its
                // release refer to the same resource.
                isApplySucceed = mPowerKit.applyForResourceUse(Constants.PACKAGE_NAME,
                        65535, Constants.APPLY_TIMEOUT_MS,
                        Constants.APPLY_REASON);
                LogX.d(TAG, "handleApplyForResourceUse, isApplySucceed : " + isApplySucceed);
            } catch (RemoteException e) {
                LogX.e(TAG, "calling PowerKit API error");
                break;
            }
            applyCount++;
        }
        // A failed or aborted apply leaves keepingAlive false, so the next trigger of any type
        // attempts the apply again.
        updateStatus(status.get().getConnected(), isApplySucceed);
        // 申请保活不成功也需要计时
        VSimCommonTimer.getInstance().requestAlarmManagerTimer(1,
                Constants.REPEAT_INTERVAL_MS, Constants.ALARM_TAG, REPEAT_LISTENER, Constants.ALARM_SUB_ACTION);
    }

    /**
     * When disconnected, this only resets the local keepingAlive flag. No PowerKit call is made
     * and the repeating alarm is left running.
     */
    private void handleUnapplyForResourceUse() {
        LogX.d(TAG, "handleUnapplyForResourceUse");
        if (!status.get().getConnected() || null == mPowerKit) {
            LogX.e(TAG, "PowerKit not connected : " + status.get().getConnected());
            updateStatus(status.get().connected, false);
            return;
        }
        // Nothing is held, so there is nothing to release, and the alarm is left as it is.
        if (!status.get().getKeepingAlive()) {
            Logger.d(TAG, "Not keeping yet.");
            return;
        }
        boolean isUnapplySucceed = false;
        try {
            isUnapplySucceed = mPowerKit.unapplyForResourceUse(Constants.PACKAGE_NAME, 65535);
            LogX.d(TAG, "handleUnapplyForResourceUse, isUnapplySucceed : " + isUnapplySucceed);
        } catch (RemoteException e) {
            LogX.e(TAG, "calling PowerKit API error");
        }
        // If the release returns false or throws, keepingAlive stays true and the alarm keeps
        // firing. The next onTimeUp then re-evaluates and can try the release again.
        if (isUnapplySucceed) {
            updateStatus(status.get().getConnected(), false);
            // 停止循环计时器
            VSimCommonTimer.getInstance().cancelAlarmManagerTimer(REPEAT_LISTENER, Constants.ALARM_SUB_ACTION);
        }
    }

    /*************************** 业务处理 ************************** end */

    /********************* 状态变量操作 ************************* start*/

    private void updateStatus(boolean isConnected, boolean isKeepingAlive){
        // compareAndSet succeeds only if no other thread replaced the status between the get and
        // the set. Otherwise this update is discarded and the newer status stays.
        PowerKitStatus expect = status.get();
        status.compareAndSet(expect, new PowerKitStatus(isConnected, isKeepingAlive));
    }

    /********************* 状态变量操作 ************************* end*/

    /**
     * Creator of the service hub entry (VsimPowerKitManagerHubInfo, group Iz.b): the flow's managed bean.
     */
    public static class Creator implements Supplier<Object> {
        /**
         * Supplies the instance managed by BeanFactory instead of constructing a new manager, so
         * hub users and event dispatch share one status and one alarm listener.
         */
        @Override
        public Object get() {
            return BeanFactory.getBean(VsimPowerKitManager.class);
        }
    }
}
