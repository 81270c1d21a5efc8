/*
 * Runs a repeating alarm that keeps checking whether the device is still in the MCC shaking fence,
 * and posts a LeaveShakingFenceEvent once it decides the device has left. Either subscribed
 * EventBus event leads to startTimerForShakingFence. That method saves an invoke record, a new
 * event id and the timer flag into ShakingFenceConfig, then schedules the first alarm. Each alarm
 * either ends the cycle by posting the leave event and saving leave state, or updates the leave
 * count and schedules itself again. State between alarms lives in ShakingFenceConfig through
 * ConfigurableService, which lets init resume the chain.
 */
package com.huawei.android.vsim.location;

import com.huawei.android.vsim.alert.report.ArrivalExeCheckLog;
import com.huawei.android.vsim.alert.report.ErrorType;
import com.huawei.android.vsim.behaviour.record.OverseaSceneRecorder;
import com.huawei.android.vsim.location.schema.ShakingFenceDetectEvent;
import com.huawei.android.vsim.outbound.support.OutboundUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.model.config.shakingfence.ShakingFenceConfig;
import com.huawei.skytone.scaffold.log.model.behaviour.notify.NotifyInType;
import com.huawei.skytone.scaffold.log.model.behaviour.overseascene.EventType;
import com.huawei.skytone.service.broadcast.outbound.IntoMccShakingFenceEvent;
import com.huawei.skytone.service.broadcast.outbound.LeaveShakingFenceEvent;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.outbound.location.LocalLocationService;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShakingFenceDetectionManager {
    private static final String TAG = "ShakingPeriodDetectionManager";

    /**
     * Sub-action passed with TAG on every alarm request, both the first request and each
     * reschedule.
     */
    private static final String REPEAT_SUBACTION = "ShakePeriodDetectionManager_REPEAT_SUBACTION";

    /**
     * The only instance, created eagerly; the private constructor keeps others from being made.
     */
    private static final ShakingFenceDetectionManager INSTANCE = new ShakingFenceDetectionManager();

    /**
     * Keeps two concurrent calls to startTimerForShakingFence from both passing the checks and
     * scheduling two alarm chains; a caller that loses the compareAndSet returns at once instead
     * of waiting.
     */
    private final AtomicBoolean isStartingTimer = new AtomicBoolean(false);
    /**
     * Alarm callback that drives each detection round; it reschedules itself by passing its own
     * instance to the timer, so the chain continues until one of the two return paths ends it.
     */
    private final VSimCommonTimer.OnVSimAlarmListener LISTENER_FOR_SHAKING_FENCE = new VSimCommonTimer.OnVSimAlarmListener() {
        @Override
        public void onAlarm() {
            LogX.i(TAG, "REPEAT_LISTENER onAlarm enter.");
            ShakingFenceConfig shakingConfig = Hive.INST.route(ConfigurableService.class).getConfigurable
                ( ShakingFenceConfig.class);


            // Timeout path checked first: it ends the cycle even if the device is still in the
            // fence, posting the timeout variant of the leave event and recording code 3 rather
            // than the 2 used on the count path.
            if (shakingConfig.isOvertimeInShakingFence()) {
                EventBus.getDefault().post(LeaveShakingFenceEvent.leaveShakingFenceEventForTimeout());

                OverseaSceneRecorder.onEvent(EventType.SHAKING_FENCE, 3, shakingConfig.getEventId(),
                        "", System.currentTimeMillis());
                Hive.INST.route(ConfigurableService.class).saveConfigurable(ShakingFenceConfig.class,
                    new SaveAction() {
                        @Override
                        public void onSaveAction(IConfigurable configurable) {
                            applyLeaveState((ShakingFenceConfig)configurable);
                        }

                        public void applyLeaveState(ShakingFenceConfig config) {
                            config.setLeaveState();
                        }
                    });
                return;
            }
            // Finding the device inside the fence resets the leave count to zero, so a count built
            // by increaseLeaveFenceCount over out-of-fence alarms restarts whenever an alarm finds
            // the device inside.
            if (isInShakingFence()) {
                Hive.INST.route(ConfigurableService.class).saveConfigurable(ShakingFenceConfig.class,
                    new SaveAction() {
                        @Override
                        public void onSaveAction(IConfigurable configurable) {
                            resetLeaveCount((ShakingFenceConfig)configurable);
                        }

                        public void resetLeaveCount(ShakingFenceConfig config) {
                            config.setLeaveShakingFenceCount(0);

                        }
                    });


            } else {

                Hive.INST.route(ConfigurableService.class).saveConfigurable(ShakingFenceConfig.class,
                    new SaveAction() {
                        @Override
                        public void onSaveAction(IConfigurable configurable) {
                            increaseLeaveCount((ShakingFenceConfig)configurable);
                        }

                        public void increaseLeaveCount(ShakingFenceConfig config) {
                            config.increaseLeaveFenceCount();
                        }
                    });
                // Reads the config again after the increase rather than using the entry snapshot,
                // so isCountsBeyond is asked of the saved state.
                if (Hive.INST.route(ConfigurableService.class).getConfigurable
                    (ShakingFenceConfig.class).isCountsBeyond()) {
                    // Count limit reached: same end-of-cycle steps as the timeout path, but with
                    // the plain leave event and code 2.
                    EventBus.getDefault().post(LeaveShakingFenceEvent.leaveShakingFenceEvent());
                    OverseaSceneRecorder.onEvent(EventType.SHAKING_FENCE, 2,
                        Hive.INST.route(ConfigurableService.class).getConfigurable(ShakingFenceConfig.class).getEventId(),
                            "", System.currentTimeMillis());
                    Hive.INST.route(ConfigurableService.class).saveConfigurable(ShakingFenceConfig.class,
                        new SaveAction() {
                            @Override
                            public void onSaveAction(IConfigurable configurable) {
                                applyLeaveState((ShakingFenceConfig)configurable);
                            }

                            public void applyLeaveState(ShakingFenceConfig config) {
                                config.setLeaveState();
                            }
                        });
                    // Returning here and on the timeout path skips the reschedule at the end,
                    // which is what stops the repeating alarm.
                    return;
                }
            }
            // Reached only when no leave was decided; the next round uses the period from the
            // snapshot read on entry.
            VSimCommonTimer.getInstance().requestAlarmManagerTimer(1,
                shakingConfig.getShakingFenceDetectPeriodInMilliSecs(),
                    TAG, LISTENER_FOR_SHAKING_FENCE,
                    REPEAT_SUBACTION);

        }
    };


    private ShakingFenceDetectionManager() {

    }

    public static ShakingFenceDetectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Must be called once, because greenrobot EventBus throws if the same subscriber registers
     * twice. Registering comes before the recovery step so events posted after init are handled.
     */
    public void init() {
        LogX.i(TAG, "init start! ");
        EventBus.getDefault().register(this);

        ShakingFenceConfig shakingConfig = Hive.INST.route(ConfigurableService.class).getConfigurable
            (ShakingFenceConfig.class);




        // A saved timer flag means a cycle was running before the process stopped, so the alarm
        // chain is resumed here without saving a new invoke record or event id.
        if(shakingConfig.isTimerStart()){
            LogX.i(TAG, "recover from interrupt, start timer");
            VSimCommonTimer.getInstance().requestAlarmManagerTimer(1,
                    shakingConfig.getShakingFenceDetectPeriodInMilliSecs(),
                    TAG, LISTENER_FOR_SHAKING_FENCE, REPEAT_SUBACTION);
        }
    }

    /**
     * Builds a check log for the given notify type with a fresh random request id. Error types
     * other than the four listed leave the log's error type as the constructor set it. The log is
     * recorded with an empty string and -1 as the last two arguments.
     */
    public void recordNoIntelligentAlertLog(NotifyInType notifyInType, String msg, ErrorType errorType) {
        ArrivalExeCheckLog arrivalExeCheckLog = new ArrivalExeCheckLog(notifyInType);
        String requestId = UUID.randomUUID().toString();

        switch (errorType){
            case UI_NON_EXISTENT:
                LogX.i(TAG, "ui non existent! ");
                arrivalExeCheckLog.setErrorType(ErrorType.UI_NON_EXISTENT);
                break;
            case NOT_AGREE:
                LogX.i(TAG, "not agree! ");
                arrivalExeCheckLog.setErrorType(ErrorType.NOT_AGREE);
                break;
            case NO_MASTER:
                LogX.i(TAG, "no master! ");
                arrivalExeCheckLog.setErrorType(ErrorType.NO_MASTER);
                break;
            case MCC_SHAKING:
                LogX.i(TAG, "mcc shaking! ");
                arrivalExeCheckLog.setErrorType(ErrorType.MCC_SHAKING);
                break;
            default:
                break;
        }
        arrivalExeCheckLog.recordLog(msg, requestId,  "", -1);
    }

    /**
     * Asks the local location service on every call and keeps no copy, so each alarm sees the
     * current answer.
     */
    public boolean isInShakingFence(){
        boolean fenceResult = Hive.INST.routeLocal(LocalLocationService.class).isInMccShakingFence();
        LogX.i(TAG, "is locate in shake: " + fenceResult);
        return fenceResult;
    }
    private void startTimerForShakingFence(){
        LogX.i(TAG, "startTimerForShakingFence, enter");
        if(!isStartingTimer.compareAndSet(false, true)){
            return;
        }

        // The finally clears the guard on every exit, including the early returns below.
        try {
            ShakingFenceConfig shakingConfig = Hive.INST.route(ConfigurableService.class).getConfigurable
                (ShakingFenceConfig.class);


            // The persisted flag, not the in-memory guard, stops a second chain once one has
            // started, even across a restart.
            final boolean isTimerStart = shakingConfig.isTimerStart();
            if(isTimerStart){
                LogX.i(TAG, "already start a timer. ");
                return;
            }

            // Clears the invoke count when the config says no invoke happened today; this runs
            // before the isAllowShakingFence check, which reads the config again after this save.
            if (!shakingConfig.isInvokeShakingFenceToday()) {

                Hive.INST.route(ConfigurableService.class).saveConfigurable(ShakingFenceConfig.class,
                    new SaveAction() {
                        @Override
                        public void onSaveAction(IConfigurable configurable) {
                            resetInvokeCount((ShakingFenceConfig)configurable);
                        }

                        public void resetInvokeCount(ShakingFenceConfig config) {
                            config.setInvokeShakingFenceCount(0);
                        }
                    });
            }

            if (!Hive.INST.route(ConfigurableService.class).getConfigurable(ShakingFenceConfig.class)
                .isAllowShakingFence()) {
                return;
            }
            // Saves the invoke record, a new event id from OutboundUtils and the timer flag in one
            // action before scheduling, so init can resume from this state.
            Hive.INST.route(ConfigurableService.class).saveConfigurable(ShakingFenceConfig.class,
                new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        recordInvokeFence((ShakingFenceConfig)configurable);
                    }

                    public void recordInvokeFence(ShakingFenceConfig config) {
                        config.increaseInvokeFenceCount();
                        config.setInvokeShakingFenceTime(System.currentTimeMillis());
                        config.setEventId(OutboundUtils.createId());
                        config.setTimerStart(true);
                    }
                });
            // Reads the event id back from the saved config so the start record, code 1, carries
            // the id just created.
            OverseaSceneRecorder.onEvent(EventType.SHAKING_FENCE, 1, Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(ShakingFenceConfig.class).getEventId(), "",
                                    System.currentTimeMillis());
            // The period comes from the snapshot read before the saves above.
            VSimCommonTimer.getInstance().requestAlarmManagerTimer(1,
                shakingConfig.getShakingFenceDetectPeriodInMilliSecs(),
                    TAG, LISTENER_FOR_SHAKING_FENCE,
                    REPEAT_SUBACTION);
        } finally {
            isStartingTimer.set(false);
        }
    }

    /**
     * Both subscribed events go through the same guarded start path, so a second event while the
     * saved timer flag is set returns early.
     */
    @Subscribe
    public void onShakingFenceDetectEvent(ShakingFenceDetectEvent shakingFenceDetectEvent) {
        LogX.d(TAG, "ShakingFenceDetectEvent received: " + shakingFenceDetectEvent);
        startTimerForShakingFence();
    }

    @Subscribe
    public void onInShakeFenceEvent(IntoMccShakingFenceEvent inShakeFenceEvent) {
        LogX.d(TAG, "IntoMccShakingFenceEvent received: " + inShakeFenceEvent);
        startTimerForShakingFence();
    }
}
