/*
 * Tracks whether the slave card's network is in service, using one alarm timer, a cycle read from
 * SP, and a drop/register time persisted in SP. Event 48 and startRegisterSlave record that time
 * and arm the timer. Event 47 marks the network normal, and event 6 re-checks a persisted time
 * after start-up. Event 9 clears everything, and event 0 clears when the status is 102. When the
 * timer fires, or the persisted time is older than a cycle, and both the PS and CS registration
 * states are non-zero, the slave net status is set to false. The core service is then notified and
 * event 46 is sent. startTime and isUpdateNormalStated are shared by every path and the timer
 * callback.
 */
package com.huawei.android.vsim.logic.slaveabnormal.flow;

import android.os.Bundle;

import com.huawei.android.vsim.cache.SwitchPolicyCache;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.logic.slaveabnormal.utils.SwitchCardUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.service.vsim.VSimCoreService;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 处理从卡卡异常相关状态.
 *
 */
@Bean
public class SlaveHealthStateMgr extends Flow implements Dispatcher.Handler {
    private static final String TAG = "SlaveHealthStateMgr";
    /**
     * REPEAT_SUBACTION.
     */
    public static final String REPEAT_SUBACTION = "Slave_network_status_REPEAT_SUBACTION";
    /**
     * DEFAULT_CYCLE.
     */
    public static final long DEFAULT_CYCLE = 180;
    /**
     * Time in milliseconds when the current timer was armed, with 0 meaning none. A new timer is
     * requested only once more than one cycle has passed since it, so repeated no-service events
     * keep the running timer.
     */
    private long startTime = 0;
    /**
     * Lets updateNormalStatus do its work once; the no-service, event-6, clear and alarm paths
     * reset it, and so does startRegisterSlave when it re-arms the timer.
     */
    private final AtomicBoolean isUpdateNormalStated = new AtomicBoolean(false);

    /**
     * 唯一获取从卡卡生命周期管理对象的入口.
     *
     * @return 返回管理对象
     */
    public static SlaveHealthStateMgr getInstance() {
        return BeanFactory.getBean(SlaveHealthStateMgr.class);
    }

    /**
     * Instances come only from BeanFactory through getInstance.
     */
    private SlaveHealthStateMgr() {

    }

    @Override
    @OnEvent({6, 0, 9, 47, 48})
    public void handleEvent(int eventId, Bundle bundle) {
        LogX.i(TAG, "handle event " + eventId);
        // A missing bundle or missing key reads as status 0, so only an explicit 102 clears the
        // timer and SP.
        if (0 == eventId) {
            int vSimStatus = 0;
            if (bundle != null) {
                vSimStatus = bundle.getInt("vsimstatus", 0);
            }
            LogX.d(TAG, "handle vsimstatus: " + vSimStatus);
            if (vSimStatus == 102) {
                clearSlaveTimerAndSp();
            }
        } else if (6 == eventId) {
            handleSlaveNetworkState();
        } else if (9 == eventId) {
            // Event 9 resets the most: the limited SPs, the slave timer and SP, and the cached
            // switch policy.
            SwitchCardUtils.clearAllLimitedSp(true, true);
            clearSlaveTimerAndSp();
            SwitchPolicyCache.getInstance().clear();
        } else if (47 == eventId) {
            updateNormalStatus();
        } else if (48 == eventId) {
            handleNoServiceStatus();
        }
    }

    /**
     * 网络恢复正常的处理.
     */
    private void updateNormalStatus() {
        LogX.d(TAG, "updateNormalStatus.");
        int currentState = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        // The three master statuses (104, 103, 305) skip recovery entirely, leaving the flag
        // untouched.
        if (isInMasterState(currentState)) {
            return;
        }

        // Atomically flips the flag, so a burst of event 47 cancels the timer and sends event 46
        // just once until another path resets it.
        if (!isUpdateNormalStated.compareAndSet(false, true)) {
            LogX.i(TAG, "updateNormalStatus hasUpdateNormalStated.");
            return;
        }

        LogX.i(TAG, "updateNormalStatus start and cancel Timer.");
        VSimCommonTimer.getInstance().cancelAlarmManagerTimer(REPEAT_LISTENER_FOR_SLAVE, REPEAT_SUBACTION);
        VSimSpManager.getInstance().setSlaveNetStatus(true);
        VSimSpManager.getInstance().setSlaveNetDropOrRegisteTime(0L);
        startTime = 0L;
        Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
        Dispatcher.instance().send(46, null);
    }

    /**
     * 处理网络异常的逻辑.
     */
    private void handleNoServiceStatus() {
        LogX.d(TAG, "handleNoServiceStatus.");
        // Reset before the status check, so the next normal event is handled even when this call
        // returns early.
        isUpdateNormalStated.set(false);
        int currentState = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        if (isInMasterState(currentState) || (currentState == 102)) {
            return;
        }

        long currentTime = System.currentTimeMillis();
        // The SP value is in seconds and is scaled to milliseconds; the default 180 gives 180000.
        long cycle = VSimSpManager.getInstance().getNotifyOutOfServiceTime(DEFAULT_CYCLE) * 1000;
        // 设置注册时间
        VSimSpManager.getInstance().setSlaveNetDropOrRegisteTime(currentTime);
        // 距上次计时超过cycle时，重新计时
        if (currentTime - startTime > cycle) {
            LogX.d(TAG, "handleNoServiceStatus start.");
            VSimCommonTimer.getInstance().requestAlarmManagerTimer(1, cycle,
                    "SlaveHealthStateMgr", REPEAT_LISTENER_FOR_SLAVE, REPEAT_SUBACTION);
            startTime = currentTime;
        } else {
            LogX.d(TAG, "handleNoServiceStatus, not over time: " + cycle);
        }
    }

    /**
     * 注册.
     */
    public void startRegisterSlave() {
        LogX.d(TAG, "startRegisterSlave.");
        long currentTime = System.currentTimeMillis();
        VSimSpManager.getInstance().setSlaveNetDropOrRegisteTime(currentTime);

        long cycle = VSimSpManager.getInstance().getNotifyOutOfServiceTime(DEFAULT_CYCLE) * 1000;
        // 判断循环周期
        if (currentTime - startTime > cycle) {
            VSimCommonTimer.getInstance().requestAlarmManagerTimer(1, cycle,
                    "SlaveHealthStateMgr", REPEAT_LISTENER_FOR_SLAVE, REPEAT_SUBACTION);
            startTime = currentTime;
            isUpdateNormalStated.set(false);
        } else {
            LogX.d(TAG, "startRegisterSlave, not over time: " + cycle);
        }
    }

    /**
     * 取消从卡定时器并重置相关SP设置.
     */
    public void clearSlaveTimerAndSp() {
        LogX.d(TAG, "clearSlaveTimerAndSp.");
        VSimCommonTimer.getInstance().cancelAlarmManagerTimer(REPEAT_LISTENER_FOR_SLAVE, REPEAT_SUBACTION);
        VSimSpManager.getInstance().setSlaveNetStatus(true);
        VSimSpManager.getInstance().setSlaveNetDropOrRegisteTime(0L);
        startTime = 0L;
        isUpdateNormalStated.set(false);
    }

    /**
     * Runs on event 6 to resume a check that was pending before start-up, using the drop/register
     * time persisted in SP.
     */
    private void handleSlaveNetworkState() {
        isUpdateNormalStated.set(false);
        long registeTime = VSimSpManager.getInstance().getSlaveNetDropOrRegisteTime();
        LogX.i(TAG, "init complete, time: " + registeTime);
        // A time of 0 or less means nothing was pending, so only startTime is reset.
        if (registeTime <= 0) {
            startTime = 0L;
            return;
        }

        // The persisted time is consumed here, before any early return, so a later event 6 does
        // not act on it again.
        VSimSpManager.getInstance().setSlaveNetDropOrRegisteTime(0L);

        // 判断当前状态
        int slaveVSimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
        if (slaveVSimStatus == 102) {
            LogX.i(TAG, "cur state is close state, do not handle.");
            VSimCommonTimer.getInstance().cancelAlarmManagerTimer(REPEAT_LISTENER_FOR_SLAVE, REPEAT_SUBACTION);
            VSimSpManager.getInstance().setSlaveNetStatus(true);
            startTime = 0L;
            return;
        }

        // cs/ps域状态可能实时变化
        int dataRegState = VSimStatus.getLastDataRegState();
        int voiceRegState = VSimStatus.getLastVoiceRegState();

        // 从卡卡处于注册成功状态，不再有该定时器
        if (isInMasterState(slaveVSimStatus) || isInSlaveState(slaveVSimStatus)) {
            LogX.i(TAG, "REPEAT_LISTENER, state is illegal. ps: " + dataRegState + " |cs: " + voiceRegState);
            if (dataRegState == 0
                    || voiceRegState == 0) {
                VSimSpManager.getInstance().setSlaveNetStatus(true);
                Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
                Dispatcher.instance().send(46, null);
            }
            startTime = 0L;
            return;
        }

        long currentTime = System.currentTimeMillis();
        long interval = currentTime - registeTime;
        // A persisted time later than now ends handling with no timer, and the persisted time is
        // already cleared.
        if (interval < 0) {
            LogX.e(TAG, "REPEAT_LISTENER, interval is illegal.");
            return;
        }

        LogX.i(TAG, "handleSlaveNetworkState, dataRegState: " + dataRegState + " |voiceRegState: " + voiceRegState);
        // Nothing happens if either domain is registered (state 0). Otherwise, example: cycle
        // 180000 and a drop 60000 ms ago arms a timer for the remaining 120000, while a drop
        // 200000 ms ago reports abnormal at once.
        if (dataRegState != 0
                && voiceRegState != 0) {
            long cycle = VSimSpManager.getInstance().getNotifyOutOfServiceTime(DEFAULT_CYCLE) * 1000;
            if (interval >= cycle) {
                VSimSpManager.getInstance().setSlaveNetStatus(false);
                Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
                Dispatcher.instance().send(46, null);
                startTime = 0L;
            } else {
                VSimCommonTimer.getInstance().requestAlarmManagerTimer(1,
                        cycle - interval, "SlaveHealthStateMgr", REPEAT_LISTENER_FOR_SLAVE, REPEAT_SUBACTION);
                startTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Statuses 104, 103 and 305 count as master states; they make the recovery, no-service and
     * alarm paths return and event 6 take its non-timer branch.
     */
    private boolean isInMasterState(int status) {
        return (status == 104) || (status == 103)
                || (status == 305);
    }

    /**
     * Used only by event 6; statuses 202, 203 and 204 end that check like the master states do.
     */
    private boolean isInSlaveState(int status) {
        return (status == 202)
                || (status == 203)
                || (status == 204);
    }

    /**
     * Timer callback: it clears startTime and the flag first, so the next no-service event arms a
     * fresh timer. It then ignores master states and 102, and reports abnormal with the drop time
     * cleared only when both PS and CS are non-zero.
     */
    private final VSimCommonTimer.OnVSimAlarmListener REPEAT_LISTENER_FOR_SLAVE =
            new VSimCommonTimer.OnVSimAlarmListener() {
        @Override
        public void onAlarm() {
            LogX.d(TAG, "REPEAT_LISTENER_FOR_SLAVE, timer over.");
            startTime = 0L;
            isUpdateNormalStated.set(false);

            // 判断当前状态
            int slaveVSimStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
            // 从卡卡处于注册成功状态，不再有该定时器
            if (isInMasterState(slaveVSimStatus) || (slaveVSimStatus == 102)) {
                LogX.e(TAG, "REPEAT_LISTENER_FOR_SLAVE, state is illegal.");
                return;
            }

            // 取vsim卡状态
            int dataRegState = VSimStatus.getLastDataRegState();
            int voiceRegState = VSimStatus.getLastVoiceRegState();
            LogX.i(TAG, "dataRegState: " + dataRegState + " |voiceRegState: " + voiceRegState);
            // PS域和CS域均不在服务状态，则通知网络异常
            if (dataRegState != 0
                    && voiceRegState != 0) {
                VSimSpManager.getInstance().setSlaveNetDropOrRegisteTime(0L);
                VSimSpManager.getInstance().setSlaveNetStatus(false);
                Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
                Dispatcher.instance().send(46, null);
            }
        }
    };
}
