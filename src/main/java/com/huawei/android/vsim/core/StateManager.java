/*
 * Runs the vsim state machine: handleEvent queues each Event as a task on the executor this class
 * extends, and that task either handles REJECT and ROOT_DEVICE itself or hands the event to the
 * current State with the shared StateContext. Transitions go through setState, which records the
 * old state on the new one and logs how long the old state lasted. It then spreads the change to
 * wifi restore, master clearing, strategy updates, slave connection checks, a Dispatcher broadcast
 * and VSimNetLifeStateMachine. mState is volatile, so other threads read the latest state. Each
 * finished task reports a WatchMan heartbeat.
 */
package com.huawei.android.vsim.core;

import android.os.Bundle;

import com.huawei.android.vsim.behaviour.record.OrderExecuteRecorder;
import com.huawei.android.vsim.state.impl.AirplaneState;
import com.huawei.android.vsim.state.impl.ClosedState;
import com.huawei.android.vsim.state.impl.InactiveState;
import com.huawei.android.vsim.state.impl.MasterNormalState;
import com.huawei.android.vsim.state.impl.MasterRegisterState;
import com.huawei.android.vsim.state.impl.RejectState;
import com.huawei.android.vsim.state.impl.SlaveLimitedState;
import com.huawei.android.vsim.state.impl.SlaveNormalState;
import com.huawei.android.vsim.state.impl.SlavePreloadState;
import com.huawei.android.vsim.state.impl.SlaveRegisterState;
import com.huawei.android.vsim.state.impl.UnknownState;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.concurrent.ThreadExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimCoreService;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;

/**
 * States manager. This class is the core of the state machine, external modules
 * send Event to here call {@link #handleEvent(Event)} to handle. See {@link State}
 * for details.<br>
 * <br>
 * Events are executed in the work thread, so you should not handle
 * long-time operation in a state to avoid congest all of Event processing.<br>
 */
public class StateManager extends ThreadExecutor {

    private static final String TAG = "StateManager";

    /**
     * Shared State instances; most checks below compare states by reference with ==, so
     * transitions must use these constants rather than new instances.
     */
    public static final State UNKNOWN_STATE = new UnknownState();
    public static final State CLOSED_STATE = new ClosedState();
    public static final State INACTIVE_STATE = new InactiveState();
    public static final State MASTER_REGISTER_STATE = new MasterRegisterState();
    public static final State MASTER_NORMAL_STATE = new MasterNormalState();
    public static final State SLAVE_REGISTER_STATE = new SlaveRegisterState();
    public static final State SLAVE_LIMITED_STATE = new SlaveLimitedState();
    public static final State SLAVE_NORMAL_STATE = new SlaveNormalState();
    public static final State SLAVE_PRELOAD_STATE = new SlavePreloadState();
    /**
     * handleEvent picks REJECT_ROOT_STATE when the event bundle's reject_type is 1, and this state
     * for any other value.
     */
    public static final State REJECT_LOWVERSION_STATE = new RejectState(2);
    public static final State REJECT_ROOT_STATE = new RejectState(1);
    public static final State AIRPLANE_STATE = new AirplaneState();

    /**
     * Starts as UNKNOWN_STATE; volatile so getState, isMasterState and adjustTaskQueue, which can
     * run on a caller thread, see the latest write.
     */
    private volatile State mState = UNKNOWN_STATE;
    /**
     * One context, holding a back-reference to this manager, is passed to every State.handleEvent
     * call.
     */
    private final StateContext mContext = new StateContext(this);
    /**
     * Stays 0 until the first setState, so the first logged transition span starts at 0.
     */
    private long mLastStateChangedTime = 0L;

    public StateManager() {
        super(1, 1);
    }

    /**
     * Set new state and notify the related modules about the change. NOTE do not call this
     * method unless you really know what you are doing.<br>
     * <br>
     * 
     * @param aNewState Target state to set.
     */
    public void setState(State aNewState) {
        LogX.i(TAG, "setState: " + mState.getName() + "->" + aNewState.getName());
        // The old state is kept so the new state can be told where it came from and the broadcast
        // can carry both the old and the new vsim status.
        State aOldState = mState;
        mState = aNewState;
        mState.setOldState(aOldState);

        long time = System.currentTimeMillis();
        // Logs the old state's dwell span from the previous transition time to now; for example,
        // entering at 1000 and leaving at 4000 passes 1000 and 4000 under the label "old-new".
        LogX.s("VSIM", aOldState.getName() + "-" + mState.getName(), mLastStateChangedTime, time, 0);
        mLastStateChangedTime = time;
        // Every non-master target, the slave states included, restores wifi and clears the current
        // master in the TA service.
        if ((aNewState != StateManager.MASTER_REGISTER_STATE) && (aNewState != StateManager.MASTER_NORMAL_STATE)) {
            // not a master state: restore wifi state and clear current master
            Hive.INST.route(VSimCoreService.class).notifyWifiRestore();
            Hive.INST.route(TaInterfaceService.class).clearCurrentMaster();
        }

        // Any of the four slave states triggers a strategy update in safe-timer mode.
        if ((aNewState == StateManager.SLAVE_LIMITED_STATE) || (aNewState == StateManager.SLAVE_NORMAL_STATE)
            || (aNewState == StateManager.SLAVE_PRELOAD_STATE)
            || (aNewState == StateManager.SLAVE_REGISTER_STATE)) {
            // state change, should update strategy again.
            Hive.INST.route(VSimCoreService.class).updateStrategyInSafeTimerMode();
        }
        // 切换iccid的落地
        handleSwitchApn(aNewState);

        if (aNewState == SLAVE_LIMITED_STATE) {
            OrderExecuteRecorder.toLimit(3, "");
        }
        Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();

        Bundle bundle = new Bundle();
        // Read from VSimManager's current state rather than from aNewState, while the old status
        // comes straight from aOldState.
        bundle.putInt("vsimstatus", VSimManager.getInstance().getVSimState().getVSimStatus());
        bundle.putInt("vsimoldstatus", aOldState.getVSimStatus());

        // Sends the old/new status pair through Dispatcher with code 0.
        Dispatcher.instance().send(0, bundle);

        // Runs last because notifyPSM calls isMasterState, which must already see the new mState.
        notifyPSM(aNewState);
    }

    /**
     * Package-private check that is true only for the two reject states and the airplane state.
     */
    boolean isNeedRemoveListen() {
        State state = getState();
        LogX.i(TAG, "isNeedRemoveListen: " + state.getName());
        if (REJECT_LOWVERSION_STATE.equals(state) || REJECT_ROOT_STATE.equals(state)
            || AIRPLANE_STATE.equals(state)) {
            return true;
        }

        return false;
    }

    /**
     * Return the current state of the state machine.
     * 
     * @return current State.
     */
    public State getState() {
        LogX.d(TAG, "getState: " + mState.getName());
        return mState;
    }

    /*
     * Handle event in specific state.
     */
    public java.util.concurrent.Future<Bundle> handleEvent(final Event aEvent) {
        final long startTime;
        // The master check reads mState on the calling thread, so a REGISTER_SUCCESS is retyped
        // according to the state at submit time, not at execution time.
        if (aEvent.getType() == Event.TYPE.REGISTER_SUCCESS && isMasterState()) {
            // 注册响应不精确的处理流程
            aEvent.setType(Event.TYPE.REGISTER_SUCCESS_MASTER);
        }
        LogX.i(TAG, "handleEvent prepare[" + getTaskCount() + "]: " + aEvent.getType());
        // Submit time; the task logs the queue wait from here until it starts running.
        startTime = System.currentTimeMillis();
        // Runs before submit, so a SWITCH_OFF first clears the pending tasks and is then queued
        // itself instead of being discarded with them.
        adjustTaskQueue(aEvent);
        return this.submit(new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                LogX.i(TAG, "handleEvent run: " + aEvent.getType());
                long time = System.currentTimeMillis();
                LogX.s("VSIM", aEvent.getType() + "-queue", startTime, time, 0);
                Bundle bundle = null;
                // REJECT bypasses the current state; if the target reject state is already
                // current, the event is dropped and the Future yields null, otherwise the state
                // switches first and the new reject state handles the event.
                if (aEvent.getType() == Event.TYPE.REJECT) {
                    State aTargetState = null;
                    if (aEvent.getBundle().getInt("reject_type") == 1) {
                        aTargetState = StateManager.REJECT_ROOT_STATE;
                    } else {
                        aTargetState = StateManager.REJECT_LOWVERSION_STATE;
                    }

                    if (mState == aTargetState) {
                        LogX.d(TAG, "already in reject state.");
                    } else {
                        setState(aTargetState);
                        LogX.d(TAG, "change to reject state.");
                        bundle = mState.handleEvent(mContext, aEvent);
                    }
                } else if (aEvent.getType() == Event.TYPE.ROOT_DEVICE) {
                    if (mState == REJECT_ROOT_STATE) {
                        LogX.d(TAG, "already in reject state.");
                    } else {
                        Hive.INST.route(VSimCoreService.class).doCheckRootDevice();
                    }
                } else {
                    bundle = mState.handleEvent(mContext, aEvent);
                }
                // Every path that returns, including the ignored events, logs the execution span
                // and a heartbeat; if a state throws, both are skipped and the exception surfaces
                // through the Future.
                processEventEnd(aEvent, time);
                onHeartBeat();
                return bundle;
            }
        });
    }

    /**
     * 事件处理结束上报 如果方法被重写，则自定义统计方法中一定要调用 super.processEventEnd(aEvent, time);
     **/
    public void processEventEnd(Event aEvent, long time) {
        LogX.i(TAG, "handleEvent end: " + aEvent.getType());

        // Logs the execution span from the task's start time to now.
        LogX.s("VSIM", aEvent.getType() + "-exec", time, System.currentTimeMillis(), 0);
    }

    /**
     * 线程正常工作标志
     */
    private void onHeartBeat() {
        WatchMan.getInstance().onHeartBeat();
    }

    private void adjustTaskQueue(Event aEvent) {
        LogX.d(TAG, "adjustTaskQueue()");
        // Purges the queue only for a SWITCH_OFF received in a master or slave state. Each pending
        // task is removed, and if it is a future it is cancelled without interrupting, so anyone
        // waiting on it gets a cancellation instead of waiting forever. The task already running
        // is not affected.
        if (aEvent.getType() == Event.TYPE.SWITCH_OFF && (mState == StateManager.MASTER_REGISTER_STATE
            || mState == StateManager.MASTER_NORMAL_STATE || mState == StateManager.SLAVE_REGISTER_STATE
            || mState == StateManager.SLAVE_PRELOAD_STATE || mState == StateManager.SLAVE_NORMAL_STATE
            || mState == StateManager.SLAVE_LIMITED_STATE)) {
            LogX.i(TAG, "SWITCH_OFF event, force to ignore current non-active tasks");
            // 强制取消去激活前未执行的事件
            for (Runnable innerRunnable : getQueue()) {
                // remove return boolean value, not null
                remove(innerRunnable);
                if (innerRunnable instanceof RunnableFuture) {
                    LogX.d(TAG, "cancel runnable");
                    ((RunnableFuture<?>)innerRunnable).cancel(false);
                }
            }
        }
    }

    /**
     * <br>
     * 功能简述: 是否是Master状态<br>
     * 功能详细描述: 是否是Master状态 <br>
     * 注意:<br>
     * @return 是Master状态返回true，非Master状态返回false
     */
    public boolean isMasterState() {
        return ((mState == StateManager.MASTER_REGISTER_STATE) || (mState == StateManager.MASTER_NORMAL_STATE));
    }

    /**
     * Order matters: preload is checked first, then VSimManager's slave serving state, then
     * master, then the closed, inactive and reject states; a state matching none of these branches
     * sends no notification.
     */
    private void notifyPSM(State aNewState) {
        if (aNewState == StateManager.SLAVE_PRELOAD_STATE) {
            VSimNetLifeStateMachine.getInstance().enterSlavePreload();
        } else if (VSimManager.isSlaveServingState()) {
            VSimNetLifeStateMachine.getInstance().enterSlaveNormalOrLimited();
        } else if (isMasterState()) {
            VSimNetLifeStateMachine.getInstance().enterMaster();
        } else if ((aNewState == StateManager.CLOSED_STATE) || (aNewState == StateManager.INACTIVE_STATE)
            || (aNewState == StateManager.REJECT_LOWVERSION_STATE) || (aNewState == StateManager.REJECT_ROOT_STATE)) {
            VSimNetLifeStateMachine.getInstance().vsimHasClosed();
        }
    }

    /**
     * Applies only to the preload, normal and limited slave states, not SLAVE_REGISTER_STATE. It
     * re-arms connection checking, sets the short-term traffic timer only while the screen is on,
     * and runs the connect check only when the current slave needs no update, passing whether the
     * target is preload.
     */
    private void handleSwitchApn(State aNewState) {
        if ((aNewState == SLAVE_PRELOAD_STATE) || (aNewState == SLAVE_NORMAL_STATE)
            || (aNewState == SLAVE_LIMITED_STATE)) {
            if (VSimUtils.isScreenOn()) {
                ShortTermTrafficTimer.getInstance().setDefaultTimer();
            }
            VSimStatus.setNeedCheckConn(true);
            SlaveNetChecker.getInstance().resetChecker();
            boolean isPreload = aNewState == SLAVE_PRELOAD_STATE;
            // 卡可以工作的时候检查iccid是否变化并且做健康检查
            if (VSimManager.getInstance().isCurrentSlaveNotNeedUpdate()) {
                SlaveNetChecker.getInstance().checkConnectStatus(isPreload);
            }
        }
    }
}
