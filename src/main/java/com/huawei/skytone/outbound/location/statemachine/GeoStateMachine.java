/*
 * Runs periodic background location collection as a state machine with five states: general area,
 * airport, port, port guardian and train. Each state starts a shared policy runner on entry and
 * cancels it on exit. A runner arms a timer alarm and a watchdog message at twice its cycle, and
 * either path leads to timeUp. On each timeUp the runner takes a vague fix on the global executor
 * and posts it back as MSG_NEW_LOCATION, so history is only updated on the looper thread. The
 * history listener turns fence changes into GeoMessage codes, which cause state transitions or
 * runner swaps. Entry, expiry and fence-type timestamps persisted through LocationSpService are
 * shared across states and survive recreation, and the constructor resumes from the persisted
 * fence type.
 */
package com.huawei.skytone.outbound.location.statemachine;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.location.statemachine.GeoCollectPolicyRunner;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.skytone.base.basestatemachine.BaseStateMachine;
import com.huawei.skytone.base.basestatemachine.state.BaseState;
import com.huawei.skytone.base.basestatemachine.state.IBaseState;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.location.SkytoneLocation;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.model.config.outbound.OutboundCollectConfig;
import com.huawei.skytone.model.debug.DebugEvent;
import com.huawei.skytone.outbound.location.LocationTimerEntity;
import com.huawei.skytone.outbound.location.fence.FenceEventWrapper;
import com.huawei.skytone.outbound.location.locator.GeoLocationHistory;
import com.huawei.skytone.outbound.location.locator.GeoLocator;
import com.huawei.skytone.service.broadcast.outbound.FenceEvent;
import com.huawei.skytone.service.broadcast.outbound.IntoFastEnableAreaEvent;
import com.huawei.skytone.service.broadcast.outbound.LeaveFenceEvent;
import com.huawei.skytone.service.broadcast.outbound.LocationChangeEvent;
import com.huawei.skytone.service.broadcast.outbound.LocationEvent;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.location.DisableRestrainLocateResult;
import com.huawei.skytone.service.location.GeoLocateListener;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.location.MccResultListener;
import com.huawei.skytone.service.location.OutboundType;
import com.huawei.skytone.service.location.ServiceAreaLocateResult;
import com.huawei.skytone.service.outbound.location.LocationSpService;
import com.huawei.skytone.service.outbound.predication.PredicationService;
import com.huawei.skytone.service.predication.Predication;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.timer.TimerService;
import com.huawei.skytone.timer.TimerEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 状态机类
 *
 */
public class GeoStateMachine extends BaseStateMachine {
    private static final String TAG = "GeoStateMachine";

    /** 记录定位历史情况 */
    private final GeoLocationHistory history =
        new GeoLocationHistory(new GeoLocationHistory.FenceStateChangeListener() {
            /**
             * 到达新的围栏区域
             *
             * @param info 当前位置
             */
            @Override
            public void intoFence(LocationInfo info) {
                if (info == null) {
                    LogX.e(TAG, "Input info is null!");
                    return;
                }

                // The cast binds before the division, so the runner's millisecond cycle is
                // narrowed to int and then divided into seconds. For example, 600000 ms gives 600.
                // getCurrState falls back to generalState, so a runner is always asked.
                int collectCycle = (int) getCurrState().policyRunner.getCollectCycle() / 1000;
                int remainToPortStable = history.getRemainToPortStable();
                // This can go negative once the last port position passes the exit threshold, so
                // it is clamped to zero below. For example, a threshold of 3 and a position of 5
                // give -2, which is sent as 0.
                int remainToPortGuardianStable = configCenter.getExitPortThreshold() -
                    history.getLastPortPosFromTail();
                int outboundType = history.getOutboundType().getType();
                int probability = history.getMcc460Probability();
                int portCount = history.getPortCount();
                LogX.d(TAG, "ExtraInfo: " + collectCycle + "/" +
                        remainToPortStable + "/" + remainToPortGuardianStable + "/" +
                        outboundType + "/" + probability + "/" + portCount);
                // The extra info has to be joined before the LocationEvent is sent so that
                // subscribers see it. The event is sent for every fence type, including ones the
                // switch below does not support.
                info.getFenceData().joinExtraInfo(collectCycle, remainToPortStable,
                    Math.max(remainToPortGuardianStable, 0), outboundType, probability, portCount);

                Hive.INST.route(EventService.class).send(new LocationEvent(info));

                final int fenceType = info.getFenceType();
                LogX.i(TAG, "To new Fence. Type: " + fenceType);
                // Maps fence types to messages. -1 is the general area, 1 is airport, 2 and 4 are
                // port, 3 is port plus a fast-enable event, 5 is port guardian and 6 is train. Any
                // other type is only logged, and the state is left unchanged.
                switch (fenceType) {
                    case -1:
                        sendMessage(GeoMessage.MSG_GENERAL_AREA);
                        break;
                    case 1:
                        sendMessage(GeoMessage.MSG_AIRPORT_FENCE);
                        break;
                    case 2:
                    case 4:
                        sendMessage(GeoMessage.MSG_PORT_FENCE);
                        break;
                    case 3:
                        // The fast-enable event is sent before the port message is queued, and it
                        // carries whether history currently considers the device outbounding.
                        Hive.INST.route(EventService.class).send(new IntoFastEnableAreaEvent(info.getFromMcc(),
                            info.isBssidMatched(), history.isOutbounding()));
                        sendMessage(GeoMessage.MSG_PORT_FENCE);
                        break;
                    case 5:
                        // The guardian level must be stored before the message is queued, because
                        // PortGuardianFenceState reads getCurrPortGuardianLevel while it processes
                        // MSG_PORT_GUARDIAN.
                        Hive.INST.route(LocationSpService.class).setCurrPortGuardianLevel(info.getPortLevel());
                        sendMessage(GeoMessage.MSG_PORT_GUARDIAN);
                        break;
                    case 6:
                        sendMessage(GeoMessage.MSG_TRAIN_FENCE);
                        break;
                    default:
                        LogX.e(TAG, "Unsupport FenceType: " + fenceType);
                        break;
                }
            }

            /**
             * 到达新的坐标
             *
             * @param info 当前位置
             */
            @Override
            public void intoNewLocation(LocationInfo info) {
                if (info == null) {
                    LogX.e(TAG, "Input info is null!");
                    return;
                }

                LogX.d(TAG, "Into new Location! isInsideCN: " + info.isInsideCN());
                // Fires for each new location that history reports, whatever the fence. It only
                // publishes a change event and does not touch the state machine.
                Hive.INST.route(EventService.class).send(LocationChangeEvent.newFenceEvent(info));
            }

            /**
             * 到达稳定的新的围栏区域
             *
             * @param info 当前位置
             */
            @Override
            public void intoNewStableFence(LocationInfo info, boolean isDisableRestrainLocate) {
                if (info == null) {
                    LogX.e(TAG, "Input info is null!");
                    return;
                }

                LogX.i(TAG, "Publish new fence event. Type: " + info.getFenceType());
                // Strict mode is the inverse of isDisableRestrainLocate, so a location taken while
                // restraint is disabled produces a non-strict fence event.
                FenceEvent event = FenceEventWrapper.newFenceEvent(info, isOutbounding(), !isDisableRestrainLocate);
                LogX.i(TAG, "set fenceEvent strict mode " + !isDisableRestrainLocate);
                Hive.INST.route(EventService.class).send(event);
            }
        });

    /** 统一管理定位策略配置，依据策略监听屏幕事件 */
    private final ConfigCenter configCenter = new ConfigCenter(new ScreenOffListener.ScreenOnCallback() {
        @Override
        public void onScreenOnOverThreshold() {
            getCurrState().onScreenOffOverThreshold();
        }
    });

    /** 定位器 */
    private final GeoLocator locator = new GeoLocator();

    /**
     * One instance per state, all registered in the constructor. Transitions always target these
     * same instances, so per-state counters such as outCount live here.
     */
    private final GeneralState generalState = new GeneralState();
    private final AirportFenceState airportFenceState = new AirportFenceState();
    private final PortFenceState portFenceState = new PortFenceState();
    private final PortGuardianFenceState portGuardianFenceState = new PortGuardianFenceState();
    private final TrainFenceState trainFenceState = new TrainFenceState();

    /**
     * Runners are created once and shared. Every state hands out these same instances from
     * createPolicyRunner, so updatePolicyRunner can compare them and each runner's timer tags stay
     * fixed. They are declared after configCenter because their timerEntity initializers read a
     * cycle from it, and they would see null if moved above it.
     */
    private final GeoCollectPolicyRunner GENERAL_RUNNER = new GeneratePolicyRunner();
    private final GeoCollectPolicyRunner AIRPORT_RUNNER = new AirportFencePolicyRunner();
    private final GeoCollectPolicyRunner PORT_RUNNER = new PortFencePolicyRunner();
    private final GeoCollectPolicyRunner PORT_GUIDE_RUNNER = new PortGuardianFencePolicyRunner();
    private final GeoCollectPolicyRunner TRAIN_RUNNER = new TrainFencePolicyRunner();

    /**
     * 构造函数
     *
     * @param looper looper
     */
    public GeoStateMachine(Looper looper) {
        // States are added first, then the initial state is picked from the fence type that each
        // state's enter persisted, so a recreated machine resumes where the previous one stood.
        // start() runs last, once all five states are registered.
        super("GeoStateMachine", looper);

        addState(generalState);
        addState(airportFenceState);
        addState(portFenceState);
        addState(portGuardianFenceState);
        addState(trainFenceState);
        setInitialState(getInitialState());

        start();
    }

    /**
     * 获得初始状态
     *
     * @return 状态
     */
    private GeoBaseState getInitialState() {
        // The value comes from setCurrentFenceType in each state's enter. The port state always
        // stores 2, so 3 and 4 only appear if written elsewhere. Any unknown value, including -1,
        // falls back to the general state.
        switch (Hive.INST.route(LocationSpService.class).getCurrentFenceType()) {
            case 1:
                return airportFenceState;
            case 2:
            case 3:
            case 4:
                return portFenceState;
            case 5:
                return portGuardianFenceState;
            case 6:
                return trainFenceState;
            default:
                return generalState;
        }
    }

    /**
     * 获得上一个坐标
     *
     * @return 定位结果
     */
    public LocationInfo getLastGeoPosition() {
        LogX.d(TAG, "getLastGeoPosition current state: " + getCurrState().getName());
        // Answers from history without taking a fix, so the result can be as old as the last
        // collection.
        return history.lastLocation();
    }

    /**
     * 获得当前坐标
     *
     * @param listener 回调
     */
    public void getAccurateCurrentGeoPositionAsync(@NonNull final GeoLocateListener listener) {
        LogX.d(TAG, "getAccurateCurrentGeoPositionAsync current state: " + getCurrState().getName());
        // The fix is relayed to the caller's listener only; it is never posted as
        // MSG_NEW_LOCATION, so history and fence state are unaffected.
        locator.locateAccurateAsync(new GeoLocator.LocateListener() {
            @Override
            public void onLocateResult(LocationInfo info) {
                listener.onLocateResult(info);
            }
        });
    }

    public GeoLocationHistory.FenceStableResult getCurrentStableType() {
        LogX.d(TAG, "getCurrentStableType");
        return history.getFenceStableType();
    }

    /**
     * 获得当前坐标
     *
     * @return 定位结果
     */
    public LocationInfo getAccurateCurrentGeoPositionSync() {
        LogX.d(TAG, "getAccurateCurrentGeoPositionSync current state: " + getCurrState().getName());
        // Like the async variant, the fix goes only to the caller and not into history.
        return locator.locateAccurateSync();
    }

    /**
     * 获得当前坐标，无BD
     *
     * @return 定位结果
     */
    public LocationInfo locateForFastEnableWithoutBD(boolean useHms) {
        return locator.lcoateForFastEnableWithoutBD(useHms);
    }

    /**
     * 获得当前坐标
     *
     * @return 定位结果
     */
    public ServiceAreaLocateResult locateForFastEnable(boolean useHms, int triggerType) {
        LogX.d(TAG, "locateForFastEnable current state: " + getCurrState().getName());
        // Only a result code of 0 with a non-empty MCC is persisted as the last locate MCC. For
        // example, code 0 with an empty MCC, or any non-zero code, is returned without being
        // stored.
        ServiceAreaLocateResult result = locator.locateForFastEnable(useHms, triggerType);
        if (result.getResult() == 0 &&
            !StringUtils.isEmpty(result.getMcc())) {
            Hive.INST.route(LocationSpService.class).setLastLocateMcc(result.getMcc());
        }
        return result;
    }

    @NonNull
    public List<Integer> getTargetFenceId(int stableFenceId) {
        // Delegates to the locator. The NonNull annotation promises callers a list even when no
        // target fence matches.
        return locator.getTargetFenceId(stableFenceId);
    }

    /**
     * 获得无暂停禁用功能权限的位置，主动定位
     *
     * @return 定位结果
     */
    public DisableRestrainLocateResult locateForDisableRestrain() {
        LogX.d(TAG, "locateForDisableRestrain current state: " + getCurrState().getName());
        // An active lookup answered by the locator alone; it does not feed history.
        return locator.locateForDisableRestrain();
    }

    /**
     * 当前是否在港澳台或海外，based on history
     *
     * @return 是否
     */
    public boolean isOutbounding() {
        // Derived from collected history, so it changes only when a new location has been
        // processed on the looper.
        return history.isOutbounding();
    }

    /**
     * 当前漫游类型，based on history
     *
     * @return 漫游类型
     */
    public OutboundType getOutboundType() {
        return history.getOutboundType();
    }

    /**
     * 获得MCC
     *
     * @param listener 回调
     * @return MCC
     */
    public String getMccWithLocation(@NonNull MccResultListener listener) {
        // The locator both returns a value and receives the listener, so callers may get an answer
        // now and another later through the callback.
        return locator.getMccWithLocation(listener);
    }

    public String getMccWithLocationOnlyCache() {
        return locator.getMccWithLocationOnlyCache();
    }

    /**
     * 获得上一次稳定的MCC
     *
     * @return MCC值
     */
    public String getLastStableMcc() {
        return history.getLastStableMcc();
    }

    /**
     * 是否处于MCC抖动围栏
     *
     * @return 是否
     */
    public boolean isInMccShakingFence() {
        return locator.isInMccShakingFence();
    }

    /**
     * 策略定时器超时
     */
    public void onPolicyTimerTimeUp() {
        // Entry point for the runner's timer alarm. It forwards to whichever runner the current
        // state holds, which may be a substituted GENERAL_RUNNER. A runner that has already been
        // cancelled ignores the call through its running flag.
        getCurrState().policyRunner.timeUp();
    }

    public SkytoneLocation locateWithHms(boolean isAllDisabledRestrain) {
        return locator.locateWithHms(isAllDisabledRestrain);
    }

    /**
     * 获得模糊的当前点并发送定位结果
     *
     * @return 定位结果
     */
    private LocationInfo getVagueCurrentGeoPosition() {
        // Called from runners on the global executor. The fix is wrapped in a message rather than
        // passed to onNewLocation, so history updates and the resulting transitions happen on the
        // looper thread.
        LogX.d(TAG, "getVagueCurrentGeoPosition current state: " + getCurrState().getName());
        LocationInfo info = locator.getVagueLocation();
        sendMessage(obtainNewLocationMsg(info));
        return info;
    }

    /**
     * 获得当前状态
     *
     * @return 状态
     */
    private GeoBaseState getCurrState() {
        IBaseState baseState = getCurrentState();
        // Falls back to generalState when the machine has no current state, so callers never get
        // null. The cast holds because every registered state is a GeoBaseState.
        return baseState != null ? (GeoBaseState) baseState : generalState;
    }

    /**
     * 获得新位置的消息
     *
     * @param info 位置
     * @return 消息
     */
    private Message obtainNewLocationMsg(LocationInfo info) {
        // Binding the message to the machine's handler makes sendMessage deliver it to whichever
        // state is current when it is dequeued.
        return Message.obtain(getHandler(), GeoMessage.MSG_NEW_LOCATION, info);
    }

    /**
     * 有了新地理位置后，先更新到history模块。state自己处理message即可
     *
     * @param info 新位置
     */
    private void onNewLocation(LocationInfo info) {
        LogX.d(TAG, "onNewLocation current state: " + getCurrState().getName());
        if (info == null) {
            LogX.i(TAG, "LocationInfo is null!");
            DebugEvent.post(1, "\u4f4d\u7f6e\u4fe1\u606f\u975e\u6cd5\uff01");
            return;
        }

        // Any messages that history's listener sends from here are queued behind the message being
        // processed, so a transition takes effect on a later turn of the looper.
        history.handleNewLocation(info);
    }

    /**
     * Values for Message.what. GeoBaseState handles 1 and 8 for every state. The other codes are
     * handled per state, and a state silently drops any code it does not list.
     */
    interface GeoMessage {
        /** 新的位置 */
        int MSG_NEW_LOCATION = 1;

        /** 机场围栏过期 */
        int MSG_AIRPORT_EXPIRED = 2;

        /** 港口围栏过期 */
        int MSG_PORT_EXPIRED = 3;

        /** 到达机场围栏区域 */
        int MSG_AIRPORT_FENCE = 4;

        /** 即将起飞 */
        int MSG_AIRPORT_DEPART = 5;

        /** 到达港口围栏区域 */
        int MSG_PORT_FENCE = 6;

        /** 到达一般区域 */
        int MSG_GENERAL_AREA = 7;

        /** 定时器超时 */
        int MSG_TIMER_TIMEOUT = 8;

        /** 到达港口守护围栏区域 */
        int MSG_PORT_GUARDIAN = 10;

        /** 港口守护状态过期 */
        int MSG_PORT_GUARDIAN_EXPIRED = 11;

        /**
         * MSG_TRAIN_EXPIRED is sent by the train runner, and MSG_TRAIN_FENCE by the history
         * listener for fence type 6.
         */
        int MSG_TRAIN_EXPIRED = 12;
        int MSG_TRAIN_FENCE = 13;
    }

    /**
     * 集中管理配置
     */
    static class ConfigCenter {
        private static final long ONE_HOUR_MS = 60 * 60 * 1000;
        private final ScreenOffListener screenOffListener;

        public ConfigCenter(ScreenOffListener.ScreenOnCallback callback) {
            screenOffListener = new ScreenOffListener(callback);
        }

        /** 港口过期时间 */
        long getPortExpireTime() {
            // How long port collection runs after entry. For example, a configured 7200 gives
            // 7,200,000 ms.
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                .getCollectPortExpireTime() * 1000L;
        }

        /** 港口区域定位间隔 */
        long getPortCycle() {
            // While the screen has been off past the threshold, this returns 3,600,000 ms whatever
            // is configured. Otherwise a configured 300 gives 300,000 ms. The other cycle getters
            // follow the same rule.
            return screenOffListener.isScreenOffOverThreshold() ?
                ONE_HOUR_MS :
                Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getCollectPortCycle() * 1000L;
        }

        /** 机场过期时间 */
        static long getAirportExpireTime() {
            // Static because it uses no screen state. Runners and GeneratePolicyRunner call it
            // through the class name.
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                .getCollectAirportExpireTime() * 1000L;
        }

        /** 机场区域定位间隔 */
        long getAirportCycle() {
            return screenOffListener.isScreenOffOverThreshold() ?
                ONE_HOUR_MS :
                Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getCollectAirPortCycle() * 1000L;
        }

        /** 一般区域定位间隔 */
        long getGeneralCycle() {
            return screenOffListener.isScreenOffOverThreshold() ?
                ONE_HOUR_MS :
                Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getCollectGeneralCycle() * 1000L;
        }

        /** 护城河区域定位间隔 */
        long getMoatCycle() {
            // Collection cycle used by the port guardian runner, subject to the same one-hour
            // screen-off override.
            return screenOffListener.isScreenOffOverThreshold() ?
                ONE_HOUR_MS :
                Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                    .getCycleforMoat() * 1000L;
        }

        /** 护城河区域采集时长 */
        long getMoatDuration() {
            // How long guardian collection lasts, measured from the last guardian entry time.
            // There is no screen-off override.
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                .getDurationOfMoat() * 1000L;
        }

        /** 港口状态退出门限，为 0 表示无门限，一旦出去就退出 */
        int getExitPortThreshold() {
            // Compared against an outCount that has already been incremented, so a value of 0 or 1
            // leaves on the first out-of-port message and a value of 3 on the third in a row. It
            // is also used for the remaining count in intoFence.
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                .getExitPortThreshold();
        }

        static int getExitPortGuardianThreshold() {
            // Consecutive general-area messages needed to leave the port guardian state.
            return Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                .getExitPortGuardianThreshold();
        }

        int getCancelGuardianMaxCount() {
            // Daily cap on how often restraint may be cancelled when moving toward a lower
            // guardian level. See checkLowerLevelRestrain.
            return Hive.INST.route(ConfigurableService.class)
                .getConfigurable(IntelligentConfig.class)
                .getCancelGuardianMaxCountForLowLevel();
        }

        long getTrainExpireTime() {
            // Read from OutboundCollectConfig, unlike the other settings, which come from
            // IntelligentConfig.
            return Hive.INST.route(ConfigurableService.class).getConfigurable(OutboundCollectConfig.class)
                .getColTrainExpTime() * 1000L;
        }

        long getTrainCycle() {
            return screenOffListener.isScreenOffOverThreshold() ?
                ONE_HOUR_MS :
                Hive.INST.route(ConfigurableService.class).getConfigurable(OutboundCollectConfig.class)
                    .getColTrainCycle() * 1000L;
        }
    }

    /**
     * 位置定位抽象类
     */
    abstract class GeoBaseState extends BaseState {
        private static final String LOG_TAG = "GeoStateMachine-GeoBaseState";
        /**
         * Can differ from createPolicyRunner's result. For example, during a 24-hour suppression a
         * fence state keeps running GENERAL_RUNNER.
         */
        protected GeoCollectPolicyRunner policyRunner;

        private GeoBaseState() {}

        /**
         * 进入状态时，启动定位策略
         */
        @Override
        public void enter() {
            super.enter();
            LogX.i(LOG_TAG, getName() + " enter.");

            // Stops any runner still held from an earlier visit, so its alarm and watchdog cannot
            // run alongside the one started next.
            if (policyRunner != null) {
                policyRunner.cancel();
            }

            policyRunner = createPolicyRunner();
            policyRunner.start();
        }

        /**
         * 退出状态时，需要将之前启动定时器关闭
         */
        @Override
        public void exit() {
            super.exit();
            LogX.i(LOG_TAG, getName() + " exit.");

            // Cancels whatever runner is currently held, including a substituted one, so nothing
            // keeps collecting for a state that has been left.
            policyRunner.cancel();
        }

        /**
         * 息屏超时后的钩子
         */
        public void onScreenOffOverThreshold() {
            LogX.i(LOG_TAG, getName() + " onScreenOffOverThreshold enter.");
            // Collects at once and re-arms. The new watchdog delay reads the cycle again, which is
            // now one hour.
            policyRunner.timeUp();
        }

        /**
         * 更新定位策略。
         *
         * @param runner 新的策略
         * @return 策略是否实际变化
         */
        boolean updatePolicyRunner(GeoCollectPolicyRunner runner) {
            // None of the runner classes here override equals, so this compares instances. Passing
            // in the runner already held does nothing and returns false, which
            // PortGuardianFenceState relies on to refresh timestamps only on a real change.
            if (!policyRunner.equals(runner)) {
                LogX.i(LOG_TAG, "Update runner to " + runner.getName() + " for state: " +
                    GeoStateMachine.this.getCurrState().getName());
                // The old runner is cancelled before the new one starts. Every runner's cancel
                // removes MSG_TIMER_TIMEOUT, so the reverse order would delete the watchdog the
                // new runner had just queued.
                policyRunner.cancel();
                policyRunner = runner;
                policyRunner.start();
                return true;
            }

            return false;
        }

        /**
         * 处理新位置与定时器超时消息
         *
         * @param msg 消息
         * @return 是否已处理
         */
        @Override
        public boolean processMessage(Message msg) {
            // Subclasses call this first and then switch on their own codes. It always returns
            // true, so no message is passed on as unhandled.
            LogX.i(LOG_TAG, "process message: " + msg.what + "current state: " + getName());
            switch (msg.what) {
                case GeoMessage.MSG_NEW_LOCATION:
                    // A message whose payload is not a LocationInfo is logged and dropped without
                    // reaching history.
                    LocationInfo locationInfo = ClassCastUtils.cast(msg.obj, LocationInfo.class);
                    if (locationInfo == null) {
                        LogX.e(LOG_TAG, "LocationInfo in the message is invalid!");
                    } else {
                        onNewLocation(locationInfo);
                    }
                    break;
                case GeoMessage.MSG_TIMER_TIMEOUT:
                    LogX.i(LOG_TAG, "Timer timeout!");
                    // The watchdog arrives only if the alarm has not run timeUp within twice the
                    // cycle, because timeUp removes pending watchdogs before it re-arms.
                    policyRunner.timeUp();
                    break;
                default:
                    break;
            }

            return true;
        }

        /**
         * 创建策略的方法，应当返回可以复用的Runner，不能重复创建
         *
         * @return 定位策略
         */
        protected abstract GeoCollectPolicyRunner createPolicyRunner();
    }

    /**
     * 一般状态
     */
    class GeneralState extends GeoBaseState {
        private static final String LOG_TAG = "GeoStateMachine-GeneralState";

        private GeneralState() {
            super();
        }

        /**
         * Enter时，记录当前围栏类型
         */
        @Override
        public void enter() {
            super.enter();
            // Persists -1 so a recreated machine starts in the general state.
            Hive.INST.route(LocationSpService.class).setCurrentFenceType(-1);
        }

        /**
         * 退出时，关闭定时器
         */
        @Override
        public void exit() {
            super.exit();
        }

        @Override
        protected GeoCollectPolicyRunner createPolicyRunner() {
            return GENERAL_RUNNER;
        }

        /**
         * 识别消息，执行动作
         *
         * @param msg 消息
         * @return 是否识别
         */
        @Override
        public boolean processMessage(Message msg) {
            super.processMessage(msg);
            switch (msg.what) {
                // Reached when MSG_AIRPORT_DEPART had swapped in AIRPORT_RUNNER without a
                // transition. That runner's expiry swaps the general runner back in.
                case GeoMessage.MSG_AIRPORT_EXPIRED:
                    LogX.i(LOG_TAG, "Airport expired!");
                    updatePolicyRunner(GENERAL_RUNNER);
                    break;
                case GeoMessage.MSG_AIRPORT_FENCE:
                    LogX.d(LOG_TAG, "To airport fence state.");
                    transitionTo(airportFenceState);
                    break;
                // A predicted departure runs the airport collection cadence while the machine
                // stays in the general state.
                case GeoMessage.MSG_AIRPORT_DEPART:
                    LogX.i(LOG_TAG, "To airportFenceState by ticket.");
                    updatePolicyRunner(AIRPORT_RUNNER);
                    break;
                case GeoMessage.MSG_PORT_FENCE:
                    LogX.d(LOG_TAG, "To port fence state.");
                    transitionTo(portFenceState);
                    break;
                case GeoMessage.MSG_PORT_GUARDIAN:
                    LogX.d(LOG_TAG, "To port guide fence state.");
                    transitionTo(portGuardianFenceState);
                    break;
                case GeoMessage.MSG_TRAIN_FENCE:
                    LogX.d(LOG_TAG, "To train fence state.");
                    transitionTo(trainFenceState);
                    break;
                default:
                    break;
            }

            return true;
        }

        /**
         * 获取状态名称
         *
         * @return 状态名称
         */
        @Override
        public String getName() {
            return "GeneralState";
        }
    }

    /**
     * 采集策略：机场定位策略
     * 使用定时定位
     */
    class AirportFencePolicyRunner implements GeoCollectPolicyRunner {
        private static final String LOG_TAG = "GeoStateMachine-AirportFencePolicyRunner";
        private static final String REPEAT_TAG_KEY = "AirportFencePolicyRunner_REPEAT_TAG";
        private static final String REPEAT_SUBACTION_KEY = "AirportFencePolicyRunner_REPEAT_SUBACTION";
        /**
         * Set by start and cleared by cancel. It is read on the executor thread, so a timeUp
         * already queued when cancel runs exits without collecting or re-arming.
         */
        final AtomicBoolean running = new AtomicBoolean(false);

        /**
         * The alarm period is captured once, when the runner is built. Later config or screen-off
         * changes only affect the watchdog delay and getCollectCycle.
         */
        private final TimerEntity timerEntity = new LocationTimerEntity(TimerEntity.Type.ALARM,
            configCenter.getAirportCycle(), REPEAT_TAG_KEY, REPEAT_SUBACTION_KEY).build();

        private AirportFencePolicyRunner() {}

        @Override
        public void timeUp() {
            // Runs off the looper thread. Its results come back to the machine only as messages.
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    LogX.d(LOG_TAG, "REPEAT_LISTENER onAlarm enter.");
                    if (!running.get()) {
                        LogX.i(LOG_TAG, "Runner already canceled!");
                        return;
                    }

                    // Clears the pending watchdog before collecting, so it cannot fire a second
                    // time for this cycle. A new one is queued below only if the state has not
                    // expired.
                    removeMessages(GeoMessage.MSG_TIMER_TIMEOUT);
                    getVagueCurrentGeoPosition();

                    // Compares the elapsed time since the last airport entry with the expire time.
                    // For example, with 7,200,000 ms configured, an entry 7,300,000 ms ago expires
                    // and nothing is re-armed. A stored -1 gives a gap of about the current time,
                    // so it also counts as expired.
                    if (Math.abs(System.currentTimeMillis() - Hive.INST.route(LocationSpService.class)
                        .getLastEnterAirportFenceTime()) >= ConfigCenter.getAirportExpireTime()) {
                        LogX.i(LOG_TAG, "Airport state expired!");
                        sendMessage(GeoMessage.MSG_AIRPORT_EXPIRED);
                    } else {
                        Hive.INST.route(TimerService.class).schedule(timerEntity);
                        // The watchdog waits twice the cycle. For example, a 600,000 ms cycle
                        // gives 1,200,000 ms, which leaves the alarm a full cycle of slack.
                        sendMessageDelayed(GeoMessage.MSG_TIMER_TIMEOUT, configCenter.getAirportCycle() * 2);
                    }
                }
            });
        }

        /** 按周期采集一个点 */
        @Override
        public void start() {
            LogX.d(LOG_TAG, "Runner start.");
            running.set(true);

            // start only arms the alarm and watchdog. The first fix comes at the first timeUp, not
            // immediately.
            Hive.INST.route(TimerService.class).schedule(timerEntity);
            sendMessageDelayed(GeoMessage.MSG_TIMER_TIMEOUT, configCenter.getAirportCycle() * 2);
        }

        @Override
        public void cancel() {
            LogX.d(LOG_TAG, "Runner cancel.");
            running.set(false);

            // MSG_TIMER_TIMEOUT is shared by all runners, so cancelling any runner clears the
            // watchdog whichever runner queued it.
            Hive.INST.route(TimerService.class).cancel(timerEntity);
            removeMessages(GeoMessage.MSG_TIMER_TIMEOUT);
        }

        @Override
        public long getCollectCycle() {
            // Reports the current value, including the one-hour screen-off override, not the
            // period captured in timerEntity.
            return configCenter.getAirportCycle();
        }

        protected long getAirportExpireTime() {
            return ConfigCenter.getAirportExpireTime();
        }

        @Override
        public String getName() {
            return "AirportFencePolicyRunner";
        }
    }

    /**
     * 采集策略：港口定位策略
     * 使用定时定位
     */
    class PortFencePolicyRunner implements GeoCollectPolicyRunner {
        private static final String LOG_TAG = "GeoStateMachine-PortFencePolicyRunner";
        private static final String REPEAT_TAG_KEY = "PortFencePolicyRunner_REPEAT_TAG";
        private static final String REPEAT_SUBACTION_KEY = "PortFencePolicyRunner_REPEAT_SUBACTION";
        final AtomicBoolean running = new AtomicBoolean(false);

        private final TimerEntity timerEntity = new LocationTimerEntity(TimerEntity.Type.ALARM,
                configCenter.getPortCycle(), REPEAT_TAG_KEY, REPEAT_SUBACTION_KEY).build();

        private PortFencePolicyRunner() {}

        @Override
        public void timeUp() {
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    LogX.d(LOG_TAG, "REPEAT_LISTENER onAlarm enter.");
                    if (!running.get()) {
                        LogX.i(LOG_TAG, "Runner already canceled!");
                        return;
                    }

                    removeMessages(GeoMessage.MSG_TIMER_TIMEOUT);
                    getVagueCurrentGeoPosition();

                    // Expires once the time since the last port entry reaches the port expire
                    // time. A stored -1, written on exit, counts as expired.
                    if (Math.abs(System.currentTimeMillis() - Hive.INST.route(LocationSpService.class)
                        .getLastEnterPortFenceTime()) >= configCenter.getPortExpireTime()) {
                        LogX.i(LOG_TAG, "Port state expired!");
                        sendMessage(GeoMessage.MSG_PORT_EXPIRED);
                    } else {
                        Hive.INST.route(TimerService.class).schedule(timerEntity);
                        sendMessageDelayed(GeoMessage.MSG_TIMER_TIMEOUT, configCenter.getPortCycle() * 2);
                    }
                }
            });
        }

        /** 按周期采集一个点 */
        @Override
        public void start() {
            LogX.d(LOG_TAG, "Runner start.");
            running.set(true);

            Hive.INST.route(TimerService.class).schedule(timerEntity);
            sendMessageDelayed(GeoMessage.MSG_TIMER_TIMEOUT, configCenter.getPortCycle() * 2);
        }

        @Override
        public void cancel() {
            LogX.d(LOG_TAG, "Runner cancel.");
            running.set(false);

            Hive.INST.route(TimerService.class).cancel(timerEntity);
            removeMessages(GeoMessage.MSG_TIMER_TIMEOUT);
        }

        @Override
        public long getCollectCycle() {
            return configCenter.getPortCycle();
        }

        @Override
        public String getName() {
            return "PortFencePolicyRunner";
        }
    }

    /**
     * 采集策略：一般区域定位策略
     * 使用定时定位，并监听定位事件
     */
    class GeneratePolicyRunner implements GeoCollectPolicyRunner {
        private static final String LOG_TAG = "GeoStateMachine-GeneratePolicyRunner";
        private static final String COLLECT_REPEAT_TAG_KEY = "GeneratePolicyRunner_COLLECT_REPEAT_TAG";

        private static final String COLLECT_REPEAT_SUBACTION_KEY =
                "GeneratePolicyRunner_COLLECT_REPEAT_SUBACTION";
        private final AtomicBoolean running = new AtomicBoolean(false);

        private final TimerEntity timerEntity = new LocationTimerEntity(TimerEntity.Type.ALARM,
                configCenter.getGeneralCycle(), COLLECT_REPEAT_TAG_KEY, COLLECT_REPEAT_SUBACTION_KEY).build();

        /**
         * Event 2 is registered in start and unregistered in cancel. Each event is handled on the
         * global executor, away from the dispatching thread.
         */
        private final Dispatcher.Handler collectHandler = new Dispatcher.Handler() {
            @Override
            public void handleEvent(final int event, Bundle bundle) {
                LogX.i(LOG_TAG, "Begin handle event: " + event);

                GlobalExecutor.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        if (event != 2) {
                            LogX.e(LOG_TAG, "Event not match!");
                            return;
                        }

                        // Skips collection when the last event-driven collection was within one
                        // general cycle. For example, with a 900,000 ms cycle, a collection
                        // 600,000 ms ago is skipped. Only this path updates the timestamp, not
                        // timeUp.
                        if (Math.abs(System.currentTimeMillis() - Hive.INST.route(LocationSpService.class)
                            .getLastLocationCollectTimeByNetwork()) < configCenter.getGeneralCycle()) {
                            LogX.i(LOG_TAG, "Less than interval since last collect!");
                            return;
                        }

                        LogX.d(LOG_TAG, "Longer than interval since last collect!");
                        getVagueCurrentGeoPosition();
                        Hive.INST.route(LocationSpService.class)
                                .setLastLocationCollectTimeByNetwork(System.currentTimeMillis());
                    }
                });
            }
        };

        private GeneratePolicyRunner() {}

        @Override
        public void timeUp() {
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    LogX.d(LOG_TAG, "COLLECT_REPEAT_LISTENER OnAlarm enter.");
                    if (!running.get()) {
                        LogX.i(LOG_TAG, "Runner already canceled!");
                        return;
                    }

                    removeMessages(GeoMessage.MSG_TIMER_TIMEOUT);
                    getVagueCurrentGeoPosition();
                    // Re-checks predications every cycle, so a departure entering the window
                    // triggers MSG_AIRPORT_DEPART at the next collection.
                    handlePredications(Hive.INST.route(PredicationService.class).getPredicationSet());
                    Hive.INST.route(TimerService.class).schedule(timerEntity);
                    sendMessageDelayed(GeoMessage.MSG_TIMER_TIMEOUT, configCenter.getGeneralCycle() * 2);
                }
            });
        }

        /**
         * A single predication is handled directly. For a single element, sortPredications returns
         * an empty list, so the loop adds nothing. With several, they are handled in sorted order
         * until handlePredication returns true.
         */
        private void handlePredications(Set<Predication> predications) {
            if (ArrayUtils.isEmpty(predications)) {
                LogX.d(LOG_TAG, "No predications");
                return;
            }
            if (predications.size() == 1) {
                LogX.d(LOG_TAG, "One predication.");
                handlePredication(predications.iterator().next());
            }

            Iterator<Predication> iterator = sortPredications(predications).iterator();
            while (iterator.hasNext() && !handlePredication(iterator.next())) {}
        }

        /**
         * Returns true to stop the iteration, and false to move on to the next predication. For
         * example, with a 7,200,000 ms airport expire time, a departure in 3,600,000 ms sends
         * MSG_AIRPORT_DEPART, a departure in 10,800,000 ms stops without sending, and a departure
         * 60,000 ms ago returns false.
         */
        private boolean handlePredication(Predication predication) {
            final long currentTime = System.currentTimeMillis();
            final long startTime = predication.getDepartTime();
            LogX.i(LOG_TAG, "CurrentTime: " + currentTime + " startTime: " + startTime);

            if (startTime - currentTime > ConfigCenter.getAirportExpireTime()) {
                LogX.d(LOG_TAG, "Earlier than Trigger time!");
                return true;
            }

            if (startTime - currentTime > 0) {
                LogX.d(LOG_TAG, "Enter AirportFenceState immediately!");
                sendMessage(GeoMessage.MSG_AIRPORT_DEPART);
                return true;
            }

            LogX.i(LOG_TAG, "Already later than startTime!");
            return false;
        }

        /**
         * Copies the set into a list and sorts it by Predication's own ordering. Fewer than two
         * elements give an empty list.
         */
        private List<Predication> sortPredications(Set<Predication> predications) {
            if (predications.size() < 2) {
                LogX.i(LOG_TAG, "Predication size less than 2!");
                return new ArrayList<>();
            }

            List<Predication> ret = new ArrayList<>(predications.size());
            for (Predication predication : predications) {
                ret.add(predication);
            }

            Collections.sort(ret);
            return ret;
        }

        /** 监听被动定位刷新当前位置信息 */
        @Override
        public void start() {
            LogX.d(LOG_TAG, "Runner start.");
            running.set(true);

            // Predications are checked as soon as the runner starts, so entering the general state
            // can switch to the airport cadence at once.
            handlePredications(Hive.INST.route(PredicationService.class).getPredicationSet());
            Hive.INST.route(TimerService.class).schedule(timerEntity);
            sendMessageDelayed(GeoMessage.MSG_TIMER_TIMEOUT, configCenter.getGeneralCycle() * 2);

            // Registered last, so event-driven collection starts only after the alarm and watchdog
            // are armed. cancel unregisters it, so no event collection continues after this runner
            // is swapped out.
            Dispatcher.instance().register(2, collectHandler);
        }

        @Override
        public void cancel() {
            LogX.d(LOG_TAG, "Runner cancel.");
            running.set(false);

            Hive.INST.route(TimerService.class).cancel(timerEntity);
            removeMessages(GeoMessage.MSG_TIMER_TIMEOUT);
            Dispatcher.instance().unregister(2, collectHandler);
        }

        @Override
        public long getCollectCycle() {
            return configCenter.getGeneralCycle();
        }

        @Override
        public String getName() {
            return "GeneratePolicyRunner";
        }
    }

    /**
     * 管理机场状态
     */
    class AirportFenceState extends GeoBaseState {
        private static final String LOG_TAG = "GeoStateMachine-AirportFenceState";

        /** 机场状态过期后的抑制间隔 */
        private static final long EXPIRE_INTERVAL_MS = 24 * 60 * 60 * 1000;

        private AirportFenceState() {
            super();
        }

        /**
         * Enter时，记录当前围栏类型
         */
        @Override
        public void enter() {
            super.enter();
            Hive.INST.route(LocationSpService.class).setCurrentFenceType(1);

            // super.enter has already started AIRPORT_RUNNER. If the last expiry was under 24
            // hours ago, for example 5 hours or 18,000,000 ms, it is swapped for the general
            // runner and the entry time is not refreshed.
            if (!isExpired()) {
                LogX.i(LOG_TAG, "Still in expire interval. Update policy to General!");
                updatePolicyRunner(GENERAL_RUNNER);
            } else {
                // This entry time is what AIRPORT_RUNNER measures expiry from.
                Hive.INST.route(LocationSpService.class).setLastEnterAirportFenceTime(System.currentTimeMillis());
            }
        }

        @Override
        public void exit() {
            super.exit();
            // Resetting to -1 makes any later airport-runner expiry check treat the entry as long
            // past.
            Hive.INST.route(LocationSpService.class).setLastEnterAirportFenceTime(-1);
        }

        @Override
        protected GeoCollectPolicyRunner createPolicyRunner() {
            return AIRPORT_RUNNER;
        }

        /**
         * 识别消息，执行动作
         *
         * @param msg 消息
         * @return 是否识别
         */
        @Override
        public boolean processMessage(Message msg) {
            super.processMessage(msg);
            switch (msg.what) {
                case GeoMessage.MSG_AIRPORT_EXPIRED:
                    // Recording the expiry time starts the 24-hour suppression window. The machine
                    // stays in the airport state with the general runner until a fence message
                    // moves it out.
                    Hive.INST.route(LocationSpService.class).setLastAirportFenceExpireTime(System.currentTimeMillis());
                    updatePolicyRunner(GENERAL_RUNNER);
                    break;
                case GeoMessage.MSG_AIRPORT_DEPART:
                    LogX.i(LOG_TAG, "Airport about to depart!");
                    // Switches back to airport collection when a departure is predicted, even
                    // during suppression. If AIRPORT_RUNNER is already held, nothing restarts.
                    updatePolicyRunner(AIRPORT_RUNNER);
                    break;
                case GeoMessage.MSG_PORT_FENCE:
                    LogX.d(LOG_TAG, "To port fence state.");
                    transitionTo(portFenceState);
                    break;
                case GeoMessage.MSG_PORT_GUARDIAN:
                    LogX.d(LOG_TAG, "To port guide fence state.");
                    transitionTo(portGuardianFenceState);
                    break;
                case GeoMessage.MSG_TRAIN_FENCE:
                    LogX.d(LOG_TAG, "To train fence state.");
                    transitionTo(trainFenceState);
                    break;
                case GeoMessage.MSG_GENERAL_AREA:
                    LogX.d(LOG_TAG, "Into general area.");
                    transitionTo(generalState);
                    break;
                default:
                    break;
            }

            return true;
        }

        boolean isExpired() {
            // True once the last airport expiry is at least 24 hours away in either direction,
            // because of the absolute value. A stored -1 counts as expired.
            return Math.abs(System.currentTimeMillis() -
                Hive.INST.route(LocationSpService.class).getLastAirportFenceExpireTime()) >= EXPIRE_INTERVAL_MS;
        }

        /**
         * 获取状态名称
         *
         * @return 状态名称
         */
        @Override
        public String getName() {
            return "AirportFenceState";
        }
    }

    /**
     * 采集策略：港口守护围栏定位策略
     * 使用定时定位，判断是否退出超时
     */
    class PortGuardianFencePolicyRunner implements GeoCollectPolicyRunner {
        private static final String LOG_TAG = "GeoStateMachine-PortGuardianFencePolicyRunner";
        private static final String REPEAT_TAG_KEY = "PortGuardianFencePolicyRunner_REPEAT_TAG";
        private static final String REPEAT_SUBACTION_KEY
                = "PortGuardianFencePolicyRunner_REPEAT_SUBACTION";
        final AtomicBoolean running = new AtomicBoolean(false);

        private final TimerEntity timerEntity = new LocationTimerEntity(TimerEntity.Type.ALARM,
                configCenter.getMoatCycle(), REPEAT_TAG_KEY, REPEAT_SUBACTION_KEY).build();

        private PortGuardianFencePolicyRunner() {}

        @Override
        public void timeUp() {
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    LogX.d(LOG_TAG, "REPEAT_LISTENER onAlarm enter.");
                    if (!running.get()) {
                        LogX.i(LOG_TAG, "Runner already canceled!");
                        return;
                    }

                    removeMessages(GeoMessage.MSG_TIMER_TIMEOUT);
                    getVagueCurrentGeoPosition();

                    // The guardian state's enter refreshes the entry time only when entry is not
                    // restrained. A stored -1, written on exit, expires at the first timeUp.
                    if (Math.abs(System.currentTimeMillis() - Hive.INST.route(LocationSpService.class)
                        .getLastEnterPortGuardianFenceTime()) >= configCenter.getMoatDuration()) {
                        LogX.i(LOG_TAG, "Port guardian state expired!");
                        sendMessage(GeoMessage.MSG_PORT_GUARDIAN_EXPIRED);
                    } else {
                        Hive.INST.route(TimerService.class).schedule(timerEntity);
                        sendMessageDelayed(GeoMessage.MSG_TIMER_TIMEOUT, configCenter.getMoatCycle() * 2);
                    }
                }
            });
        }

        /** 按周期采集一个点 */
        @Override
        public void start() {
            LogX.d(LOG_TAG, "Runner start.");
            running.set(true);

            Hive.INST.route(TimerService.class).schedule(timerEntity);
            sendMessageDelayed(GeoMessage.MSG_TIMER_TIMEOUT, configCenter.getMoatCycle() * 2);
        }

        @Override
        public void cancel() {
            LogX.d(LOG_TAG, "Runner cancel.");
            running.set(false);

            Hive.INST.route(TimerService.class).cancel(timerEntity);
            removeMessages(GeoMessage.MSG_TIMER_TIMEOUT);
        }

        @Override
        public long getCollectCycle() {
            return configCenter.getMoatCycle();
        }

        @Override
        public String getName() {
            return "PortGuardianFencePolicyRunner";
        }
    }

    /**
     * 管理港口状态
     */
    class PortFenceState extends GeoBaseState {
        private static final String LOG_TAG = "GeoStateMachine-PortFenceState";

        /** 港口状态过期后的抑制间隔 */
        private static final long EXPIRE_INTERVAL_MS = 24 * 60 * 60 * 1000;

        /**
         * Counts consecutive general-area and guardian messages since entry or since the last
         * MSG_PORT_FENCE. nextFenceType records whether a guardian message was among them: 5 if
         * so, otherwise -1.
         */
        private AtomicInteger outCount = new AtomicInteger(0);
        private int nextFenceType = -1;

        private PortFenceState() {
            super();
        }

        /**
         * Enter时，记录当前围栏类型并按需替换采集策略
         */
        @Override
        public void enter() {
            super.enter();
            Hive.INST.route(LocationSpService.class).setCurrentFenceType(2);
            resetState();

            // A Wi-Fi scan runs at most once per configured interval. For example, 600 gives
            // 600,000 ms. The scan time is updated even when background service is not allowed, so
            // a refused scan is not retried on every entry.
            final long lastWifiScanTime = Hive.INST.route(LocationSpService.class).getLastWifiScanTime();
            if (System.currentTimeMillis() - lastWifiScanTime >= Hive.INST
                .route(ConfigurableService.class).getConfigurable(IntelligentConfig.class).getLocRptItvPort() * 1000L) {
                if (Hive.INST.route(PrivacyService.class).isAllowBackgroundService()) {
                    Hive.INST.route(SysApiService.class).doWifiScan();
                } else {
                    Logger.e(LOG_TAG, "Background serivce not allowed doWifiScan ");
                }
                Hive.INST.route(LocationSpService.class).setLastWifiScanTime(System.currentTimeMillis());
            }

            // Same 24-hour suppression as the airport state, keyed on the last port expiry.
            if (!isExpired()) {
                LogX.i(LOG_TAG, "Still in expire interval. Update policy to General!");
                updatePolicyRunner(GENERAL_RUNNER);
            } else {
                Hive.INST.route(LocationSpService.class).setLastEnterPortFenceTime(System.currentTimeMillis());
            }
        }

        private void resetState() {
            outCount.set(0);
            nextFenceType = -1;
        }

        @Override
        public void exit() {
            super.exit();
            Hive.INST.route(LocationSpService.class).setLastEnterPortFenceTime(-1);
            // Leaving the port state publishes a leave event for fence type 2 that carries the
            // current outbounding flag.
            Hive.INST.route(EventService.class).send(
                new LeaveFenceEvent(2, isOutbounding()));
        }

        @Override
        protected GeoCollectPolicyRunner createPolicyRunner() {
            return PORT_RUNNER;
        }

        /**
         * 识别消息，执行动作
         *
         * @param msg 消息
         * @return 是否识别
         */
        @Override
        public boolean processMessage(Message msg) {
            super.processMessage(msg);
            switch (msg.what) {
                case GeoMessage.MSG_PORT_EXPIRED:
                    // Starts the 24-hour suppression and switches to the general runner without
                    // leaving the port state.
                    Hive.INST.route(LocationSpService.class).setLastPortFenceExpireTime(System.currentTimeMillis());
                    updatePolicyRunner(GENERAL_RUNNER);
                    break;
                case GeoMessage.MSG_PORT_GUARDIAN:
                    LogX.d(LOG_TAG, "port guardian outCount: " + outCount);
                    // Both kinds of out-of-port message share outCount. For example, with a
                    // threshold of 2, a general message followed by a guardian message leaves for
                    // the guardian state. Because a general message does not clear nextFenceType,
                    // guardian then general also goes to the guardian state.
                    nextFenceType = 5;
                    if (outCount.incrementAndGet() >= configCenter.getExitPortThreshold()) {
                        LogX.d(LOG_TAG, "To port guide fence state.");
                        transitionTo(nextState());
                    }
                    break;
                case GeoMessage.MSG_AIRPORT_FENCE:
                    LogX.d(LOG_TAG, "To airport fence state.");
                    transitionTo(airportFenceState);
                    break;
                case GeoMessage.MSG_PORT_FENCE:
                    LogX.d(LOG_TAG, "Into port fence.");
                    // Being seen inside the port again restarts the exit count from zero.
                    resetState();
                    break;
                case GeoMessage.MSG_TRAIN_FENCE:
                    LogX.d(LOG_TAG, "To train fence state.");
                    transitionTo(trainFenceState);
                    break;
                case GeoMessage.MSG_GENERAL_AREA:
                    LogX.d(LOG_TAG, "outCount: " + outCount);
                    if (outCount.incrementAndGet() >= configCenter.getExitPortThreshold()) {
                        LogX.d(LOG_TAG, "Into general area.");
                        transitionTo(nextState());
                    }
                    break;
                default:
                    break;
            }

            return true;
        }

        /**
         * Picks the guardian state only when a guardian message was counted since the last reset,
         * and the general state otherwise.
         */
        private GeoBaseState nextState() {
            if (nextFenceType == 5) {
                return portGuardianFenceState;
            }
            if (nextFenceType == -1) {
                return generalState;
            }
            return generalState;
        }

        boolean isExpired() {
            return Math.abs(System.currentTimeMillis() -
                Hive.INST.route(LocationSpService.class).getLastPortFenceExpireTime()) >= EXPIRE_INTERVAL_MS;
        }

        /**
         * 获取状态名称
         *
         * @return 状态名称
         */
        @Override
        public String getName() {
            return "PortFenceState";
        }
    }

    /**
     * Port guardian state. Entry can be restrained by history, in which case only the general
     * runner runs, unless a move toward a lower guardian level lifts the restraint within a daily
     * cap. Consecutive general-area messages up to their own threshold lead back to the general
     * state.
     */
    class PortGuardianFenceState extends GeoBaseState {
        private static final String LOG_TAG = "GeoStateMachine-PortGuardianFenceState";

        /**
         * Consecutive general-area messages. It is reset on entry and on every guardian message.
         */
        private AtomicInteger outCount = new AtomicInteger(0);

        private PortGuardianFenceState() {
            super();
        }

        @Override
        protected GeoCollectPolicyRunner createPolicyRunner() {
            return PORT_GUIDE_RUNNER;
        }

        /**
         * Enter时，记录当前围栏类型并按需替换采集策略
         */
        @Override
        public void enter() {
            super.enter();
            outCount.set(0);
            Hive.INST.route(LocationSpService.class).setCurrentFenceType(5);

            // Entry counts as unrestrained if history allows it, or if the lower-level exception
            // applies. The false argument means that check does not use up the daily count. Only
            // an unrestrained entry sets the entry time that the guardian runner measures from.
            if (!isEnterRestrained() || checkLowerLevelRestrain(false)) {
                LogX.i(LOG_TAG, "Not restrained. Update enter time and clear level array.");
                Hive.INST.route(LocationSpService.class).setLastEnterPortGuardianFenceTime(System.currentTimeMillis());
                history.clearPortGuardianLevel();
            }else {
                LogX.i(LOG_TAG, "Still in expire interval. Update policy to General!");
                updatePolicyRunner(GENERAL_RUNNER);
            }

            // The entry is offered to history whether or not it was restrained.
            history.offerNewEnterPortGuardianFenceTime();
        }

        private boolean isEnterRestrained() {
            // Just the inverse of history's allowance. The daily cancel count is reset only in
            // checkLowerLevelRestrain.
            if (history.isEnterPortGuardianFenceAllowed()) {
                LogX.i(LOG_TAG, "Allow enter port guardian policy. Clear cancel restrain count.");
                return false;
            }else {
                return true;
            }
        }

        private boolean checkLowerLevelRestrain(boolean isLevelChange) {
            // The stored date and now are compared as formatted day strings. When the day changes,
            // the cancel count goes back to zero before it is read.
            String date = Hive.INST.route(LocationSpService.class).getCancelPortGuardianRestrainDate();
            String now = DateUtils.formatDateToyMd(System.currentTimeMillis());

            if(!date.equals(now)) {
                LogX.i(LOG_TAG, "Date changed! reset cancel restrain count.");
                Hive.INST.route(LocationSpService.class).setCancelPortGuardianRestrainDate(now);
                Hive.INST.route(LocationSpService.class).setCancelPortGuardianRestrainCount(0);
            }

            int level = Hive.INST.route(LocationSpService.class).getCurrPortGuardianLevel();
            int historyMinLevel = history.getMinLevel();
            int cancelRestrainCount = Hive.INST.route(LocationSpService.class).getCancelPortGuardianRestrainCount();
            LogX.i(LOG_TAG, "Current level: " + level + " historyMinLevel: " +
                historyMinLevel + " cancelRestrainCount: " + cancelRestrainCount);

            // Lifts the restraint only when the current level is below the lowest level in history
            // and today's cancel count is under the cap. For example, level 2, minimum 3, count 1
            // and cap 3 gives true.
            if (level < historyMinLevel && cancelRestrainCount < configCenter.getCancelGuardianMaxCount()) {
                LogX.i(LOG_TAG, "Into lower area! Do not restrain!");
                DebugEvent.post(1, "\u5411\u4f4e\u7b49\u7ea7\u62a4\u57ce\u6cb3\u56f4\u680f\u9760\u8fd1\uff01" +
                    historyMinLevel + "->" + level + "\u5f53\u65e5\u53d6\u6d88\u6291\u5236\u6b21\u6570\uff1a"
                    + cancelRestrainCount);
                // 进入一次降低等级区域才加一
                if(isLevelChange) {
                    // Only a level change seen while already in this state uses up one of the
                    // day's cancellations. The entry check passes false and does not.
                    Hive.INST.route(LocationSpService.class).setCancelPortGuardianRestrainCount(cancelRestrainCount + 1);
                }
                return true;
            }

            return false;
        }

        @Override
        public void exit() {
            super.exit();
            // Resets the entry time to -1, so a later guardian runner that starts without a fresh
            // entry time expires at once.
            Hive.INST.route(LocationSpService.class).setLastEnterPortGuardianFenceTime(-1);
            history.offerPortGuardianLevel(999);
        }

        /**
         * 识别消息，执行动作
         *
         * @param msg 消息
         * @return 是否识别
         */
        @Override
        public boolean processMessage(Message msg) {
            super.processMessage(msg);
            switch (msg.what) {
                case GeoMessage.MSG_PORT_GUARDIAN_EXPIRED:
                    LogX.i(LOG_TAG, "Port guardian state expired!");
                    // The expiry time is stored after the general runner is swapped in, and it is
                    // cleared again if a lower-level move restarts guardian collection.
                    updatePolicyRunner(GENERAL_RUNNER);
                    Hive.INST.route(LocationSpService.class).setLastPortGuardianExpireTime(System.currentTimeMillis());
                    break;
                case GeoMessage.MSG_PORT_GUARDIAN:
                    LogX.i(LOG_TAG, "Into port guardian fence state. Level: " +
                        Hive.INST.route(LocationSpService.class).getCurrPortGuardianLevel());
                    // Any guardian sighting restarts the count of general-area messages needed to
                    // leave.
                    outCount.set(0);

                    if (!history.isEnterPortGuardianFenceAllowed() && checkLowerLevelRestrain(true)) {
                        LogX.i(LOG_TAG, "Into lower level port guardian area! Update policy if restrained!");
                        // The entry time is refreshed and the expiry cleared only when the runner
                        // actually changed from the general one. A guardian runner that is already
                        // running keeps its original entry time.
                        if(updatePolicyRunner(PORT_GUIDE_RUNNER)) {
                            Hive.INST.route(LocationSpService.class).setLastEnterPortGuardianFenceTime(System.currentTimeMillis());
                            Hive.INST.route(LocationSpService.class).setLastPortGuardianExpireTime(-1);
                        }
                    }

                    // The new level is offered only after the restraint check, so getMinLevel is
                    // compared against earlier levels and not against this one.
                    history.offerPortGuardianLevel(Hive.INST.route(LocationSpService.class).getCurrPortGuardianLevel());
                    break;
                case GeoMessage.MSG_AIRPORT_FENCE:
                    LogX.d(LOG_TAG, "To airport fence state.");
                    transitionTo(airportFenceState);
                    break;
                case GeoMessage.MSG_PORT_FENCE:
                    LogX.d(LOG_TAG, "Into port fence state.");
                    transitionTo(portFenceState);
                    break;
                case GeoMessage.MSG_TRAIN_FENCE:
                    LogX.d(LOG_TAG, "To train fence state.");
                    transitionTo(trainFenceState);
                    break;
                case GeoMessage.MSG_GENERAL_AREA:
                    LogX.i(LOG_TAG, "outCount: " + outCount);
                    // For example, with a threshold of 3, the third general-area message in a row
                    // without a guardian sighting moves to the general state.
                    if (outCount.incrementAndGet() >= ConfigCenter.getExitPortGuardianThreshold()) {
                        LogX.d(LOG_TAG, "Into general area.");
                        transitionTo(generalState);
                    }
                    break;
                default:
                    break;
            }

            return true;
        }

        /**
         * 获取状态名称
         *
         * @return 状态名称
         */
        @Override
        public String getName() {
            return "PortGuardianFenceState";
        }
    }

    /**
     * Train fence state. It persists type 6 and ignores general-area messages, so it leaves only
     * through another fence type or through the train runner's expiry.
     */
    class TrainFenceState extends GeoBaseState {
        private static final String LOG_TAG = "GeoStateMachine-TrainFenceState";

        private static final long EXPIRE_INTERVAL_MS = 24 * 60 * 60 * 1000;

        private TrainFenceState() {
            super();
        }

        @Override
        public void enter() {
            super.enter();
            Hive.INST.route(LocationSpService.class).setCurrentFenceType(6);

            // Same 24-hour suppression as the other fence states, keyed on the last train expiry.
            if (!isExpired()) {
                LogX.i(LOG_TAG, "Still in expire interval. Update policy to General!");
                updatePolicyRunner(GENERAL_RUNNER);
            } else {
                Hive.INST.route(LocationSpService.class)
                        .setLastEnterTrainFenceTime(System.currentTimeMillis());
            }
        }

        @Override
        public void exit() {
            super.exit();
            Hive.INST.route(LocationSpService.class).setLastEnterTrainFenceTime(-1);
        }

        @Override
        protected GeoCollectPolicyRunner createPolicyRunner() {
            return TRAIN_RUNNER;
        }

        /**
         * 识别消息，执行动作
         *
         * @param msg 消息
         * @return 是否识别
         */
        @Override
        public boolean processMessage(Message msg) {
            super.processMessage(msg);
            switch (msg.what) {
                case GeoMessage.MSG_PORT_GUARDIAN:
                    LogX.d(LOG_TAG, "To port guide fence state.");
                    transitionTo(portGuardianFenceState);
                    break;
                case GeoMessage.MSG_AIRPORT_FENCE:
                    LogX.i(LOG_TAG, "To airport fence state.");
                    transitionTo(airportFenceState);
                    break;
                case GeoMessage.MSG_PORT_FENCE:
                    LogX.d(LOG_TAG, "To port fence state.");
                    transitionTo(portFenceState);
                    break;
                case GeoMessage.MSG_GENERAL_AREA:
                    LogX.d(LOG_TAG, "Into general area.Ignore.");
                    break;
                // Unlike the airport and port states, train expiry records the time and then moves
                // straight to the general state.
                case GeoMessage.MSG_TRAIN_EXPIRED:
                    Hive.INST.route(LocationSpService.class)
                        .setLastTrainFenceExpireTime(System.currentTimeMillis());
                    transitionTo(generalState);
                    break;
                default:
                    break;
            }

            return true;
        }

        boolean isExpired() {
            // True once the last train expiry is at least 86,400,000 ms away in either direction.
            return Math.abs(System.currentTimeMillis() -
                Hive.INST.route(LocationSpService.class).getLastTrainFenceExpireTime()) >= EXPIRE_INTERVAL_MS;
        }

        /**
         * 获取状态名称
         *
         * @return 状态名称
         */
        @Override
        public String getName() {
            return "TrainFenceState";
        }
    }

    /**
     * 采集策略：火车围栏定位策略
     * 使用定时定位，判断是否退出超时
     */
    class TrainFencePolicyRunner implements GeoCollectPolicyRunner {
        private static final String LOG_TAG = "GeoStateMachine-TrainFencePolicyRunner";
        private static final String REPEAT_TAG_KEY = "TrainFencePolicyRunner_REPEAT_TAG";
        private static final String REPEAT_SUBACTION_KEY
            = "TrainFencePolicyRunner_REPEAT_SUBACTION";
        final AtomicBoolean running = new AtomicBoolean(false);
        private final TimerEntity timerEntity = new LocationTimerEntity(TimerEntity.Type.ALARM,
            configCenter.getTrainCycle(), REPEAT_TAG_KEY, REPEAT_SUBACTION_KEY).build();

        private TrainFencePolicyRunner() {}

        @Override
        public void timeUp() {
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    LogX.d(LOG_TAG, "REPEAT_LISTENER onAlarm enter.");
                    if (!running.get()) {
                        LogX.i(LOG_TAG, "Runner already canceled!");
                        return;
                    }

                    removeMessages(GeoMessage.MSG_TIMER_TIMEOUT);
                    getVagueCurrentGeoPosition();

                    // The expiry check is measured from the entry time that TrainFenceState sets.
                    // A stored -1, written on exit, counts as expired at the first timeUp.
                    if (Math.abs(System.currentTimeMillis() -
                        Hive.INST.route(LocationSpService.class).getLastEnterTrainFenceTime())
                        >= configCenter.getTrainExpireTime()) {
                        LogX.i(LOG_TAG, "Train state expired!");
                        sendMessage(GeoMessage.MSG_TRAIN_EXPIRED);
                    } else {
                        Hive.INST.route(TimerService.class).schedule(timerEntity);
                        sendMessageDelayed(GeoMessage.MSG_TIMER_TIMEOUT, configCenter.getTrainCycle() * 2);
                    }
                }
            });
        }

        /** 按周期采集一个点 */
        @Override
        public void start() {
            LogX.d(LOG_TAG, "Runner start.");
            running.set(true);

            Hive.INST.route(TimerService.class).schedule(timerEntity);
            sendMessageDelayed(GeoMessage.MSG_TIMER_TIMEOUT, configCenter.getTrainCycle() * 2);
        }

        @Override
        public void cancel() {
            LogX.d(LOG_TAG, "Runner cancel.");
            running.set(false);

            Hive.INST.route(TimerService.class).cancel(timerEntity);
            removeMessages(GeoMessage.MSG_TIMER_TIMEOUT);
        }

        @Override
        public long getCollectCycle() {
            return configCenter.getTrainCycle();
        }

        @Override
        public String getName() {
            return "TrainFencePolicyRunner";
        }
    }
}
