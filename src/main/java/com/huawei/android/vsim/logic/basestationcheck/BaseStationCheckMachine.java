/*
 * Runs the check as a singleton state machine on its own HandlerThread, with idle, working,
 * success and failed states. MSG_CHECK_START from idle, success or failed enters working, and each
 * entry probes the current station's connection asynchronously. The probe callback sends
 * MSG_CONNECTED, MSG_NOT_CONNECTED or MSG_CANCEL back to the machine. Working then moves to
 * success or failed and queues a follow-up message that carries the station in msg.obj, and the
 * new state handles that message. MSG_CANCEL from any state drops pending starts and returns to
 * idle. The failed state keeps a failure cache in the processor and schedules re-checks until the
 * configured failing count is reached.
 */
package com.huawei.android.vsim.logic.basestationcheck;

import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.android.vsim.logic.basestationcheck.model.BaseStation;
import com.huawei.android.vsim.logic.basestationcheck.processor.BaseStationCheckProcessor;
import com.huawei.android.vsim.logic.basestationcheck.processor.IBaseStationCheckProcessor;
import com.huawei.android.vsim.logic.basestationcheck.room.BaseStationRoomService;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.basestatemachine.BaseStateMachine;
import com.huawei.skytone.base.basestatemachine.state.BaseState;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.utils.connection.ICheckConnCallback;
import com.huawei.skytone.config.BadStationCheckConfig;

import org.greenrobot.eventbus.EventBus;

class BaseStationCheckMachine extends BaseStateMachine {
    private static final String LOG_TAG = "BaseStationCheckMachine";
    /**
     * 定义各种消息
     * 开始探测
     */
    static final int MSG_CHECK_START = 1;
    /**
     * 取消探测
     */
    static final int MSG_CANCEL = 2;
    /**
     * 连接通
     */
    private static final int MSG_CONNECTED = 3;
    /**
     * 连接不通
     */
    private static final int MSG_NOT_CONNECTED = 4;
    /**
     * 处理结果
     */
    private static final int MSG_HANDLE_SUCCESS = 5;
    /**
     * Sent only by the working state together with MSG_NOT_CONNECTED's station; only
     * CheckFailedState handles it.
     */
    private static final int MSG_HANDLE_FAILED = 6;
    /**
     * Each state is a single instance that the constructor registers, and transitionTo targets
     * these same fields.
     */
    private final CheckIdleState idleState = new CheckIdleState();
    private final CheckWorkingState workingState = new CheckWorkingState();
    private final CheckSuccessState successState = new CheckSuccessState();
    private final CheckFailedState failedState = new CheckFailedState();
    private final IBaseStationCheckProcessor checkProcessor = BaseStationCheckProcessor.getInstance();
    /**
     * volatile so the double-checked locking in getInstance never hands out a machine that is only
     * partly published.
     */
    private static volatile BaseStationCheckMachine instance;

    private BaseStationCheckMachine(Looper looper) {
        super(LOG_TAG, looper);
        addState(idleState);
        addState(workingState);
        addState(successState);
        addState(failedState);
        setInitialState(idleState);
    }

    /**
     * Created lazily under the class lock. The HandlerThread is started before getLooper and the
     * machine is started before it is stored, so any caller that sees a non-null instance gets a
     * running machine.
     */
    static BaseStationCheckMachine getInstance() {
        if (instance == null) {
            synchronized (BaseStationCheckMachine.class) {
                if (instance == null) {
                    HandlerThread handlerThread = new HandlerThread(LOG_TAG);
                    handlerThread.start();
                    Looper looper = handlerThread.getLooper();
                    BaseStationCheckMachine machine = new BaseStationCheckMachine(looper);
                    machine.start();
                    instance = machine;
                }
            }
        }
        return instance;
    }

    /**
     * Public wrapper that lets the flow schedule messages, such as the 10-second delayed
     * MSG_CHECK_START.
     */
    public final void sendDelayedMessage(int msgId, long delayMillis) {
        sendMessageDelayed(msgId, delayMillis);
    }

    class CheckIdleState extends BaseState {
        private CheckIdleState() {}

        @Override
        public void enter() {
            super.enter();
            LogX.i(LOG_TAG, "enter in CheckIdleState");
        }

        @Override
        public void exit() {
            LogX.i(LOG_TAG, "exit  CheckIdleState");
        }

        @Override
        public boolean processMessage(Message msg) {
            LogX.i(LOG_TAG, getName() + " processMessage what: " + msg.what);
            switch (msg.what) {
                case MSG_CHECK_START:
                    transitionTo(workingState);
                    return true;
                case MSG_CANCEL:
                    // Cancelling while idle only drops a pending delayed start; the state does not
                    // change.
                    removeMessages(MSG_CHECK_START);
                    return true;
                default:
                    break;
            }
            return false;
        }

        @Override
        public String getName() {
            return "CheckIdleState";
        }
    }

    class CheckWorkingState extends BaseState {
        private CheckWorkingState() {}

        @Override
        public void enter() {
            super.enter();
            LogX.i(LOG_TAG, "enter in CheckWorkingState");
            // Runs on every entry, including re-entry from success or failed, so each
            // MSG_CHECK_START triggers a fresh probe.
            checkCurrentStation();
        }

        @Override
        public void exit() {
            LogX.i(LOG_TAG, "exit  CheckWorkingState");
        }

        @Override
        public boolean processMessage(Message msg) {
            LogX.i(LOG_TAG, getName() + " processMessage what: " + msg.what);
            switch (msg.what) {
                case MSG_CANCEL:
                    removeMessages(MSG_CHECK_START);
                    transitionTo(idleState);
                    return true;
                case MSG_CONNECTED:
                    transitionTo(successState);
                    // Moves to success and queues MSG_HANDLE_SUCCESS carrying the probed station,
                    // which CheckSuccessState passes to handleSuccess.
                    sendMessage(MSG_HANDLE_SUCCESS, msg.obj);
                    return true;
                case MSG_NOT_CONNECTED:
                    transitionTo(failedState);
                    sendMessage(MSG_HANDLE_FAILED, msg.obj);
                    return true;
                default:
                    return false;
            }
        }

        private void checkCurrentStation() {
            LogX.i(LOG_TAG, getName() + " handle Working");
            // With an unstable network no probe is made and the machine falls back to idle.
            if (!checkProcessor.isNetworkStable()) {
                LogX.d(LOG_TAG, getName() + " network is not stable");
                transitionTo(idleState);
                return;
            }

            BaseStation station = checkProcessor.getCurrentStation();
            // No station means no probe. The machine stays in working, where MSG_CHECK_START is
            // not handled, until MSG_CANCEL arrives.
            if (station == null) {
                LogX.d(LOG_TAG, getName() + " get baseStation is null");
                return;
            }

            checkProcessor.checkConnectStatus(new ICheckConnCallback() {
                @Override
                public void call(long delay) {
                    BaseStation current = checkProcessor.getCurrentStation();
                    // The station changed during the probe, so the result is discarded and the
                    // cancel returns the machine to idle.
                    if (!station.isEquals(current)) {
                        LogX.d(LOG_TAG, getName() + " check connect , baseStation is change");
                        sendMessage(MSG_CANCEL);
                    } else if (delay != -1L) {
                        LogX.d(LOG_TAG, getName() + " check connect , connected");
                        sendMessage(MSG_CONNECTED, station);
                    } else {
                        LogX.d(LOG_TAG, getName() + " check connect , not connected");
                        sendMessage(MSG_NOT_CONNECTED, station);
                    }
                }
            });

        }

        @Override
        public String getName() {
            return "CheckWorkingState";
        }
    }

    class CheckSuccessState extends BaseState {
        private CheckSuccessState() {}

        @Override
        public void enter() {
            super.enter();
            LogX.i(LOG_TAG, "enter in CheckSuccessState");
        }

        @Override
        public void exit() {
            LogX.i(LOG_TAG, "exit  CheckSuccessState");
        }

        @Override
        public boolean processMessage(Message msg) {
            LogX.i(LOG_TAG, getName() + " processMessage what: " + msg.what);
            if (msg.what == MSG_HANDLE_SUCCESS) {
                // The cast result may be null; handleSuccess returns early in that case.
                handleSuccess(ClassCastUtils.cast(msg.obj, BaseStation.class));
                return true;
            } else if (msg.what == MSG_CHECK_START) {
                transitionTo(workingState);
                return true;
            } else if (msg.what == MSG_CANCEL) {
                removeMessages(MSG_CHECK_START);
                transitionTo(idleState);
                return true;
            } else {
                return false;
            }
        }

        private void handleSuccess(BaseStation baseStation) {
            LogX.i(LOG_TAG, getName() + " handle Success");
            if (baseStation == null) {
                return;
            }

            baseStation.setStatus(BaseStationCheckConstant.Status.AVAILABLE);
            baseStation.setCheckTimeStamp(System.currentTimeMillis());
            // Only stations in the room service's fixed set are saved for reporting, posted on the
            // default EventBus and reported. Any other station is removed from the report store
            // instead.
            if (Hive.INST.route(BaseStationRoomService.class).isInFixedBaseStations(baseStation)) {
                Hive.INST.route(BaseStationRoomService.class).saveReportBaseStationEvent(baseStation);
                // 发布基站
                EventBus.getDefault().post(baseStation);
                // 上报连接事件
                checkProcessor.reportCheckEvent();
            } else {
                Hive.INST.route(BaseStationRoomService.class).removeReportBaseStationEvent(baseStation);
            }
            // Clears the failure cache after any success, so a later failure starts counting again
            // from one.
            checkProcessor.clearCheckFailedCache();
        }

        @Override
        public String getName() {
            return "CheckSuccessState";
        }
    }

    class CheckFailedState extends BaseState {
        private CheckFailedState() {}

        @Override
        public void enter() {
            super.enter();
            LogX.i(LOG_TAG, "enter in CheckFailedState");
        }

        @Override
        public void exit() {
            LogX.i(LOG_TAG, "exit  CheckFailedState");
        }

        @Override
        public boolean processMessage(Message msg) {
            LogX.i(LOG_TAG, getName() + " processMessage what: " + msg.what);
            if (msg.what == MSG_HANDLE_FAILED) {
                handleFailed(ClassCastUtils.cast(msg.obj, BaseStation.class));
                return true;
            } else if (msg.what == MSG_CHECK_START) {
                transitionTo(workingState);
                return true;
            } else if (msg.what == MSG_CANCEL) {
                removeMessages(MSG_CHECK_START);
                transitionTo(idleState);
                return true;
            } else {
                return false;
            }
        }

        private void handleFailed(BaseStation baseStation) {
            LogX.i(LOG_TAG, getName() + " handle Failed");
            if (baseStation == null) {
                LogX.d(LOG_TAG, getName() + " get baseStation is null");
                return;
            }
            BadStationCheckConfig config = checkProcessor.getUmtsPolicyConfig();
            baseStation.setStatus(BaseStationCheckConstant.Status.UNAVAILABLE);
            // Each probe builds a fresh station, so its own count is always 1; repeated failures
            // are counted on the cached copy.
            baseStation.setFailCount(1);
            baseStation.setCheckTimeStamp(System.currentTimeMillis());
            // With a failing count of 1, the first failure is saved and posted right away, without
            // touching the cache or scheduling a re-check.
            if (config.getFailingCount() == 1) {
                Hive.INST.route(BaseStationRoomService.class).saveReportBaseStationEvent(baseStation);
                // 发布基站
                EventBus.getDefault().post(baseStation);
                return;
            }

            // The first failure for this station is cached and a re-check is scheduled. Example:
            // an interval of 30 gives 30 * 1000L = 30000 ms before MSG_CHECK_START re-enters
            // working.
            BaseStation cacheStation = checkProcessor.getInCheckFailedCache(baseStation);
            if (cacheStation == null) {
                checkProcessor.addCheckFailedCache(baseStation);
                LogX.d(LOG_TAG,
                        getName() + " sendMessage MSG_CHECK_START " + "Delayed " + config.getCheckInterval() * 1000L);
                sendMessageDelayed(MSG_CHECK_START, config.getCheckInterval() * 1000L);
                return;
            }
            // Example with a failing count of 3: the first failure caches count 1, the second
            // raises it to 2 and schedules another re-check, and the third raises it to 3, which
            // meets the limit. The station is then saved and posted, and no further re-check is
            // scheduled.
            cacheStation.setFailCount(cacheStation.getFailCount() + 1);
            cacheStation.setCheckTimeStamp(System.currentTimeMillis());
            checkProcessor.updateCheckFailedCache(cacheStation);
            // Once the limit is reached, nothing here reschedules a check; the machine stays in
            // failed until another MSG_CHECK_START or MSG_CANCEL arrives.
            if (cacheStation.getFailCount() >= config.getFailingCount()) {
                Hive.INST.route(BaseStationRoomService.class).saveReportBaseStationEvent(baseStation);
                // 发布基站
                EventBus.getDefault().post(baseStation);
            } else {
                LogX.d(LOG_TAG,
                        getName() + " sendMessage MSG_CHECK_START " + "Delayed " + config.getCheckInterval() * 1000L);
                sendMessageDelayed(MSG_CHECK_START, config.getCheckInterval() * 1000L);
            }
        }

        @Override
        public String getName() {
            return "CheckFailedState";
        }
    }
}
