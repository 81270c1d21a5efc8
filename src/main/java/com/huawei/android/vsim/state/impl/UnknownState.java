/*
 * Handles events while the VSim state is not yet known, running start-up initialization or routing
 * to the airplane state. INIT and SYNC_STATE run doInit, which waits for TA version support, loads
 * VSim info, restores the stored strategy and registers receivers. It then stops if the user is
 * locked outside the China region or if a trust check rejects the service; otherwise it picks the
 * next state from airplane mode or the current VSim sub id. Rejections are not handled here: each
 * posts a REJECT event through VSimManager.handleEventAsync with a numeric reject type.
 */
package com.huawei.android.vsim.state.impl;

import android.os.Bundle;

import com.huawei.android.vsim.base.StartUpController;
import com.huawei.android.vsim.core.State;
import com.huawei.android.vsim.core.StateContext;
import com.huawei.android.vsim.core.StateManager;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.interfaces.model.traffic.Traffic;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.OrderInfoUtils;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.base.utils.TaUtils;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.service.vsim.VSimUtilService;

/**
 * State before the current VSim state is known
 *
 */
public class UnknownState extends State {
    private static final String TAG = "UnknownState";

    @Override
    public int getVSimStatus() {
        return 0;
    }

    @Override
    public String getName() {
        return "UnknownState";
    }

    @Override
    public Bundle handleEvent(StateContext stateContext, Event event) {
        // The bundle is read once up front and passed to the handlers that need it; INIT and
        // SYNC_STATE ignore it.
        SafeBundle bundle = event.getBundle();
        switch (event.getType()) {
            case SYNC_STATE:
            case INIT:
                doInit(stateContext);
                break;
            case AIRPLANE_MODE:
                stateContext.setState(StateManager.AIRPLANE_STATE);
                break;
            case SIM_ABSENT:
                syncVSimStateInAbsent(stateContext, bundle);
                break;
            case DEACTIVATE:
                return switchOffAndDeactiveVSim(stateContext, bundle);
            case INIT_STATE:
                // INIT_STATE is answered at once with the result code -1 built by resultBundle,
                // and nothing else happens.
                return resultBundle(-1);
            case DELETE_SLAVE: {
                // Deleting the slave and switching off are allowed only in the China region or
                // after the user has unlocked the device; otherwise an empty bundle is returned,
                // so the caller gets a non-null reply with no keys.
                if (Hive.INST.route(RegionService.class).isRegionChina() || SysUtils.isUserUnlocked()) {
                    Bundle result = new Bundle();
                    // The success flag covers only the slave deletion; the master VSim is then
                    // enabled whatever that outcome was, with the reason taken from the event
                    // bundle.
                    result.putBoolean("success", VSimManager.getInstance().deleteSlaveVSim());
                    enableMasterVSim(stateContext, null, null, true, true,
                            Hive.INST.route(VSimUtilService.class).getEnableReason(bundle));
                    return result;
                }
                Bundle result = new Bundle();
                LogX.i(TAG, "isUserUnlocked false!");
                return result;
            }
            case SWITCH_OFF: {
                if (Hive.INST.route(RegionService.class).isRegionChina() || SysUtils.isUserUnlocked()) {
                    onSwitchOff(stateContext, true, bundle);
                    // A permitted switch-off falls through to return null rather than a bundle.
                    break;
                }
                Bundle result = new Bundle();
                LogX.i(TAG, "isUserUnlocked false!");
                return result;
            }
            default:
                LogX.i(TAG, "no type matched." + event.getType());
                break;
        }
        // Events with no explicit return yield null, including AIRPLANE_MODE, SIM_ABSENT, a
        // permitted SWITCH_OFF and unmatched types.
        return null;
    }

    private void doInit(StateContext stateContext) {
        LogX.d(TAG, "doInit begin");
        // Nothing runs until StartUpController reports it is initialized; another INIT or
        // SYNC_STATE event runs doInit again.
        if (!StartUpController.isInitialized()) {
            LogX.e(TAG, "doInit not Initialized");
            return;
        }
        // Retry counter: each pass sleeps for the gap TaUtils gives for attempt i, refreshes the
        // TA version and breaks after the pass with i = 6, so there are at most six waits.
        // Initialization goes on even if the service is still unsupported after that.
        int i = 1;
        //读取当前版本，如果读取失败，将重试
        while (!Hive.INST.route(TaVersionService.class).isSupportService()) {
            try {
                Thread.sleep(TaUtils.getTaRetryGapTime(i));
            } catch (InterruptedException e) {
                // An interrupted sleep is only logged; the loop still refreshes the version and
                // counts the attempt.
                LogX.w(TAG, "catch InterruptedException when enablevsim: " + e.getMessage());
            }

            Hive.INST.route(TaVersionService.class).refreshCurrTaVersion();

            i++;
            if (i > 6) {
                LogX.i(TAG, "doInit retry time over");
                break;
            }
        }
        // VSim info is loaded from the TA before initStrategy, which reads strategy, timer and
        // traffic data from the same service.
        Hive.INST.route(TaInterfaceService.class).initVSimInfo();
        initStrategy();

        Hive.INST.route(VSimUtilService.class).doInitInAbsent();

        // 注册广播接收器
        Hive.INST.route(VSimCoreService.class).registerReceiver();

        // 如果是用户锁定状态
        if (!Hive.INST.route(RegionService.class).isRegionChina() && !SysUtils.isUserUnlocked()) {
            LogX.i(TAG, "isUserUnlocked false!");
            return;
        }

        // 可信度校验
        if (isRejectService()) {
            LogX.d(TAG, "reject service");
            return;
        }

        // Airplane mode takes precedence over the VSim sub id, so syncVSimState and operator name
        // setup are skipped in that case.
        if (Hive.INST.route(SysApiService.class).isAirModeOn()) {
            stateContext.setState(StateManager.AIRPLANE_STATE);
            return;
        }
        int vsimSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        LogX.d(TAG, "getVSimSubId " + vsimSubId);
        syncVSimState(stateContext, vsimSubId, false, 0);

        // Get operator name first time
        Hive.INST.route(VSimInterfaceService.class).initOperatorName();
        LogX.d(TAG, "doInit end");
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each posting a REJECT event:
     * unsupported platform (type 3), rooted device (type 1), version too low (type 2) and platform
     * version mismatch (type 3 again). The asynchronous root check starts only after the
     * synchronous one has passed.
     */
    private boolean isRejectService() {
        LogX.i(TAG, "isRejectService enter. ");
        if (!Hive.INST.route(ApProxyService.class).isPlatformSupportVsim()) {
            LogX.d(TAG, "Platform is not Support .");
            handleRejectService(3);
            return true;
        }
        // 判断是否为root设备
        if (Hive.INST.route(ApProxyService.class).isRootDevice()) {
            LogX.d(TAG, "untrusted device");
            handleRejectService(1);
            return true;
        }

        VSimManager.getInstance().checkDeviceRootAsync();

        // 是否版本过低
        if (isVersionTooLow()) {
            LogX.d(TAG, "version too low");
            handleRejectService(2);
            return true;
        }

        // 判断平台版本是否匹配
        if (!isMatchPlatformVersion()) {
            LogX.d(TAG, "platform version not match !");
            handleRejectService(3);
            return true;
        }
        return false;
    }

    /**
     * Returns true when the platform has no feature-version interface; otherwise all three
     * versions must truncate to 10000.
     */
    private boolean isMatchPlatformVersion() {
        // 如果平台没有一号双芯版本接口
        if (!PlatformUtils.isSupportFeatureVersionInterface()) {
            return true;
        }
        int modemVer = Hive.INST.route(ApProxyService.class)
                .getPlatformSupportVSimVer(ApConstant.VersionType.MODEM_VER);
        int fwVer = Hive.INST.route(ApProxyService.class)
                .getPlatformSupportVSimVer(ApConstant.VersionType.FW_VER);
        int teeVer = Hive.INST.route(TaInterfaceService.class).getTeeVersion();
        LogX.i(TAG, "platform version status native modemVer :" + modemVer + " fwVer :" + fwVer
            + " teeVer: " + teeVer);

        // modem版本未返回正值时按10000处理
        modemVer = modemVer > 0 ? removeLastNumber(modemVer) : 10000;
        fwVer = removeLastNumber(fwVer);
        teeVer = removeLastNumber(teeVer);
        LogX.d(TAG, "modem_ver : " + modemVer);
        LogX.d(TAG, "fw_ver : " + fwVer);
        LogX.d(TAG, "tee_ver : " + teeVer);
        if (modemVer == 10000 && fwVer == 10000 && teeVer == 10000) {
            return true;
        }
        return false;
    }

    /**
     * Clears the last two decimal digits of a positive number.
     * @param num the number
     * @return the number rounded down to a multiple of 100, or num itself if not positive
     */
    public int removeLastNumber(int num) {
        if (num <= 0) {
            return num;
        }
        // Integer division drops the remainder: 10299 / 100 = 102, and 102 * 100 gives 10200.
        int resultNum = num / 100;
        resultNum = resultNum * 100;
        return resultNum;
    }

    private void handleRejectService(int rejectType) {
        // The reject type travels in the bundle under the key reject_type, and the event goes to
        // VSimManager.handleEventAsync rather than to this state's handleEvent.
        SafeBundle bundle = new SafeBundle();
        bundle.putInt("reject_type", rejectType);
        Event event = new Event(Event.TYPE.REJECT, bundle);
        VSimManager.getInstance().handleEventAsync(event);
    }

    private boolean isVersionTooLow() {
        final VSimSpManager accessor = VSimSpManager.getInstance();
        if (!accessor.isVersionTooLow()) {
            LogX.d(TAG, "version is ok");
            return false;
        }

        String probeNumber = accessor.getVersionNumber();
        if (null == probeNumber) {
            LogX.d(TAG, "version number is null");
            accessor.setVersionTooLow(false);
            accessor.setVersionNumber("11.0.3.301");
            return false;
        }

        if (!probeNumber.equals("11.0.3.301")) {
            LogX.d(TAG, "version number changed");
            accessor.setVersionTooLow(false);
            accessor.setVersionNumber("11.0.3.301");
            return false;
        }

        LogX.i(TAG, "version is too low");
        return true;
    }

    /**
     * Init TA strategy
     */
    private void initStrategy() {
        LogX.i(TAG, "initStrategy begin.");
        // If the TA has not finished strategy initialization, the slave VSim is deleted and no
        // strategy is restored.
        if (!Hive.INST.route(TaInterfaceService.class).isStrategyInitCompleted()) {
            VSimManager.getInstance().deleteSlaveVSim();
            LogX.e(TAG, "initStrategy fail. StrategyFlag, clearStrategy");
            return;
        }
        // 读取剩余有效期 leftTime
        int leftTime = Hive.INST.route(TaInterfaceService.class).getTimerLeft(1);
        // A remaining time of zero or less leaves VSimStatus without a restored strategy.
        if (leftTime <= 0) {
            LogX.e(TAG, "left timer is not exist, stop initStrategy");
            return;
        }

        // 读取当前的策略信息
        Strategy strategy = Hive.INST.route(TaInterfaceService.class).getStrategy(Hive.INST.route(VSimUtilService.class).getSlaveImsi(),
                2);
        // The strategy is looked up for the slave IMSI; if none is found, initialization ends
        // without changes.
        if (null == strategy) {
            LogX.e(TAG, "strategy is not exist, stop initializing strategy");
            return;
        }

        // 当前激活状态
        int act = Hive.INST.route(TaInterfaceService.class).getAct();
        if (act < 1) {
            act = strategy.getAct();
        }

        // 余额计算：以流量余额为准
        long leftBalance = strategy.getBalance();
        // With act 1 or higher, the balance comes from the SIM traffic left for that act, and a
        // missing traffic record aborts before anything is stored. With act below 1, the
        // strategy's stored balance is kept.
        if (act >= 1) {
            Traffic sTraffic = Hive.INST.route(TaInterfaceService.class).getSimTraffic(act);
            if (null == sTraffic) {
                LogX.w(TAG, "traffic is not exist, stop initializing strategy");
                return;
            }
            leftBalance = sTraffic.getLeft();
        }

        // 正常初始化
        strategy.setBalance(leftBalance);
        // Balance, remaining time, act and the restored order info are written into the strategy
        // before it becomes the current one in VSimStatus.
        strategy.setLeft(leftTime);
        strategy.setAct(act);
        strategy.setOrderInfo(OrderInfoUtils.reStore());
        VSimStatus.setCurrStrategy(strategy);

        // 通知 策略变化
        if (act == 2) {
            // Only act 2 triggers a new-strategy notification; any other act restores the strategy
            // without one.
            Hive.INST.route(VSimCoreService.class).notifyNewStrategy(1);
        }
        LogX.i(TAG, "initStrategy end.");
    }

}
