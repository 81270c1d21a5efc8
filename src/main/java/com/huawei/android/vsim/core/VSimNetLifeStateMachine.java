/*
 * Drives the lifetime of the card's network session as a state machine on its own handler thread.
 * Public methods only post event codes, and the close, preload, other-net, closing and master
 * states react to them. Preload and master states run an alarm whose expiry posts
 * PSM_TIMER_EXPIRED, which leads to ClosingState unless airplane mode or a call defers it. The
 * closing outcome returns as VSIM_CLOSE or TIMER_CLOSE_FAIL, and a failure sends the machine back
 * to a state chosen from VSimManager. The fields closeFail, isMasterToClose and expireTime carry
 * information between states.
 */
package com.huawei.android.vsim.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.basestatemachine.BaseStateMachine;
import com.huawei.skytone.base.basestatemachine.state.BaseState;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.model.config.roamswitch.RoamSwitchStateConfig;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.notify.NotifyManager;

import java.util.HashMap;
import java.util.Locale;

/**
 * 预委托网络状态机
 *
 */
public class VSimNetLifeStateMachine extends BaseStateMachine {
    private static final String TAG = "VSimNetLifeStateMachine";

    private CloseState mCloseState = new CloseState();
    private PreloadNetState mPreloadNetState = new PreloadNetState();
    private OtherNetState mOtherNetState = new OtherNetState();
    private ClosingState mClosingState = new ClosingState();
    private MasterNetState mMasterState = new MasterNetState();

    /**
     * Set only when the master timer expires and a close is attempted. ClosingState reads it to
     * pick the disable cause and the notification, and it is reset on entering PreloadNetState or
     * after a close outcome.
     */
    private volatile boolean isMasterToClose = false;

    private AlarmManager mAM;
    private PendingIntent mPendingIntent;

    /**
     * Sentinel for "no timer running", used in expireTime and as the left-time answer. It is also
     * the fallback when the left-time request fails.
     */
    private static final int NO_TIMER = -1;
    private static volatile VSimNetLifeStateMachine sInstance = null;

    // timeout of the left time request, 180000ms
    private static final long INTERFACE_TIMEOUT = 3 * 60 * 1000;

    /**
     * Set when a close attempt fails and read by the next preload or master enter() to start the
     * shorter failure-retry timer instead of the normal one. Each of those enter() methods clears
     * it again.
     */
    private boolean closeFail = false;

    /**
     * Message what codes for every event the states handle. Value 1 is unused, so getEventName
     * returns null for it.
     */
    interface PSMEvent {
        int PRELOAD_NET = 0;
        int PSM_TIMER_EXPIRED = 2;
        int VSIM_CLOSE = 3;
        int TIMER_CLOSE_FAIL = 4;
        int GET_LEFT_TIME = 5;
        int MASTER_NET = 6; // 进入主卡服务
        int NORMAL_NET = 7; // 进入从卡服务
    }

    /**
     * Used only to turn event codes into readable names for logging.
     */
    private HashMap<Integer, String> eventNameMap = new HashMap<Integer, String>();
    /**
     * Length in milliseconds of the most recently started timer, as reported by getCurrentTotal.
     */
    private volatile long currentTotal;
    /**
     * Wall-clock millisecond deadline of the running non-master timer, or NO_TIMER when none is
     * running or the master timer is running.
     */
    private volatile long expireTime; // 定时器到期时间

    /**
     * All five states are registered flat, and CloseState is the start state. The single
     * PendingIntent built here is reused by every start and cancel, so each new alarm replaces the
     * previous one.
     */
    protected VSimNetLifeStateMachine(Looper handlerLooper) {
        super(TAG, handlerLooper);
        // The stored show time is in seconds, so it is scaled to milliseconds. For example, 300
        // becomes 300000.
        currentTotal = VSimSpManager.getInstance().getMgrShowTime() * 1000L;
        addState(mCloseState);
        addState(mPreloadNetState);
        addState(mOtherNetState);
        addState(mClosingState);
        addState(mMasterState);
        setInitialState(mCloseState);
        Intent intent = new Intent("com.huawei.skytone.PRELOAD_NET_TIMER");
        intent.setPackage("com.huawei.skytone");
        mPendingIntent = PendingIntent.getBroadcast(ContextUtils.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        mAM = (AlarmManager) ContextUtils.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        expireTime = NO_TIMER;
        initEventNameMap();
    }

    private void initEventNameMap() {
        eventNameMap.put(PSMEvent.PRELOAD_NET, "PRELOAD_NET");
        eventNameMap.put(PSMEvent.PSM_TIMER_EXPIRED, "PSM_TIMER_EXPIRED");
        eventNameMap.put(PSMEvent.VSIM_CLOSE, "VSIM_CLOSE");
        eventNameMap.put(PSMEvent.TIMER_CLOSE_FAIL, "TIMER_CLOSE_FAIL");
        eventNameMap.put(PSMEvent.GET_LEFT_TIME, "GET_LEFT_TIME");
        eventNameMap.put(PSMEvent.MASTER_NET, "MASTER_NET");
        eventNameMap.put(PSMEvent.NORMAL_NET, "NORMAL_NET");
    }

    /**
     * 获取状态机实例
     *
     * @return VSimNetLifeStateMachine 实例
     */
    public static VSimNetLifeStateMachine getInstance() {
        // Double-checked locking on a volatile field ensures that only one machine and one handler
        // thread are created. The machine is started before it is published, so callers never see
        // an unstarted instance.
        if (sInstance == null) {
            synchronized (VSimNetLifeStateMachine.class) {
                if (sInstance == null) {
                    // The machine's messages are processed on this dedicated thread, not on the
                    // caller's thread.
                    HandlerThread thread = new HandlerThread(TAG);
                    thread.start();
                    Looper handlerLooper = thread.getLooper();
                    VSimNetLifeStateMachine pm = new VSimNetLifeStateMachine(handlerLooper);
                    pm.start();
                    sInstance = pm;
                }
            }
        }
        return sInstance;
    }

    private void transToState(BaseState state) {
        LogX.i(TAG, getCurrentState().getName() + " trans to " + state.getName());
        transitionTo(state);
    }

    /**
     * Arms the single alarm, records its length in currentTotal and, for non-master timers only,
     * records the deadline so that left-time queries and the preload expiry check can use it.
     */
    private void startStateTimer(boolean isMasterTimer, boolean isFailureRetry) {
        if (mPendingIntent == null) {
            LogX.i(TAG, "startStateTimer mPendingIntent is null !!");
            return;
        }
        long interval = getTimerInterval(isMasterTimer, isFailureRetry);
        // getTimerInterval returns seconds. For example, 60 becomes 60000 ms for the alarm.
        interval = interval * 1000L;
        LogX.i(TAG, String.format(Locale.ENGLISH, "startStateTimer:%d,isMasterTimer:%s,isFailureRetry:%s", interval,
            isMasterTimer, isFailureRetry));
        currentTotal = interval;
        if (mAM == null) {
            mAM = (AlarmManager) ContextUtils.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        }
        if (mAM != null) {
            // Cancelling first guarantees that at most one alarm for this PendingIntent is
            // pending.
            mAM.cancel(mPendingIntent);
            long expireInterval = System.currentTimeMillis() + interval;
            // RTC alarms use wall-clock time and do not wake the device, so the expiry is
            // delivered no earlier than the deadline and possibly later.
            mAM.setExact(AlarmManager.RTC, expireInterval, mPendingIntent);

            // 非主卡保活，需要更新到期时间
            if (!isMasterTimer) {
                expireTime = expireInterval;
            } else {
                // The master timer leaves expireTime at NO_TIMER, so GET_LEFT_TIME in
                // MasterNetState answers -1.
                expireTime = NO_TIMER;
            }
        }
    }

    /**
     * Picks the timer length in seconds. Failure retry takes priority, then a one-shot "keep slave
     * after order expiry" length for non-master timers, then the normal slave or master length.
     */
    private long getTimerInterval(boolean isMasterTimer, boolean isFailureRetry) {
        if (isFailureRetry) {
            // 自动断开失败二次延时时间
            return VSimSpManager.getInstance().getFailCloseTime();
        } else {
            if (!isMasterTimer && VSimStatus.isNoDelSlaveWhileOrderExpired()) {
                long interval = VSimSpManager.getInstance().getMgrEndShowTime();
                // The flag is consumed here, so only the next non-master timer uses the end-show
                // time.
                VSimStatus.setNoDelSlaveWhileOrderExpired(false);
                return interval;
            } else if (!isMasterTimer) {
                return VSimSpManager.getInstance().getMgrShowTime();
            } else {
                // 主卡保活时长
                return VSimSpManager.getInstance().getMasterWorkTime();
            }
        }
    }

    /**
     * Clears the alarm and expireTime together. After this, PreloadNetState ignores any late
     * PSM_TIMER_EXPIRED because of its expireTime check.
     */
    private void cancelStateTimer() {
        LogX.d(TAG, "cancelStateTimer");
        if (mPendingIntent != null) {
            if (mAM == null) {
                mAM = (AlarmManager) ContextUtils.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            }
            if (mAM != null) {
                mAM.cancel(mPendingIntent);
                expireTime = NO_TIMER;
            }
        } else {
            LogX.i(TAG, "cancelStateTimer mPendingIntent is null !!");
        }
    }

    private String getEventName(int eventId) {
        return eventNameMap.get(eventId);
    }

    /**
     * 不允许移除消息
     *
     * @param event 消息
     */
    @Override
    public void removeMessages(int event) {
        LogX.i(TAG, "not allow remove message");
    }

    /**
     * 不允许移除消息
     *
     */
    @Override
    public void removeAllMessages() {
        LogX.i(TAG, "not allow remove message");
    }

    /**
     * 发送service从卡预委托消息
     *
     */
    public void enterSlavePreload() {
        sendMessage(PSMEvent.PRELOAD_NET);
    }

    /**
     * 发送service从卡服务消息
     *
     */
    public void enterSlaveNormalOrLimited() {
        sendMessage(PSMEvent.NORMAL_NET);
    }

    /**
     * 发送service主卡消息
     *
     */
    public void enterMaster() {
        LogX.i(TAG, "PSMEvent.MASTER_NET !!");
        sendMessage(PSMEvent.MASTER_NET);
    }

    /**
     * 定时器到
     *
     */
    public void timerExpired() {
        sendMessage(PSMEvent.PSM_TIMER_EXPIRED);
    }

    /**
     * 关vsim
     *
     */
    public void vsimHasClosed() {
        sendMessage(PSMEvent.VSIM_CLOSE);
    }

    /**
     * 关vsim失败
     *
     */
    public void vsimCloseFailed() {
        sendMessage(PSMEvent.TIMER_CLOSE_FAIL);
    }

    /**
     * 获取当前定时器总时长
     *
     * @return long total
     */
    public long getCurrentTotal() {
        return currentTotal;
    }

    /**
     * 获取当前剩余时间
     *
     * @return 剩余时间
     */
    public long getLeftTime() {
        // Blocks the caller while GET_LEFT_TIME is answered on the machine's thread, waiting at
        // most INTERFACE_TIMEOUT. If there is no result key, or if the request throws, the method
        // returns NO_TIMER.
        try {
            Bundle result = VSimBusinessRequest.sendRequestTimeOut(getHandler(), PSMEvent.GET_LEFT_TIME,
                new Bundle(), INTERFACE_TIMEOUT);
            return result.getLong("leftTime", NO_TIMER);
        } catch (VSimException e) {
            LogX.e(TAG, "doRequest exception" + e.getMessage());
        }
        return NO_TIMER;
    }

    /**
     * 是否处于关闭中状态
     *
     * @return true：在关闭状态，false：在运行状态
     */
    public boolean isClosingState() {
        return (getCurrentState() instanceof ClosingState);
    }

    /**
     * 返回当前状态名字
     *
     * @return 当前状态名字 str
     */
    public String getStateName() {
        return getCurrentState().getName();
    }

    class PSMBaseState extends BaseState {
        /**
         * Every state falls back to this handler, so GET_LEFT_TIME is answered in every state and
         * all other unhandled events return false.
         */
        @Override
        public boolean processMessage(Message msg) {
            if (msg.what == PSMEvent.GET_LEFT_TIME) {
                handleGetLeftTime(msg);
                return true;
            }
            return false;
        }

        /**
         * Computes milliseconds until expireTime and returns them to the waiting request through
         * its result Bundle. For example, a deadline 5000 ms from now yields 5000.
         */
        private void handleGetLeftTime(Message msg) {
            // return left time for request
            LogX.d(TAG, "start get left time");
            Bundle ret = new Bundle();
            VSimBusinessRequest request = ClassCastUtils.cast(msg.obj, VSimBusinessRequest.class);

            // Without a VSimBusinessRequest in msg.obj there is nothing to put a result into, so
            // no answer is sent.
            if (request == null) {
                LogX.e(TAG, "handleGetLeftTime object is null");
                return;
            }

            long leftTime = NO_TIMER;

            if (expireTime == NO_TIMER) {
                leftTime = expireTime;
            } else {
                leftTime = expireTime - System.currentTimeMillis();
                // A deadline that has already passed returns a negative value and also posts
                // PSM_TIMER_EXPIRED, so the current state can act on an alarm that was delivered
                // late or not at all.
                if (leftTime < 0) {
                    LogX.d(TAG, "left time < 0, send timer expired event");
                    timerExpired();
                }
            }

            LogX.d(TAG, "handleGetLeftTime lefttime :" + leftTime);
            ret.putLong("leftTime", leftTime);
            request.setResult(ret);
            request.doNotify();
        }
    }

    class CloseState extends PSMBaseState {
        /**
         * From CloseState the machine moves straight to the state that matches the reported card
         * mode. Timer and close events are left to the base handler, which ignores them.
         */
        @Override
        public boolean processMessage(Message msg) {
            LogX.i(TAG, getName() + " processMessage what: " + getEventName(msg.what));
            switch (msg.what) {
                case PSMEvent.PRELOAD_NET:
                    transToState(mPreloadNetState);
                    return true;
                case PSMEvent.MASTER_NET:
                    transToState(mMasterState);
                    return true;
                case PSMEvent.NORMAL_NET:
                    transToState(mOtherNetState);
                    return true;
                default:
                    return super.processMessage(msg);
            }
        }

        @Override
        public String getName() {
            return "CloseState";
        }
    }

    class PreloadNetState extends PSMBaseState {
        @Override
        public void enter() {
            if (closeFail) {
                startStateTimer(false, true);
                LogX.i(TAG, "close failed enter preload net state, reset failure timer");
            } else {
                startStateTimer(false, false);
                Hive.INST.route(VSimCoreService.class).notifyMessage(80014);
            }

            closeFail = false;
            isMasterToClose = false;
        }

        @Override
        public void exit() {
            // Leaving preload for any reason stops the alarm and clears expireTime.
            cancelStateTimer();
            Hive.INST.route(VSimCoreService.class).notifyMessage(80017);
        }

        @Override
        public boolean processMessage(Message msg) {
            LogX.i(TAG, getName() + " processMessage what: " + getEventName(msg.what));
            switch (msg.what) {
                case PSMEvent.PSM_TIMER_EXPIRED:
                    // Expiry events are acted on only while a preload timer is recorded. Stale
                    // expiries that arrive after a cancel are dropped.
                    if (expireTime != NO_TIMER) {
                        tryClosePreloadNet();
                    }
                    return true;
                case PSMEvent.NORMAL_NET:
                    transToState(mOtherNetState);
                    return true;
                case PSMEvent.VSIM_CLOSE:
                    transToState(mCloseState);
                    return true;
                default:
                    return super.processMessage(msg);
            }
        }

        /**
         * Airplane mode or an active call defers the close by restarting the full normal slave
         * timer. Otherwise the machine moves to ClosingState and clears the deadline.
         */
        private void tryClosePreloadNet() {
            // 如果在飞行模式下则设置保活定时器，不走关闭流程

            if (Hive.INST.route(SysApiService.class).isAirModeOn() || VSimUtils.isInCall()) {
                LogX.i(TAG, "air mode or calling, do not close preload net");
                cancelStateTimer();
                startStateTimer(false, false);
                Hive.INST.route(VSimCoreService.class).notifyMessage(80014);
            } else {
                transToState(mClosingState);
                expireTime = NO_TIMER;
            }
        }

        @Override
        public String getName() {
            return "PreloadNetState";
        }
    }

    class OtherNetState extends PSMBaseState {
        /**
         * OtherNetState runs no timer, so PSM_TIMER_EXPIRED is not handled here.
         */
        @Override
        public boolean processMessage(Message msg) {
            LogX.i(TAG, getName() + " processMessage what: " + getEventName(msg.what));
            switch (msg.what) {
                case PSMEvent.PRELOAD_NET:
                    transToState(mPreloadNetState);
                    return true;
                case PSMEvent.MASTER_NET:
                    transToState(mMasterState);
                    return true;
                case PSMEvent.VSIM_CLOSE:
                    transToState(mCloseState);
                    return true;
                default:
                    return super.processMessage(msg);
            }
        }

        @Override
        public String getName() {
            return "OtherNetState";
        }
    }

    class ClosingState extends PSMBaseState {
        /**
         * Starts the asynchronous disable as soon as the state is entered. The cause value depends
         * on whether the close came from the master timer, and the state then waits for VSIM_CLOSE
         * or TIMER_CLOSE_FAIL.
         */
        @Override
        public void enter() {
            //发送关闭消息
            Hive.INST.route(VSimCoreService.class).notifyMessage(80015);

            int cause = isMasterToClose ? 23 : 3;
            VSimManager.getInstance().disableVSimInnerAsync(true, cause);
        }

        @Override
        public boolean processMessage(Message msg) {
            LogX.i(TAG, getName() + " processMessage what: " + getEventName(msg.what));
            switch (msg.what) {
                // The transition to CloseState comes first, and the notification for the
                // successful close follows it.
                case PSMEvent.VSIM_CLOSE:
                    transToState(mCloseState);
                    handleAutoClose(true);
                    return true;
                case PSMEvent.TIMER_CLOSE_FAIL:
                    handleAutoClose(false);
                    return true;
                default:
                    return super.processMessage(msg);
            }
        }

        /**
         * On success it shows a notification chosen by whether the master timer triggered the
         * close and by the roam-switch config. On failure it sets closeFail and returns to the
         * state matching the current card mode, whose enter() then uses the retry interval.
         */
        private void handleAutoClose(boolean result) {
            LogX.i(TAG, "handleAutoClose for result: " + result);
            if (result) {
                // 自动关闭通知
                if (!isMasterToClose) {
                    if (Hive.INST.route(ConfigurableService.class).getConfigurable(RoamSwitchStateConfig.class)
                            .isRoamSwitchState()) {
                        NotifyManager.AutoClose.showNotification(7);
                    } else {
                        NotifyManager.AutoClose.showNotification(3);
                    }
                } else {
                    NotifyManager.AutoClose.showNotification(5);
                }
            } else {
                closeFail = true;
                // 关闭失败，回到当前vsim所处的状态
                Hive.INST.route(VSimCoreService.class).notifyMessage(80016);
                // If none of these card-mode checks holds, the machine stays in ClosingState and
                // closeFail stays set.
                if (VSimManager.isMasterState()) {
                    transToState(mMasterState);
                } else if (VSimManager.isSlavePreloadState()) {
                    transToState(mPreloadNetState);
                } else if (VSimManager.isSlaveServingState()) {
                    transToState(mOtherNetState);
                }
            }
            // Cleared for both outcomes, so the next close starts as a slave-triggered one unless
            // the master timer sets it again.
            isMasterToClose = false;
        }

        @Override
        public String getName() {
            return "ClosingState";
        }
    }

    class MasterNetState extends PSMBaseState {
        @Override
        public boolean processMessage(Message msg) {
            LogX.i(TAG, getName() + " processMessage what: " + getEventName(msg.what));
            switch (msg.what) {
                case PSMEvent.PRELOAD_NET:
                    transToState(mPreloadNetState);
                    return true;
                case PSMEvent.NORMAL_NET:
                    transToState(mOtherNetState);
                    return true;
                case PSMEvent.VSIM_CLOSE:
                    transToState(mCloseState);
                    return true;
                // On expiry, a synchronous attempt to switch to the backup slave is made first.
                // When that attempt reports success, the close is skipped. Otherwise
                // isMasterToClose is set before the close is attempted, so ClosingState uses the
                // master cause.
                case PSMEvent.PSM_TIMER_EXPIRED:
                    if (recoverBackupSlave()) {
                        LogX.d(TAG, "recovery backup slave state failed.");
                        return true;
                    }
                    isMasterToClose = true;
                    tryCloseMasterNet();
                    return true;
                default:
                    return super.processMessage(msg);
            }
        }

        /**
         * Returns true only when the event result Bundle exists and carries optimize_result as
         * true. A null result counts as false.
         */
        private boolean recoverBackupSlave() {
            Event event = new Event(Event.TYPE.ENABLE_BY_BACKUP_SLAVE, new SafeBundle());
            final Bundle result = VSimManager.getInstance().handleEventSync(event);
            if (result != null && result.getBoolean("optimize_result", false)) {
                return true;
            }
            return false;
        }

        @Override
        public void enter() {
            LogX.i(TAG, "MasterNetState enter");
            // 做一次失败重连或者正常重连时间的处理
            if (closeFail) {
                startStateTimer(true, true);
                LogX.i(TAG, "close failed enter MasterNetState, reset failure timer");
            } else {
                startStateTimer(true, false);
            }
            closeFail = false;
        }

        @Override
        public void exit() {
            LogX.i(TAG, "MasterNetState exit");
            cancelStateTimer();
        }

        /**
         * Airplane mode or an active call restarts a full master timer instead of closing.
         * isMasterToClose stays set until the next preload entry or close outcome.
         */
        private void tryCloseMasterNet() {
            // 如果在飞行模式下则设置保活定时器，不走关闭流程

            if (Hive.INST.route(SysApiService.class).isAirModeOn() || VSimUtils.isInCall()) {
                LogX.i(TAG, "air mode or calling, do not close preload net");
                cancelStateTimer();
                // 重新计算主卡时长
                startStateTimer(true, false);
            } else {
                transToState(mClosingState);
            }
        }

        @Override
        public String getName() {
            return "MasterNetState";
        }
    }
}
