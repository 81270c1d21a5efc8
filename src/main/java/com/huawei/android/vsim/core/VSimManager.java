/*
 * Singleton that runs the virtual SIM lifecycle. It enables the master card and the slave card
 * through the AP proxy, using TA challenges and a bounded retry loop, and it disables them again.
 * It syncs master cards, slave cards and strategies with the server, runs DH key agreements,
 * applies a downloaded strategy (timers, traffic counters, APN and act), and reports invalid cards
 * and confirms dead slaves. State changes go as events through the shared StateManager. The
 * pending master-confirm data and the need-sync-master flag live both in memory and in
 * VSimSpManager; the reStore methods reload them and VSimManagerCleaner wipes them. Nested
 * listeners handle asynchronous server replies, and the two nested DataUpdateItem classes schedule
 * periodic refreshes of system and master parameters.
 */
package com.huawei.android.vsim.core;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.vsim.alert.utils.AlertUtils;
import com.huawei.android.vsim.behaviour.record.ErrLogRecorder;
import com.huawei.android.vsim.behaviour.record.OrderExecuteRecorder;
import com.huawei.android.vsim.behaviour.record.OrderPrepareRecorder;
import com.huawei.android.vsim.behaviour.type.ResidentNetWork;
import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.cache.ServiceMccCache;
import com.huawei.android.vsim.core.vsimopt.SlavePlmnOptimize;
import com.huawei.android.vsim.interfaces.message.GetMastersEventsRsp;
import com.huawei.android.vsim.interfaces.message.GetMastersRsp;
import com.huawei.android.vsim.interfaces.message.GetSlaveRsp;
import com.huawei.android.vsim.interfaces.message.GetStrategyRsp;
import com.huawei.android.vsim.interfaces.message.KeyAgreementRsp;
import com.huawei.android.vsim.interfaces.message.ReportInvalidSimRsp;
import com.huawei.android.vsim.interfaces.message.UpdateParametersRsp;
import com.huawei.android.vsim.interfaces.message.VSimResponse;
import com.huawei.android.vsim.interfaces.model.ReBuyPolicy;
import com.huawei.android.vsim.interfaces.model.SlaveVSim;
import com.huawei.android.vsim.interfaces.model.dh.ServerDhKey;
import com.huawei.android.vsim.interfaces.model.strategy.Strategy;
import com.huawei.android.vsim.interfaces.model.traffic.Traffic;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.android.vsim.logic.freetrial.schema.TrialProductInfo;
import com.huawei.android.vsim.logic.networkquality.NetworkQualityUtils;
import com.huawei.android.vsim.logic.switchoffroam.config.SwitchOffRoamConfig;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.android.vsim.qos.ConnectStatusTester;
import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.android.vsim.transaction.impl.SyncMasterTransaction;
import com.huawei.android.vsim.utils.VSimInfoWrapper;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.skytone.R;
import com.huawei.skytone.base.concurrent.interfaces.OnResultListener;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.PerpetualDataSpManager;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.sp.invalidsim.InvalidVSim;
import com.huawei.skytone.base.sp.invalidsim.ReportInvalidSimResult;
import com.huawei.skytone.base.sp.invalidsim.VSimSpInvalidSimMgr;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.base.utils.OrderInfoUtils;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.base.utils.SecureUtils;
import com.huawei.skytone.config.GetParametersConfig;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.ToastUtils;
import com.huawei.skytone.model.config.manualswitch.ManualSwitchConfig;
import com.huawei.skytone.model.config.roamswitch.RoamSwitchStateConfig;
import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.model.constant.VSimConstant;
import com.huawei.skytone.model.vsim.EntranceType;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.scaffold.log.model.behaviour.order.prepare.SwitchOff;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.ap.ApService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.intefaceflowcontrol.IInterfaceDataVerService;
import com.huawei.skytone.service.location.LocationInfo;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.TaVersionService;
import com.huawei.skytone.service.vsim.ServerLockedService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.slaveabnormaloptimize.SlaveAbnormalOptimizeConfig;
import com.huawei.skytone.support.constant.SupportConstant;
import com.huawei.skytone.support.data.cache.AvailableServicesCache;
import com.huawei.skytone.support.data.cache.AvailableServicesCacheData;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.ExtTrafficInfo;
import com.huawei.skytone.support.data.model.ExtTrafficInfoDataSource;
import com.huawei.skytone.support.data.model.OrderInfo;
import com.huawei.skytone.support.data.model.sim.SimInfo;
import com.huawei.skytone.support.utils.CoverageUtils;
import com.huawei.skytone.support.utils.policy.FlowControlPolicy;
import com.huawei.skytone.support.utils.policy.SyncConfig;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 虚拟SIM卡管理类
 */
public class VSimManager {
    private static final String TAG = "VSimManager";

    /**
     * Five days in milliseconds (5*24*3600*1000 = 432,000,000, which still fits in an int).
     * forceKeyAgreement uses it as the default quiet period after a failed device (index 4) key
     * agreement, unless the persisted DH conflict retry period is positive and replaces it.
     */
    private static final long DH_REQ_INTERVAL_TIME = 5 * 24 * 3600 * 1000;

    /**
     * Serialises handleConfirmRsp, so the asynchronous ConfirmSlavesListener and the synchronous
     * path in syncSlave cannot interleave their updates of the dead-slave flag and of confirming.
     */
    private static final Object SLOCK = new Object();

    /**
     * Fragment cut out of the card's acq string in enableVSim when the AP reports no NR support;
     * String.replace removes every occurrence, not just the first.
     */
    private static final String ACQ_NR = "08";

    /**
     * Set by confirmDeadSlave before the asynchronous batch confirm is sent, and cleared only by
     * the async branch of handleConfirmRsp. While it is true, further confirmDeadSlave calls
     * return at once, so at most one asynchronous dead-slave confirm is outstanding. The
     * synchronous path never touches it.
     */
    private static boolean confirming = false;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * threads that skip the synchronized block.
     */
    private static volatile VSimManager sInstance;

    /**
     * Guards mNeedConfirm, mLastImsi and mLastSmid, which are written together by
     * handleSyncMastersRsp, confirmCardDownload, reStoreConfirmFlag and the cleaner, and mirrored
     * to VSimSpManager through saveConfirmInfo inside the same lock.
     */
    private Object mConfirmLock = new Object();

    /**
     * True while a downloaded master still has to be confirmed with the server;
     * handleSyncMastersRsp sets it only when its own confirm failed, and confirmCardDownload
     * clears it after a code-0 reply.
     */
    private boolean mNeedConfirm = false;

    private String mLastImsi = null;

    private String mLastSmid = null;

    /**
     * Guards mNeedSyncMaster so that the in-memory value and its persisted copy change together in
     * setNeedSyncMaster.
     */
    private Object mNeedSyncMasterLock = new Object();

    /**
     * Raised when an invalid-sim report says the master must be synced; cleared by most master
     * sync replies (any code except 10303) and by the cleaner.
     */
    private volatile boolean mNeedSyncMaster = false;

    /**
     * In-flight marker for the asynchronous getParameters request. getSystemParameters takes it
     * with compareAndSet and hands it to the ParameterListener built for that request.
     */
    private final AtomicBoolean mIsGetParamsCalling = new AtomicBoolean(false);

    private final Object mGetParamsLock = new Object();

    /**
     * In-flight marker for the asynchronous getMastersEvents request. updateHashMasterParams sets
     * it, and the finally block of MastersEventsListener resets it whatever the reply was.
     */
    private final AtomicBoolean mIsGetMasterEventsCalling = new AtomicBoolean(false);

    private final Object mGetMasterEventsLock = new Object();

    /**
     * -1 when no enable is running. enableVSim sets it to 0 before the first attempt and to the
     * retry count before each retry, and initEnableData puts it back to -1 in a finally block, so
     * getRetryTime reflects the enable currently in progress.
     */
    private volatile int retryTime = -1;

    /**
     * Card type of the enable in progress (1 master, 2 slave, as enableVSim's parameter), or -1
     * outside enableVSim. It is reset together with retryTime.
     */
    private volatile int cardType = -1;

    /**
     * Starts at -1. checkBatchWafer sets it to 1 once the platform reports batch wafer; after that
     * the platform query is skipped on every later call.
     */
    private volatile int iBatchWafer = -1;

    /**
     * Set to 1 by resultProcess when an enable attempt fails while reading the ICC channel.
     * checkBatchWafer consumes it: it closes the TA session and resets the flag to 0, so the next
     * enable starts on a fresh channel.
     */
    private volatile int iccDriverFlag = 0;

    /**
     * Every state transition of the card goes through this manager as an Event; the state getters
     * and the isXxxState helpers below read from it.
     */
    private final StateManager mStateManager = new StateManager();

    /**
     * Callback for the asynchronous batch confirm sent by confirmDeadSlave. It delegates to
     * handleConfirmRsp with isAsync true, which is what releases the confirming guard on every
     * outcome, including a null response.
     */
    static class ConfirmSlavesListener implements OnResultListener {
        private ConfirmSlavesListener() {
        }

        @Override
        public void onResult(Object result) {
            handleSlavesConfirmResponse((VSimResponse) result);
        }

        /**
         * 处理从服务器确认的响应，依据响应结果清除标记
         *
         * @param rsp 副卡下线响应
         */
        public void handleSlavesConfirmResponse(VSimResponse rsp) {
            VSimManager.handleConfirmRsp(rsp, true);
        }
    }

    /**
     * Callback for a single-IMSI confirm sent by handleConfirm. On any outcome other than code 0,
     * including a null response, it saves the IMSI in the dead-slave list so that a later
     * syncSlave confirms it again.
     */
    static class ConfirmSlaveListener implements OnResultListener {
        private String imsi;

        ConfirmSlaveListener(String imsi) {
            this.imsi = imsi;
        }

        @Override
        public void onResult(Object result) {
            handleSlaveConfirmResponse((VSimResponse) result);
        }

        public void handleSlaveConfirmResponse(VSimResponse rsp) {
            LogX.d(TAG, "confirm slave delete code: " + (rsp == null ? "null" : rsp.getCode()));
            // Code 0 means the server accepted the deletion, so nothing is persisted.
            if (rsp != null && rsp.getCode() == 0) {
                return;
            }

            LogX.d(TAG, "save unconfirmed slave imsi");
            // The has-dead-slave flag is raised only when saving the IMSI succeeded; syncSlave
            // reads that flag to decide whether to confirm dead slaves first.
            if (VSimSpManager.getInstance().saveDeadSlaveImsi(imsi)) {
                VSimSpManager.getInstance().setHasDeadSlave(true);
            } else {
                LogX.d(TAG, "save unconfirmed slave fail");
            }
        }
    }

    /**
     * Not static because it resets the enclosing instance's mIsGetMasterEventsCalling. The trigger
     * type it stores is passed through to handleMasterIndicator, where it decides whether a
     * push-triggered download is reported to listeners.
     */
    class MastersEventsListener implements OnResultListener {
        private int trigger;

        MastersEventsListener(int type) {
            trigger = type;
        }

        @Override
        public void onResult(Object obj) {
            handleMastersEventsRsp((GetMastersEventsRsp) obj);
        }

        public void handleMastersEventsRsp(GetMastersEventsRsp rsp) {
            LogX.d(TAG, "Enter MastersEventsListener::onResult()");
            // The finally block clears the in-flight marker on every path, including failed and
            // no-update replies, so a later async request is not blocked. In the synchronous path
            // the marker was never set, and compareAndSet(true, false) then does nothing.
            try {
                if (rsp == null || rsp.getCode() != 0) {
                    LogX.w(TAG, "GetMastersEventsRsp failed");
                    return;
                }

                if (!rsp.isNeedUpdate()) {
                    LogX.i(TAG, "MastersEventsListener no need to update anything");
                    return;
                }
                // The update time is stored only when the server reports something to update,
                // before the indicator is acted on.
                VSimSpManager.getInstance().setMasterParamsUpdateTime(System.currentTimeMillis());
                int indicator = rsp.getIndicator();
                String imsi = rsp.getImsi();
                String smid = rsp.getMastersEventsRspSmid();
                LogX.i(TAG, "start to handle master indicator: " + indicator);
                handleMasterIndicator(indicator, imsi, smid, trigger);
            } finally {
                LogX.i(TAG, "set automatic mIsGetMasterEventsCalling to false.");
                mIsGetMasterEventsCalling.compareAndSet(true, false);
            }
        }
    }

    private VSimManager() {
    }

    /**
     * 获取单例对象
     *
     * @return VSimManager
     */
    public static VSimManager getInstance() {
        // Double-checked locking: the first null test avoids taking the class lock once the
        // instance exists, and the second one stops two threads that both saw null from each
        // creating an instance.
        if (null == sInstance) {
            synchronized (VSimManager.class) {
                if (null == sInstance) {
                    sInstance = new VSimManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Sends every stored dead-slave IMSI in one asynchronous confirm with type 3. The confirming
     * guard is raised before the request, so a second call returns while the first is pending. The
     * guard is released in handleConfirmRsp.
     */
    static void confirmDeadSlave() {
        if (confirming) {
            return;
        }

        confirming = true;
        LogX.d(TAG, "confirm slave method in");
        Set<String> dds = VSimSpManager.getInstance().getDeadSlaveImsiSet();

        JSONArray imsis = new JSONArray();
        for (String imsi : dds) {
            imsis.put(imsi);
        }
        ConfirmSlavesListener listener = new ConfirmSlavesListener();
        ServerInterface.getInstance().confirm(imsis, null, 3, listener);
    }

    /**
     * Blocking form of confirmDeadSlave for syncSlave. It sends the same IMSI list with the same
     * type 3 but leaves confirming untouched, and the caller reads the result through
     * handleConfirmRsp with isAsync false.
     */
    private static VSimResponse confirmDeadSlaveSync() {
        LogX.d(TAG, "confirm slave sync method in");
        Set<String> dds = VSimSpManager.getInstance().getDeadSlaveImsiSet();

        JSONArray imsis = new JSONArray();
        for (String imsi : dds) {
            imsis.put(imsi);
        }
        return ServerInterface.getInstance().confirm(imsis, null, 3);
    }

    /**
     * Returns true only for a non-null response with code 0, which also clears the has-dead-slave
     * flag. Null and error replies return false and leave the stored IMSIs and the flag in place
     * for a later retry. Every async outcome releases confirming, so a failed confirm does not
     * block the next one.
     */
    private static boolean handleConfirmRsp(VSimResponse rsp, boolean isAsync) {
        // 防止重复
        synchronized (SLOCK) {
            if (rsp == null) {
                LogX.d(TAG, "confirm slave result null, is async:" + isAsync);
                if (isAsync) {
                    confirming = false;
                }
                return false;
            }

            LogX.d(TAG, "confirm slave delete code: " + rsp.getCode() + " , is async:" + isAsync);
            if (rsp.getCode() == 0) {
                LogX.d(TAG, "confirm slave imsis delete, is async:" + isAsync);
                VSimSpManager.getInstance().setHasDeadSlave(false);

                if (isAsync) {
                    confirming = false;
                }
                return true;
            } else {
                if (isAsync) {
                    confirming = false;
                }
                return false;
            }
        }
    }

    /**
     * 获取VSIM当前状态
     *
     * @return 状态
     */
    public State getVSimState() {
        return mStateManager.getState();
    }

    /**
     * 检查当前状态是否为reject状态
     *
     * @return 是否为reject状态，如果返回true则属于reject状态
     */
    public boolean isRejectState() {
        // The state manager's remove-listen check is what this class treats as the reject state.
        return mStateManager.isNeedRemoveListen();
    }

    /**
     * 同步处理事件
     *
     * @param event 需要处理的事件
     * @return 返回处理事件得到的结果
     */
    public Bundle handleEventSync(Event event) {
        // Blocks until the state manager's future completes. Interruption, an exception inside the
        // handler or cancellation are each only logged and fall through to return null, so callers
        // such as deavtivateVSim and disableVSimEx have to treat null as failure.
        try {
            return mStateManager.handleEvent(event).get();
        } catch (InterruptedException ex) {
            LogX.e(TAG, "catch InterruptedException when handleEvent: " + ex.getMessage());
        } catch (ExecutionException ex) {
            LogX.e(TAG, "catch ExecutionException when handleEvent: " + ex.getMessage());
        } catch (CancellationException ex) {
            LogX.e(TAG, "catch CancellationException when handleEvent: " + ex.getMessage());
        }

        LogX.e(TAG, "handleEvent Error: " + event.getType());
        return null;
    }

    /**
     * 异步处理事件
     *
     * @param event 需要处理的事件
     */
    public void handleEventAsync(Event event) {
        LogX.i(TAG, "handleEvent async");
        // The returned future is ignored; the result of the event is not observed here.
        mStateManager.handleEvent(event);
    }

    /**
     * 根据运营商选择结果打开老卡
     *
     * @param opKey 运营商名称
     * @param mccList MCC列表
     * @param force 是否强制选择
     * @param reason 开卡原因
     * @return 结果
     */
    public int enableMasterVSim(String opKey, Set<String> mccList, boolean force, String reason) {
        // While the master DH agreement (index 1) still has to be redone, no enable is attempted
        // and the enable-card error code is returned.
        if (VSimSpManager.getInstance().needReDhAgreement(1)) {
            LogX.e(TAG, "have not negotiation complete.");
            return ApConstant.EnableResult.VSIM_ENABLE_RESULT_ENABLECARDERROR.getValue();
        }
        // 批次晶圆检查复位了TA通道时，需要重新选择老卡
        force = checkBatchWafer() ? true : force;
        // checkBatchWafer has just run and may have closed the TA session; when it did, force
        // becomes true, so a master is selected again on the new channel even if the caller did
        // not ask for it.
        if (force) {
            VSimInfo info = null;
            info = Hive.INST.route(TaInterfaceService.class).selectMasterVSim(mccList);

            // A selected master with a nonzero group clears the stored master reset flag, reason
            // and count. A null selection aborts with no-sim-found before any PLMN work.
            if (info != null && info.getGroup() != 0) {
                VSimSpManager.getInstance().clearMasterResetFlag();
                VSimSpManager.getInstance().clearMasterResetReason();
                VSimSpManager.getInstance().clearMasterResetNum();
            }
            if (info == null) {
                LogX.e(TAG, "select master error");
                return ApConstant.EnableResult.AP_ENABLE_VSIM_NO_SIM_FOUND.getValue();
            }
        }

        // 获取老卡
        VSimInfo info = Hive.INST.route(TaInterfaceService.class).getVSimInfo(1);
        // The master info is read from the TA here in every case, so a selection made just above
        // is the one whose PLMNs are optimised.
        if (info == null) {
            LogX.e(TAG, "Failed to get master vsiminfo, opti master mutable parameter fail.");
            return ApConstant.EnableResult.AP_ENABLE_VSIM_NO_SIM_FOUND.getValue();
        }
        // 优选EHPLMN和FPLMN
        String ehplmn = MasterPlmnSelection.getMasterEplmn(info, opKey, mccList);
        LogX.i(TAG, "opti master parameter ehplmn:" + ehplmn);

        String fplmn = MasterPlmnSelection.getMasterFplmn(info, opKey, mccList);
        LogX.i(TAG, "opti master parameter fplmn:" + fplmn);

        // 设置优选参数
        boolean result = MasterPlmnSelection.setOptiMasterParam(ehplmn, fplmn);
        // Failing to store the optimised parameters is only logged. The computed ehplmn and fplmn
        // are still passed to enableVSim and recorded with the enable attempt.
        if (!result) {
            LogX.e(TAG, "Failed to opti master sim param.");
        }

        // Master enable: card type 1 with act 2, no optimisation success flag and no hard SIM
        // information, so the record of a master enable carries none of the slave optimisation
        // data.
        return enableVSim(1, 2, ehplmn, fplmn, reason, false, null, null);
    }

    /**
     * Returns the order info of the current strategy only when its act is 2 or 3. A missing
     * current strategy, strategy or order info, or any other act, gives null.
     */
    public OrderInfo getOrderInfoOnSlave() {
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            return null;
        }

        Strategy lastStrategy = currStrategy.getStrategy();
        if (lastStrategy == null) {
            return null;
        }

        if (lastStrategy.getAct() != 3 && lastStrategy.getAct() != 2) {
            return null;
        }

        OrderInfo orderInfo = lastStrategy.getOrderInfo();
        if (orderInfo == null) {
            return null;
        }

        return orderInfo;
    }

    /**
     * 打开副卡
     *
     * @return 结果
     */
    int enableSlaveVSim(boolean force, String reason, String ruleId) {
        // Flow: check the strategy with shouldEnableSlave (sync allowed, no include match),
        // reconcile the act of a fixed-APN strategy, let checkBatchWafer reset the TA channel if
        // needed, optimise PLMNs, enable, then report the enable to the current strategy.
        LogX.e(TAG, "enableSlaveVSim begin.");
        // 检查策略是否能使用
        if (!shouldEnableSlave(true, false, force)) {
            LogX.w(TAG, "strategy is empty, do NOT enable slave vsim");
            return ApConstant.EnableResult.VSIM_ENABLE_RESULT_FAIL.getValue();
        }

        // shouldEnableSlave has just confirmed that the current strategy and its Strategy exist,
        // so they are dereferenced here without further checks.
        int act = VSimStatus.getCurrStrategy().getStrategy().getAct();
        if (act == 3) {
            LogX.i(TAG, "enableSlaveVSim fix apn");
            // For act 3 the strategy computes the cycle act to use; -1 aborts. When it differs,
            // the TA is updated first and the in-memory strategy only after the TA accepted it, so
            // the two stay in step. Example: act 3 with cycleno 2 sets the TA act to 2, stores 2
            // in the strategy, and the card is enabled with act 2.
            int cycleno = VSimStatus.getCurrStrategy().onCheckCycleno(act);
            if (-1 == cycleno) {
                return ApConstant.EnableResult.VSIM_ENABLE_RESULT_FAIL.getValue();
            }

            if (cycleno != act) {
                // 需要设置act
                if (!Hive.INST.route(TaInterfaceService.class).setAct(cycleno)) {
                    return ApConstant.EnableResult.VSIM_ENABLE_RESULT_FAIL.getValue();
                }
                VSimStatus.getCurrStrategy().getStrategy().setAct(cycleno);
                act = cycleno;
            }
        }

        // 检查批次晶圆状态，必要时复位TA通道
        checkBatchWafer();

        // 优选
        SlavePlmnOptimize optLogic = new SlavePlmnOptimize();
        // A failed optimisation is only logged. Its ehplmn and fplmn, possibly empty, are still
        // passed on, and enableVSim falls back to the card's own values for a slave when they are
        // empty.
        boolean optSuccess = optLogic.optSlave(ruleId);
        if (!optSuccess) {
            LogX.e(TAG, "Failed to opti slave sim param.");
        }

        int result = enableVSim(2, act, optLogic.getEhplmn(),
                optLogic.getFplmn(), reason, optSuccess, optLogic.getUsedHardSimInfo(),
                optLogic.getCollectAverageSimInfoList());
        LogX.i(TAG, "enableSlaveVSim end. act: " + act + ", result: " + result);
        // Any non-success result is returned unchanged. A successful enable still returns the
        // traffic-failed code if the strategy cannot record it, even though the card is already
        // on.
        if (result != ApConstant.EnableResult.VSIM_ENABLE_RESULT_SUCCESS.getValue()) {
            return result;
        }

        boolean updateResult = VSimStatus.getCurrStrategy().onSlaveEnabled();
        if (updateResult) {
            return result;
        }
        LogX.w(TAG, "enable slave success, but AP interface failed");
        return ApConstant.EnableResult.AP_ENABLE_VSIM_TRAFFIC_FAILED.getValue();
    }

    /**
     * 根据当前strategy和timer是否可用决定是否可以允许开启副卡
     *
     * @param needCleanCache 策略不可用时是否尝试同步策略
     * @param mustOffLine 是否检查副卡运营商与老卡include列表匹配
     * @param isMasterOrNormalStatus 是否在老卡注册态或已激活态，非老卡或非已激活态传false
     * @return true - 可以开启副卡，false - 不可以开启副卡
     */
    public boolean shouldEnableSlave(boolean needCleanCache, boolean mustOffLine,
            boolean isMasterOrNormalStatus) {
        // Checks run in this order: slave present, strategy and timer usable (this may trigger a
        // strategy sync), traffic balance for product types, then the optional include match. Both
        // traffic checks delete the slave before refusing.
        VSimInfo slaveInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        if (slaveInfo == null) {
            LogX.e(TAG, "have no slave card.");
            return false;
        }

        // 检查策略和timer是否可用
        if (checkStrategyAndTimerInvalid(needCleanCache, isMasterOrNormalStatus)) {
            LogX.d(TAG, "strategy or timer is invalid !");
            return false;
        }

        // The current strategy is read again after checkStrategyAndTimerInvalid, because that call
        // may just have synced a new strategy.
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            LogX.w(TAG, "currStrategy is empty, do NOT enable slave vsim");
            deleteSlaveVSim();
            return false;
        }

        // 如果是产品类型流量已经超量，则不能打开副卡
        if (currStrategy.getStrategy().getType() == 1) {
            // Type 1 is the product case; a remaining balance of zero or below counts as used up,
            // so the slave is deleted instead of enabled.
            if (currStrategy.queryExactBalance() <= 0) {
                LogX.w(TAG, "Product Traffic is overflow, do NOT enable slave vsim");
                deleteSlaveVSim();
                return false;
            }
        }

        // 类型2且act为2时流量已经超量，则不能打开副卡
        if (currStrategy.getStrategy().getType() == 2) {
            // Type 2 is refused for lack of traffic only when its act is 2; type 2 with any other
            // act passes this check whatever the balance.
            if (currStrategy.getStrategy().getAct() == 2) {
                if (currStrategy.queryExactBalance() <= 0) {
                    LogX.w(TAG, "product ignore traffic is overflow, do not enable slave vsim");
                    deleteSlaveVSim();
                    return false;
                }
            }
        }
        // 判断副卡include列表是否匹配
        if (mustOffLine) {
            // With mustOffLine, the PLMNs of the hard SIMs must match the slave card's include
            // list, otherwise the slave is not enabled; nothing is deleted in this case.
            if (!VSimUtils.isHardSimMatchInclude(VSimUtils.getHardSimPlmnSet(false), slaveInfo.getInclude())) {
                LogX.w(TAG, "sim mcc not match slave include, do NOT enable slave vsim");
                return false;
            }
        }
        return true;
    }

    private boolean checkStrategyAndTimerInvalid(boolean needCleanCache,
            boolean isMasterOrNormalStatus) {
        // Returns true when the slave must not be enabled. With a usable strategy and left time it
        // returns false straight away. Without one it returns true unless needCleanCache allows a
        // strategy sync and that sync succeeds, in which case it returns false and the caller
        // checks the fresh strategy.
        if (VSimStatus.getCurrStrategy() == null
                || VSimStatus.getCurrStrategy().queryExactLeft() <= 0) {
            if (!needCleanCache) {
                LogX.w(TAG, "strategy or left timer is not exist do NOT enable slave");
                return true;
            }

            // In master-register or normal status no sync is attempted here. The slave is deleted
            // and a SYNC_SLAVE event is queued asynchronously, so the caller is refused at once.
            if (isMasterOrNormalStatus) {
                LogX.w(TAG, "Master register or normal status, "
                        + "strategy or left timer is not exist, deleteSlaveVSim");
                deleteSlaveVSim();
                handleEventAsync(new Event(Event.TYPE.SYNC_SLAVE, null));
                return true;
            }

            LogX.w(TAG, "strategy or left timer is not exist, sync strategy");

            // strategy不存在时，判断网络是否联通
            if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
                LogX.i(TAG, "no salve card, network not connected.");
                return true;
            }

            // syncStrategy returns a value of 0 or below on failure. Result 2 announces a new
            // strategy. Result 1 while the slave is in normal or limited state sets the renewal
            // flag. Any positive result lets the caller continue.
            int result = syncStrategy("", "", false, null);
            if (result <= 0) {
                LogX.w(TAG, "syncStrategy failed in enableSlaveVSim");
                return true;
            }

            if (result == 2) {
                Hive.INST.route(VSimCoreService.class).notifyNewStrategy(1);
            }

            State state = getVSimState();
            if (result == 1
                    && (state == StateManager.SLAVE_NORMAL_STATE
                        || state == StateManager.SLAVE_LIMITED_STATE)) {
                LogX.i(TAG, "sync Strategy result is preload, setRenewalFlag");
                VSimSpManager.getInstance().setRenewalFlag();
            }
        }
        return false;
    }

    /**
     * Outside the China region the reserved slot is always set by this class. Inside it, only
     * double-card or virtual-triple ULG platforms with hard card state 3 need it, and only when
     * the user has not already reserved slot 0 or 1. A user choice of 0 or 1 is copied into the
     * local preserve slot. Every other China case returns false.
     */
    private boolean isNeedSetDefaultReservedSubId() {
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            return true;
        }

        if ((PlatformUtils.isDoubleCardPlatform() || PlatformUtils.isVirtualTripleCardAndULG())
                && VSimUtils.getHardCardState() == 3) {
            int subId = Hive.INST.route(ApProxyService.class).getUserReservedSubId();
            if (subId == 0 || subId == 1) {
                LogX.d(TAG, "User has already set reserved card, subid is:" + subId);

                // 如果subid值为0或者1，则表明用户手动预留卡，需要与本地同步
                if (subId != VSimSpManager.getInstance().getPreserveSlotId()) {
                    VSimSpManager.getInstance().setPreserveSlotId(subId);
                }
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 启动选中的卡
     *
     * @param cardType 卡类型 主卡为1，副卡为2
     * @param act 速率
     * @param ehplmn ehplmn列表
     * @param fplmn fplmn列表
     * @param reason 开卡原因
     * @param optSuccess 是否优选成功
     * @param usedHardSimInfo 使用的硬卡信息
     * @param collectAverageSimInfoList 收集的卡信息列表
     * @return 启动结果
     */
    public int enableVSim(int cardType, int act, String ehplmn, String fplmn, String reason,
            boolean optSuccess, LinkedHashSet<SimInfo> usedHardSimInfo,
            List<SimInfo> collectAverageSimInfoList) {
        // Flow: reject while the server lock is active, reset roam configs, pre-check, fix the
        // enable mode, adapt acq, get a TA challenge, then call the AP until the result no longer
        // allows a retry or 28 retries are used, and finally update status. The finally block
        // resets retryTime and cardType on every exit, including the early ones.
        try {
            // 检查服务器锁定状态
            int locked = Hive.INST.route(ServerLockedService.class).locked();
            // The server lock codes map one to one to the temp, short and long lock enable
            // results. Any other value, such as no lock, lets the enable go on.
            if (locked == 10901) {
                LogX.w(TAG, "enable VSim, Server temp Locked.");
                return ApConstant.EnableResult.AP_ENABLE_VSIM_SERVER_TEMP_LOCK.getValue();
            } else if (locked == 10902) {
                LogX.w(TAG, "enable VSim, Server short Locked.");
                return ApConstant.EnableResult.AP_ENABLE_VSIM_SERVER_SHORT_LOCK.getValue();
            } else if (locked == 10903) {
                LogX.w(TAG, "enable VSim, Server long Locked.");
                return ApConstant.EnableResult.AP_ENABLE_VSIM_SERVER_LONG_LOCK.getValue();
            }

            // 开卡时重置漫游开关的进入关闭状态
            Hive.INST.route(ConfigurableService.class).saveConfigurable(RoamSwitchStateConfig.class,
                new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    updateRoamSwitchConfig((RoamSwitchStateConfig) configurable);
                }

                // A roam switch that had entered the off state is switched off in the config. In
                // every case the enter-off marker is cleared, so each new enable starts with it
                // false.
                public void updateRoamSwitchConfig(RoamSwitchStateConfig config) {
                    LogX.i(TAG, "enableVSim roamConfig0: " + config.isEnterOff());
                    if (config.isEnterOff()) {
                        config.setRoamSwitchState(false);
                    }
                    config.setEnterOff(false);
                    LogX.i(TAG, "enableVSim roamConfig1: " + config.isEnterOff());
                }
            });

            // 重置常驻通知的发送时间
            Hive.INST.route(ConfigurableService.class).saveConfigurable(SwitchOffRoamConfig.class,
                new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    clearSendResidentNotifyTime((SwitchOffRoamConfig) configurable);
                }

                public void clearSendResidentNotifyTime(SwitchOffRoamConfig config) {
                    // Clearing the stored send time lets the resident notification be sent again
                    // for this enable.
                    config.setSendResidentNotifyTime(0L);
                }
            });

            LogX.i(TAG, "enableVSim type: " + cardType);

            // 获取启动信息
            VSimInfo info = Hive.INST.route(TaInterfaceService.class).getVSimInfo(cardType);

            // A non-null pre-check result is an enable code and is returned as is. A null result
            // also guarantees that info is non-null for the rest of the method.
            Integer result = enableVSimPreCheck(info);
            if (result != null) {
                return result;
            }

            // Done before the challenge and the AP call so that ULG mode and the reserved slot are
            // in place when the card is enabled.
            fixVSimEnableMode();

            String imsi = info.getImsi();
            String smid = info.getVSimInfoSmid();
            String acq = info.getAcq();
            LogX.i(TAG, "acq is: " + acq);
            // Without NR support every occurrence of ACQ_NR is cut out of acq, so the AP never
            // sees that fragment. An empty acq is left untouched.
            if (!Hive.INST.route(ApProxyService.class).isNrSupported() && !StringUtils.isEmpty(acq)) {
                acq = acq.replace(ACQ_NR, "");
                LogX.i(TAG, "not support NR, fixed acq is: " + acq);
            }

            // Only the slave falls back to the card's own ehplmn and fplmn when the optimised
            // values are empty; a master keeps what it was given.
            if (2 == cardType) {
                VSimInfoWrapper infoWrapper = new VSimInfoWrapper(info);
                ehplmn = (StringUtils.isEmpty(ehplmn) ? infoWrapper.getEhplmn() : ehplmn);
                fplmn = (StringUtils.isEmpty(fplmn) ? infoWrapper.getFplmn() : fplmn);
            }

            String taPath = Hive.INST.route(TaInterfaceService.class).getTaPath();

            // 获取后续用于TA验证的随机数
            String challenge = getEnableChallenge(cardType, act, imsi, taPath);
            // A blank challenge or TA path ends the enable with the TA error before any AP call is
            // made.
            if (StringUtils.isEmpty(challenge, true) || StringUtils.isEmpty(taPath, true)) {
                LogX.w(TAG, "challenge for ap is null");
                return ApConstant.EnableResult.VSIM_ENABLE_RESULT_TAERROR.getValue();
            }

            // retryTime and cardType are published before the first attempt, so getRetryTime and
            // getCardType describe the enable in progress until the finally block resets them.
            retryTime = 0;
            this.cardType = cardType;
            // The unique MCC string is passed as prof and is only recorded with each attempt.
            String typeStr = VSimUtils.getUniqueMcc(false);
            int enableRet = enableVSimInner(cardType, act, ehplmn, fplmn, reason, imsi, acq,
                challenge, taPath, typeStr, "", optSuccess,
                usedHardSimInfo, collectAverageSimInfoList);
            int trytime = 0;
            // Retries continue while canReEnable accepts the result. The delays are 1, 2, 4 and 8
            // seconds for retries 1 to 4 and 10 seconds from retry 5 on, so 28 retries sleep at
            // most 15 + 24*10 = 255 seconds before the last result is returned.
            while (ApConstant.EnableResult.canReEnable(enableRet)) {
                // Reached with 28 retries done. A still failing result disables the card with
                // reason 7 unless a virtual SIM is active. This return skips enableVSimEndProcess.
                if (trytime >= 28) {
                    LogX.i(TAG, "try times more than: " + trytime);
                    if (enableRet != ApConstant.EnableResult.VSIM_ENABLE_RESULT_SUCCESS.getValue()) {
                        // 超过重试次数仍失败，无vsim时关闭
                        if (VSimStatusUtils.isVSimState()) {
                            LogX.e(TAG, "not disable, has vsim");
                        } else {
                            disableVSim(7);
                        }
                    }
                    return enableRet;
                }

                ++trytime;
                retryTime = trytime;
                LogX.i(TAG, "try times: " + trytime + " result:" + enableRet);
                // The failed result is handled before the pause, so a reserved slot reset or a TA
                // session close takes effect for the next attempt.
                resultProcess(enableRet);
                try {
                    // 延迟一段时间后再进行重试
                    Thread.sleep(getDelayInterval(trytime) * 1000L);
                } catch (InterruptedException ex) {
                    // An interrupt only shortens the pause; the retry still happens.
                    LogX.w(TAG, "catch InterruptedException when enablevsim: " + ex.getMessage());
                }

                // A slave retry stops with the overdue code as soon as the strategy is gone or its
                // left time is used up; this exit also skips end processing.
                if (cardType == 2) {
                    if (VSimStatus.getCurrStrategy() == null
                        || VSimStatus.getCurrStrategy().queryExactLeft() <= 0) {
                        return ApConstant.EnableResult.AP_ENABLE_SLAVE_OVERDUE.getValue();
                    }
                }
                // 如果失败原因是读取ICC通道错误，则重新获取TA路径
                if (enableRet == ApConstant.EnableResult.VSIM_ERROR_TRYREAD_ICC_CHANNEL.getValue()) {
                    // After an ICC channel error resultProcess may have closed the TA session, so
                    // the path is read again. A fresh challenge is fetched for every attempt.
                    taPath = Hive.INST.route(TaInterfaceService.class).getTaPath();
                }
                challenge = getEnableChallenge(cardType, act, imsi, taPath);
                enableRet = enableVSimInner(cardType, act, ehplmn, fplmn, reason, imsi, acq,
                    challenge, taPath, typeStr, "try time: " + trytime, optSuccess,
                    usedHardSimInfo, collectAverageSimInfoList);
            }
            // Only the normal exit of the loop reaches end processing; both returns inside the
            // loop bypass it.
            LogX.i(TAG, "result of enableVSim: " + enableRet);

            // 根据不同的返回值，作出相应处理
            enableVSimEndProcess(cardType, info, imsi, smid, enableRet);
            return enableRet;
        } finally {
            // Runs on every exit, including the lock and pre-check returns, so retryTime and
            // cardType are back to -1 afterwards.
            initEnableData();
        }
    }

    /**
     * Returns whether the TA session was closed in this call. On a platform already known to be
     * batch wafer, only a pending ICC error closes it. Example: first call on a batch-wafer
     * platform with the flag at -1 and iccDriverFlag 1: the state-change branch is skipped,
     * iBatchWafer becomes 1, the session is closed once and the flag is reset to 0.
     */
    private boolean checkBatchWafer() {
        LogX.i(TAG, "check batch wafer before enable vsim. ibacthwafer: "
            + iBatchWafer + " iccDriverFlag: " + iccDriverFlag);
        // 返回值表示是否关闭了TA会话
        boolean needResetChannel = false;
        if (1 == iBatchWafer) {
            // 已是批次晶圆，ICC通道出错时关闭TA会话
            if (1 == iccDriverFlag) {
                LogX.i(TAG, "iccDriverFlag = 1, clear TA session");
                Hive.INST.route(TaInterfaceService.class).closeTaSession();
                iccDriverFlag = 0;
                needResetChannel = true;
            }

            return needResetChannel;
        }

        // The platform is only queried while it is not yet known to be batch wafer. On a
        // non-batch-wafer platform nothing changes and a pending iccDriverFlag is left for a later
        // call.
        int value = PlatformUtils.isBatchWafer() ? 1 : 0;
        LogX.i(TAG, "batch_wafer ro value: " + value);
        if (1 == value) {
            // 批次晶圆状态变化时关闭TA会话
            boolean isICCdriver = false;
            // The session is closed for a change of state only when the stored value was 0.
            if (iBatchWafer == 0) {
                LogX.i(TAG, "iBatchWafer change, clear TA session");
                Hive.INST.route(TaInterfaceService.class).closeTaSession();
                isICCdriver = true;
                needResetChannel = true;
            }

            // ICC通道出错且本次未关闭过TA会话时，关闭TA会话
            iBatchWafer = 1;
            // isICCdriver stops a second close in the same call when the state change has already
            // closed the session.
            if (iccDriverFlag == 1 && !isICCdriver) {
                LogX.i(TAG, "iccDriverFlag = 1, clear TA session");
                Hive.INST.route(TaInterfaceService.class).closeTaSession();
                needResetChannel = true;
            }

            // The ICC flag is consumed on a batch-wafer platform whether or not a close happened.
            iccDriverFlag = 0;
        }

        return needResetChannel;
    }

    @Nullable
    private Integer enableVSimPreCheck(VSimInfo info) {
        if (info == null) {
            LogX.w(TAG, "get vsim from TA fail.");
            return ApConstant.EnableResult.AP_ENABLE_VSIM_NO_SIM_FOUND.getValue();
        }

        if (!VSimUtils.isServiceAutoStartAllowed()) {
            LogX.w(TAG, "AP_ENABLE_VSIM_COMPONENT_FORBIDDEN");
            return ApConstant.EnableResult.AP_ENABLE_VSIM_COMPONENT_FORBIDDEN.getValue();
        }

        if (Hive.INST.route(SysApiService.class).isAirModeOn()) {
            LogX.i(TAG, "enableVSim is airplane mode");
            return ApConstant.EnableResult.AP_ENABLE_AIRPLANE_MODE.getValue();
        }

        return null;
    }

    /**
     * Runs after both successful and failed enables. A failure disables the card with reason 7
     * unless a virtual SIM is active, and resets the enable timing. In both cases the scan data is
     * cleared and VSimStatus plus the persisted enabled card are set from info, so status
     * describes the card that was attempted.
     */
    private void enableVSimEndProcess(int type, VSimInfo info, String imsi, String smid,
        int enableRet) {
        if (info == null) {
            LogX.e(TAG, "vsiminfo is null !");
            return;
        }
        if (enableRet == ApConstant.EnableResult.BSP_REMOTE_MODEM_CALL_IS_STUB_ON_BATCH_WAFER.getValue()) {
            ToastUtils.toastLongMsg(R.string.pcie_channel_not_support);
        }

        // 开卡失败时，无vsim则关闭
        if (enableRet != ApConstant.EnableResult.VSIM_ENABLE_RESULT_SUCCESS.getValue()) {
            if (VSimStatusUtils.isVSimState()) {
                LogX.e(TAG, "not disable, has vsim");
            } else {
                disableVSim(7);
            }
            ResidentNetWork.EnableVSimTime.reset();
        } else {
            ResidentNetWork.EnableVSimTime.success();
        }

        VSimSpManager preserve = VSimSpManager.getInstance();
        preserve.clearScanFlag();
        preserve.clearScanPlmnAndTime();

        // 更新开卡的VSim信息
        VSimStatus.setVsimType(type);
        VSimStatus.setImsi(imsi);
        VSimStatus.setSmid(smid);
        VSimStatus.setType(info.getType());
        VSimStatus.setModel(info.getModel());
        // Signal level -1 and an empty history keep readings from a previous card from carrying
        // over.
        VSimStatus.setStrengthsLevel(-1);
        VSimStatus.getSignalStrength().clear();
        // 持久化最后使用的VSim信息
        Hive.INST.route(TaInterfaceService.class).saveEnabledVSim(type, imsi, info.getModel());
    }

    /**
     * Status listeners are notified before the AP call. The swap path is taken only when enabling
     * for a card swap. Elapsed time is measured around the notification and the AP call, and every
     * result, failures included, updates the enable sim id and is recorded with all optimisation
     * data.
     */
    private int enableVSimInner(int cardType, int act, String ehplmn, String fplmn, String reason,
                                String imsi, String acq, String challenge, String taPath,
                                String prof, String from, boolean optSuccess,
                                LinkedHashSet<SimInfo> usedHardSimInfo,
                                List<SimInfo> collectAverageSimInfoList) {
        long createTime = System.currentTimeMillis();
        Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
        // 调用开卡接口
        int result;
        if (VSimStatus.isEnableVSimForSwapCard()) {
            int expectCardInModem1 = VSimStatus.getExpectCardInModem1();
            // Only 0 or 1 is a usable modem-1 expectation; any other value falls back to a plain
            // enable with the mark flag false.
            if ((expectCardInModem1 == 0) || (expectCardInModem1 == 1)) {
                LogX.i(TAG, "expect card in modem1: " + expectCardInModem1);
                result = Hive.INST.route(ApProxyService.class).swapHardCard(
                        imsi, cardType, act, acq, taPath,
                        0, challenge, expectCardInModem1);
            } else {
                LogX.i(TAG, "expect card in modem1: error " + expectCardInModem1);
                result = Hive.INST.route(ApProxyService.class).enableVSim(
                        imsi, cardType, act, acq, taPath,
                        0, challenge, false);
            }
        } else {
            // With enable capability 7 the mark flag is true only for a slave whose stored mark
            // setting is 1. Older capability always passes false.
            if (Hive.INST.route(ApProxyService.class).isSupportNewEnableCap(7)) {
                LogX.d(TAG, "Skytone mark:" + VSimSpManager.getInstance().isShowSkytoneMark());
                result = Hive.INST.route(ApProxyService.class).enableVSim(
                        imsi, cardType, act, acq, taPath, 0,
                        challenge, (cardType == 2
                                && VSimSpManager.getInstance().isShowSkytoneMark() == 1));
            } else {
                result = Hive.INST.route(ApProxyService.class).enableVSim(
                        imsi, cardType, act, acq,
                        taPath, 0, challenge, false);
            }
        }
        long interval = System.currentTimeMillis() - createTime;
        VSimStatus.updateEnableSimId(result);
        OrderPrepareRecorder.onEnableVSim(cardType, imsi, acq, act, result, ehplmn, fplmn,
                from, interval, prof, reason, optSuccess, usedHardSimInfo,
                collectAverageSimInfoList);

        return result;
    }

    /**
     * ULG mode is fixed first, then the reserved slot is set when isNeedSetDefaultReservedSubId
     * asks for it; that call may also copy a user's reserved slot into local storage.
     */
    private void fixVSimEnableMode() {
        fixTripleCardVSimMode();

        if (isNeedSetDefaultReservedSubId()) {
            setVSimOccupationSlot();
        }
    }

    /**
     * 设置默认预留卡
     */
    public void setVSimOccupationSlot() {
        // In the China region slot 0 is reserved. Elsewhere the default 4G slot is reserved only
        // when it is 0 or 1, and any other value leaves the reservation as it is.
        if (Hive.INST.route(RegionService.class).isRegionChina()) {
            Hive.INST.route(ApProxyService.class).setUserReservedSubId(0);
        } else {
            int slotId = Hive.INST.route(ApProxyService.class).getDefault4GSlotId();
            if (slotId == 0 || slotId == 1) {
                Hive.INST.route(ApProxyService.class).setUserReservedSubId(slotId);
            }
        }
    }

    /**
     * Picks the challenge call by AP interface level: the TA-path variant, then the type-aware
     * variant, then a plain random value. The first argument 1 sets these apart from the strategy
     * challenges in getTAChallenge, which pass 2.
     */
    private String getEnableChallenge(int cardType, int act, String imsi, String taPath) {
        if (Hive.INST.route(ApProxyService.class).isSupportAndroidNEnableInterface()) {
            return Hive.INST.route(TaInterfaceService.class).
                getChallengeWithTaPathForAp(1, imsi, cardType, act, taPath);
        } else if (Hive.INST.route(ApProxyService.class).isSupportNewInterface()) {
            return Hive.INST.route(TaInterfaceService.class).getChallengeForAp(
                1, imsi, cardType, act);
        } else {
            return Hive.INST.route(TaInterfaceService.class).getRandForAP();
        }
    }

    /**
     * ULG-only mode is switched on only for a non-CDMA phone with platform capability 3 that is
     * not already in that mode, so repeated enables do not set it again.
     */
    private void fixTripleCardVSimMode() {
        int vsimPlatformCapability =
                Hive.INST.route(ApProxyService.class)
                        .getVSimPlatformCapability();

        // 虚拟三卡且非CDMA平台时设置为ULG模式
        if (!Hive.INST.route(ApProxyService.class).isCdmaPhone() &&
                vsimPlatformCapability == 3 &&
                !Hive.INST.route(ApProxyService.class).isVsimULOnlyMode()) {
            LogX.i(TAG, "virtual triple card, ULG mode ");
            Hive.INST.route(ApProxyService.class).setVsimULOnlyMode(true);
        }
    }

    /**
     * 初始化开卡的相关数据
     */
    private void initEnableData() {
        retryTime = -1;
        cardType = -1;
    }

    /**
     * 获取具体的重试次数
     *
     * @return 重试次数
     */
    public int getRetryTime() {
        return retryTime;
    }

    public int getCardType() {
        return cardType;
    }

    /**
     * A no-reserved result sets slot 0 again when a default slot is needed. An ICC channel error
     * raises iccDriverFlag and lets checkBatchWafer close the TA session right away, before the
     * retry pause.
     */
    private void resultProcess(int result) {
        if (result == ApConstant.EnableResult.VSIM_ENABLE_RESULT_NO_RESERVED.getValue()
            && isNeedSetDefaultReservedSubId()) {
            LogX.w(TAG, "Enable result is VSIM_ENABLE_RESULT_NO_RESERVED, so set reserved subid"
                + " again.");
            Hive.INST.route(ApProxyService.class).setUserReservedSubId(0);
        }

        if (result == ApConstant.EnableResult.VSIM_ERROR_TRYREAD_ICC_CHANNEL.getValue()) {
            LogX.w(TAG, "Enable result is VSIM_ERROR_TRYREAD_ICC_CHANNEL, reselect ta");
            iccDriverFlag = 1;
            checkBatchWafer();
        }
    }

    /*
     * 根据重试次数获取时间，公式：2^(retryTime-1)，第5次起固定为10
     *
     * @param retryTime 重试次数
     *
     * @return retryTime=1,return 1;retryTime=2,return 2;retryTime=3,return 4...
     */
    private int getDelayInterval(int retryTime) {
        // Worked values: retry 1 gives 1 s, 2 gives 2 s, 3 gives 4 s, 4 gives 8 s, and 5 or more
        // gives 10 s. Callers pass retry counts starting at 1; 0 would give 0.5, cast to 0.
        if (retryTime < 5) {
            return (int) Math.pow(2.0 /* 底数 */, retryTime - 1 /* 次方数 */);
        } else {
            return 10;
        }
    }

    /**
     * 关闭当前卡
     */
    public boolean disableVSim(int reason) {
        // Records the switch-off with no extra bundle.
        return disableVSim(reason, true, null);
    }

    /**
     * The card type is captured before anything is reset, because it later decides whether slave
     * timers are cancelled. In airplane mode or when the AP disable fails it returns false and
     * VSimStatus still describes the enabled card. On success it clears the auto-exec flag,
     * status, unsupported MCCs and the persisted enabled card.
     */
    public boolean disableVSim(int reason, boolean needRecord, SafeBundle bundle) {
        int type = VSimStatus.getVsimType();
        LogX.d(TAG, "disableVSim. VsimType:" + type);

        // 记录关闭行为日志
        if (needRecord) {
            // The attempt is recorded before any check. The outcome record below passes a null
            // bundle and "fwk" as its source.
            OrderPrepareRecorder.onSwitchOff(SwitchOff.SwitchOffType.SWITCH_OFF, "", "",
                reason, bundle);
        } else {
            LogX.i(TAG, "record behavior log switch is off, not record.");
        }


        // 如果处于飞行模式，不能关闭vsim
        if (Hive.INST.route(SysApiService.class).isAirModeOn()) {
            LogX.i(TAG, "disableVSim is airplane mode");
            if (needRecord) {
                OrderPrepareRecorder.onSwitchOff(SwitchOff.SwitchOffType.SWITCH_OFF_FAIL, "airplane",
                    "", reason, bundle);
            }
            return false;
        }

        // 关闭前更新流量信息
        if (needUpdateTraffic()) {
            // Only a serving slave outside preload has its TA traffic updated; otherwise the AP's
            // traffic data is just cleared.
            TrafficMgr.updateTaTraffic(true);
        } else {
            Hive.INST.route(ApProxyService.class).clearTrafficData();
        }

        // 关闭当前vsim
        boolean result = Hive.INST.route(ApProxyService.class).disableVSim();

        if (needRecord) {
            OrderPrepareRecorder.onSwitchOff(result ? SwitchOff.SwitchOffType.SWITCH_OFF_SUCCESS
                : SwitchOff.SwitchOffType.SWITCH_OFF_FAIL, "fwk", "", reason, null);
        }

        if (!result) {
            LogX.e(TAG, "Failed to call AP api disableVSim()");
            return false;
        }
        // 关闭vsim需要清掉自动开卡功能标识
        AutoOrderRunner.getInstance().clearAutoExecFlag();
        VSimStatus.setImsi(null);
        VSimStatus.setSmid(null);
        VSimStatus.setModel(-1);
        VSimStatus.setVsimType(0);
        VSimStatus.setType(0);

        // 关闭时清除不支持的MCC列表
        if (VSimSpManager.getInstance().getNotSupportMcc() != null) {
            VSimSpManager.getInstance().clearNotSupportMcc();
        }

        Hive.INST.route(TaInterfaceService.class).clearEnabledVSim();
        // Uses the type captured at entry, since setVsimType(0) has already run.
        if (type == 2) {
            ShortTermTrafficTimer.getInstance().cancelTimer();
            VSimCommonTimer.getInstance().cancelTimerTask(ConnectStatusTester.ConnStatusTask.class);
        }

        return true;
    }

    /**
     * True only for a slave whose state is not preload.
     */
    private boolean needUpdateTraffic() {
        if (VSimStatus.getVsimType() != 2) {
            return false;
        }
        State state = getVSimState();
        LogX.i(TAG, "state: " + state.getName());
        return !StateManager.SLAVE_PRELOAD_STATE.equals(state);
    }

    /**
     * 向服务器同步老卡信息
     *
     * @param isForceKeyAgreement 是否强制密钥协商
     * @param triggerType 触发类型
     * @param ruleId 规则id
     * @return 状态
     */
    public int syncMaster(boolean isForceKeyAgreement, int triggerType, int ruleId) {
        // Wraps the master sync in a SyncMasterTransaction and returns whatever the transaction
        // manager returns for it.
        SyncMasterTransaction transaction =
            new SyncMasterTransaction(isForceKeyAgreement, triggerType, ruleId);
        return TransactionManager.getInstance().submit(transaction);
    }

    /**
     * 向服务器同步老卡信息
     *
     * @param isForceKeyAgreement 是否强制密钥协商
     * @param triggerType 触发类型
     * @param ruleId 规则id
     * @return 状态
     */
    public int syncMasterWithTransaction(boolean isForceKeyAgreement,
            int triggerType, int ruleId) {

        // 首先向服务器报告无效的VSim信息
        ReportInvalidSimResult result = reportInvalidSim();
        // Invalid cards are reported before any key agreement. Only REPORT_ERROR aborts, with -1;
        // a network error result lets the sync go on.
        if (result.getMasterResult() == VSimConstant.ReportInvaildMasterResult.REPORT_ERROR) {
            LogX.e(TAG, "report invalid master vsim fail");
            return -1;
        }

        // 如果服务器要求更换副卡，则触发删除副卡
        if (result.getSlaveResult() == VSimConstant.SlaveIndicator.NEED_CHANGE_SLAVE) {
            // 异步触发删除副卡
            handleEventAsync(new Event(Event.TYPE.DELETE_SLAVE,
                VSimUtils.createEnableReasonBundle("217")));
        }

        // 执行DH密钥交换
        int dhRet = 0;
        // Master DH (index 1): forced agreement ignores an existing agreement, while keyAgreement
        // returns 0 when one already exists. Any non-zero result is returned before the server is
        // asked for masters.
        if (isForceKeyAgreement) {
            dhRet = forceKeyAgreement(1);
        } else {
            dhRet = keyAgreement(1);
        }

        if (dhRet != 0) {
            LogX.e(TAG, "Failed to call keyAgreement(MASTER)");
            return dhRet;
        }
        // 向服务器同步老卡信息
        GetMastersRsp rsp = ServerInterface.getInstance().getMasters(triggerType, ruleId,
                PrivacyUtils.isAllowPrivacy());
        // The privacy consent state is sent along with the trigger type and rule id.
        return handleSyncMastersRsp(isForceKeyAgreement, rsp);
    }

    private int handleSyncMastersRsp(boolean isForceKeyAgreement, @NonNull GetMastersRsp rsp) {
        if (rsp == null) {
            LogX.w(TAG, "get master fail");
            return -1;
        }

        // Code 10303 keeps a pending need-sync-master flag; any other code, even an invalid-master
        // reply, clears it.
        if (rsp.getCode() != 10303) {
            setNeedSyncMaster(false);
        }

        if (rsp.isMasterInvalid()) {
            LogX.w(TAG, "get master fail");
            return rsp.getCode();
        }

        // From here on the master reply is valid, so the flag is cleared before the masters are
        // stored.
        setNeedSyncMaster(false);
        // 保存老卡信息
        boolean bRet = Hive.INST.route(TaInterfaceService.class).storeMasters(
                rsp.getEm(), rsp.getSm(), rsp.getSign());

        // 向服务器发起老卡confirm
        if (bRet && !mStateManager.isMasterState()) {
            // A confirm is sent only for a newly stored master outside master state. On success
            // the saved IMSI and SMID are emptied, so no confirm stays pending. On failure they
            // are kept and confirmCardDownload retries later. Example: confirm code 0 stores
            // mNeedConfirm false with empty values.
            LogX.d(TAG, "new master saved, confirm with server");
            String imsi = rsp.getEmImsi();
            String smid = rsp.getSmSmid();
            VSimResponse response = ServerInterface.getInstance().confirm(rsp.getEmImsi(),
                    rsp.getSmSmid(), 1);
            if (response == null || response.getCode() != 0) {
                LogX.e(TAG, "Failed to confirm with server for master");
            } else {
                imsi = "";
                smid = "";
            }

            synchronized (mConfirmLock) {
                mLastImsi = imsi;
                mLastSmid = smid;

                // A pending confirm is recorded when either the IMSI or the SMID is non-empty.
                if (StringUtils.isEmpty(mLastImsi) && StringUtils.isEmpty(mLastSmid)) {
                    mNeedConfirm = false;
                } else {
                    mNeedConfirm = true;
                }

                VSimSpManager.getInstance().saveConfirmInfo(mNeedConfirm, mLastImsi, mLastSmid);
            }
        }

        // 老卡信息保存失败，返回失败
        if (!bRet) {
            return -1;
        }

        // 保存老卡信息成功，进行DH密钥协商
        int now = 5;
        // Content key agreement (index 5) follows a successful store. Its result is only logged,
        // so the method returns 0 even when it fails.
        if (isForceKeyAgreement) {
            now = forceKeyAgreement(now);
        } else {
            now = keyAgreement(now);
        }

        LogX.e(TAG, "call keyAgreement(CONTENT) result: " + now);

        return 0;
    }

    /**
     * Codes 90000, 90006, 90013 and 90014 count as network errors. Callers use this to skip the
     * auto-order handling in onFinishSyncSlave and to mark a REPORT_NET_ERROR.
     */
    private boolean isNetworkError(int code) {
        boolean isNetError = false;
        if (code == 90000
                || code == 90006
                || code == 90013
                || code == 90014) {
            LogX.i(TAG, "isNetworkError");
            isNetError = true;
        }
        return isNetError;
    }

    /**
     * Only an empty intersection returns false. No offline ids, no cached data or no coverage for
     * the ids all give true. Example: the coverage of an order combines to MCCs {A, B}; a current
     * MCC set {B, C} keeps B and matches, while {C} leaves nothing and fails.
     */
    boolean isOfflineOrderCoverageMatchArea(String offlineOrderId, String offlineCouponId,
        Set<String> mccList) {
        if (StringUtils.isEmpty(offlineOrderId) && StringUtils.isEmpty(offlineCouponId)) {
            LogX.i(TAG, "isOfflineOrderCoverageMatchArea match.,not offline");
            return true;
        }

        AvailableServicesCacheData cacheData =
                AvailableServicesCache.getInstance().getCacheDataWithoutCheck();
        if (cacheData != null) {
            List<Coverage> supportArea = cacheData.getOrderOrCouponCoverageById(offlineOrderId,
                    offlineCouponId);
            if (supportArea != null && !supportArea.isEmpty()) {
                ArrayList<String> combineMccList = CoverageUtils.combineMccList(supportArea);
                combineMccList.retainAll(mccList);
                // 求交集
                if (combineMccList.isEmpty()) {
                    LogX.i(TAG, "isOfflineOrderCoverageMatchArea not match.");
                    return false;
                }
            }
        }

        LogX.i(TAG, "isOfflineOrderCoverageMatchArea end.");
        return true;
    }

    /**
     * 向服务器同步副卡信息
     *
     * @param physicalPlmn 可用运营商列表
     * @param hardPlmns 硬扫描获取的运营商列表
     * @return 处理结果
     */
    boolean syncSlave(Set<String> physicalPlmn, Set<String> hardPlmns) {
        // Flow: choose the order source, skip when the MCCs are the same as the last unsupported
        // ones, check the offline order's coverage, report invalid cards, confirm dead slaves
        // synchronously, then fetch the slave. Every early exit goes through onFinishSyncSlave,
        // which sends the result event.
        LogX.i(TAG, "syncSlave.");

        VSimSpManager vSimSpManager = VSimSpManager.getInstance();
        Set<String> lastNotSupportMcc = vSimSpManager.getNotSupportMcc();

        String offlineOrderId = vSimSpManager.getOfflineOrderId();
        String offlineCouponId = vSimSpManager.getOfflineCouponId();
        String trialProductId = null;
        TrialProductInfo trial = FreeTrialManager.getInst().getTrialProduct();
        // The trial product is requested only for a trial that exists, has no result yet, and is
        // not under a manual enable.
        if (trial != null && !trial.isTrialResult() && !ManualEnableHolder.isManualEnable()) {
            trialProductId = trial.getTryProductId();
            LogX.i(TAG, "In trial with pid: " + trialProductId);
        }
        // With no offline order or coupon, the auto-order ids are used instead, so the coverage
        // check below also applies to auto orders.
        if (TextUtils.isEmpty(offlineOrderId) && TextUtils.isEmpty(offlineCouponId)) {
            LogX.i(TAG, "Offline order is null.");
            offlineOrderId = vSimSpManager.getAutoOrderId();
            offlineCouponId = vSimSpManager.getAutoCouponId();
        }

        // 判断mcc变化，未支持归属地不请求
        if (!isMccChanged(physicalPlmn, lastNotSupportMcc)) {
            // Unchanged MCCs means the server would again reject this region. The call finishes as
            // a network error, so auto-order handling is skipped and no request is made.
            LogX.w(TAG, "not support service, ignore.");
            return onFinishSyncSlave(false, null, true,
                    offlineOrderId, offlineCouponId, true);
        }

        Set<String> softPlmns = new HashSet<>();
        // 上送副卡运营商
        String slavePlmn = VSimUtils.getVSimPlmn(false);
        // Only a non-empty slave PLMN is added, so softPlmns may stay empty.
        if (!StringUtils.isEmpty(slavePlmn)) {
            softPlmns.add(slavePlmn);
        }

        // 上送扫描到运营商
        Set<String> scanPlmnSet = VSimSpManager.getInstance().getScanPlmnSet();

        // 以历史订单请求时需要判断订单覆盖区域和本次获取的PLMN是否有交集，没有交集则不同步
        if (!StringUtils.isEmpty(offlineOrderId) || !StringUtils.isEmpty(offlineCouponId)) {
            // The MCCs of all known PLMNs (hard, soft, scanned and physical) are matched against
            // the order's coverage. A mismatch ends the sync with isMatchCoverage false in the
            // result event.
            Set<String> allPlmnSet = getAllPlmnSet(hardPlmns, softPlmns, scanPlmnSet, physicalPlmn);
            Set<String> allMccSet = VSimUtils.toMccSet(allPlmnSet);
            if (!isOfflineOrderCoverageMatchArea(offlineOrderId, offlineCouponId, allMccSet)) {
                LogX.w(TAG, "Sync slave offline result!");
                return onFinishSyncSlave(false, null, true, offlineOrderId, offlineCouponId, false);
            }
        }

        // Read before reportInvalidSim, because a successful report clears the stored invalid
        // slave info.
        InvalidVSim deadSlave = VSimSpInvalidSimMgr.getInstance().getInvalidSlaveInfo();

        // 在同步副卡信息前，先向服务器报告无效的VSIM卡信息
        ReportInvalidSimResult result = reportInvalidSim();
        // Stops on a report error or a report network error; only the latter is passed on as a
        // network error.
        if (reportInvalidSimError(result, deadSlave)) {
            return onFinishSyncSlave(false, null,
                    result.getMasterResult() == VSimConstant.ReportInvaildMasterResult.REPORT_NET_ERROR,
                    offlineOrderId, offlineCouponId, true);
        }

        boolean hasDeadSlave = VSimSpManager.getInstance().hasDeadSlave();
        LogX.i(TAG, "has dead slave to confirm: " + hasDeadSlave);
        // Dead slaves are confirmed synchronously before a new slave is requested. A null reply
        // ends the sync as a non-network failure, and an error reply is classified by its code.
        if (hasDeadSlave) {
            // 下线副卡imsi
            VSimResponse confirmRst = confirmDeadSlaveSync();
            if (confirmRst == null) {
                // 下线副卡失败不重新获取
                return onFinishSyncSlave(false, null, false, offlineOrderId, offlineCouponId, true);
            } else {
                if (!handleConfirmRsp(confirmRst, false)) {
                    // 下线副卡失败不重新获取
                    return onFinishSyncSlave(false, null, isNetworkError(confirmRst.getCode()),
                            offlineOrderId, offlineCouponId, true);
                }
            }
        }

        return getSlaveFromServer(physicalPlmn, lastNotSupportMcc, offlineOrderId, offlineCouponId,
                trialProductId, hardPlmns, softPlmns, scanPlmnSet, result);
    }

    /**
     * With TA version 5 the content key (index 5) is agreed first. The manual-process flag is sent
     * with the request, and the reply is then checked code by code before onSyncSlaveSuccess
     * applies it.
     */
    private boolean getSlaveFromServer(Set<String> physicalPlmn, Set<String> lastNotSupportMcc,
            String offlineOrderId, String offlineCouponId, String trialProductId,
            Set<String> hardPlmns, Set<String> softPlmns, Set<String> scanPlmnSet,
            ReportInvalidSimResult result) {
        LogX.i(TAG, "getSlaveFromServer");
        boolean handRet = false;
        int taVersion = Hive.INST.route(TaVersionService.class).getCurrTaVersion();
        if (taVersion == 5) {
            int now = keyAgreement(5);
            if (now != 0) {
                LogX.w(TAG, "content dh agreement failed");
                return onFinishSyncSlave(false, null, isNetworkError(now),
                        offlineOrderId, offlineCouponId, true);
            }
        }
        boolean isInManual = Hive.INST.route(ConfigurableService.class).
                getConfigurable(ManualSwitchConfig.class).isInManualProcess();

        GetSlaveRsp rsp = ServerInterface.getInstance().getSlave(physicalPlmn,
                hardPlmns, softPlmns,
                scanPlmnSet, offlineOrderId, offlineCouponId, trialProductId, isInManual);
        // The auto id is cleared after every request, including one that got no reply.
        AlertUtils.clearAutoID();
        if (rsp == null) {
            LogX.w(TAG, "rsp is null.");
            return onFinishSyncSlave(false, null, false, offlineOrderId, offlineCouponId, true);
        }

        // Sync-slave requests count as operType 1, so syncType is 3 when an offline order or
        // coupon was used and 0 otherwise.
        int operType = 1;
        int syncType = getSyncTypeByOperType(operType, offlineOrderId,
                offlineCouponId, rsp.getCode(), null, null);
        LogX.d(TAG, "syncType is: " + syncType);
        // Runs for every reply; it records the failure and clears the no-need-change slaves only
        // for non-zero codes.
        onSyncSlaveFailed(result, rsp, syncType);

        // 90000 and 90013 notify the user and finish as network errors.
        if (rsp.getCode() == 90000) {
            LogX.e(TAG, "network issue");
            notifyNetworkIssue();
            return onFinishSyncSlave(false, rsp, true, offlineOrderId, offlineCouponId, true);
        }

        if (rsp.getCode() == 90013) {
            LogX.e(TAG, "bad wifi");
            notifyBadWifi();
            return onFinishSyncSlave(false, rsp, true, offlineOrderId, offlineCouponId, true);
        }

        // 10402 means the region has no slave service. Its MCCs are stored as unsupported so the
        // next syncSlave with the same MCCs returns early.
        if (rsp.getCode() == 10402) {
            LogX.e(TAG, "not support slave card, set stop task.");
            onSyncSlaveNotSupport(hardPlmns, softPlmns, scanPlmnSet);
            return onFinishSyncSlave(false, rsp, false, offlineOrderId, offlineCouponId, true);
        }

        onProcessAccountInfoInvaild(rsp.getCode());

        // 返回10403和10009时不更新流量
        if (rsp.getCode() != 10403
                && rsp.getCode() != 10009) {
            // Traffic is refreshed for every code except 10403 and 10009, failure codes included,
            // and a failed refresh ends the sync.
            LogX.d(TAG, "update traffic after upload traffic info.");
            handRet = TrafficMgr.updateTrafficLeft();
            if (!handRet) {
                LogX.e(TAG, "update traffic fail.");
                return onFinishSyncSlave(false, rsp, false, offlineOrderId, offlineCouponId, true);
            }
        }

        // Any remaining non-zero code is forwarded to listeners and ends the sync.
        if (rsp.getCode() != 0) {
            LogX.e(TAG, "code is not success." + rsp.getCode());
            Hive.INST.route(VSimCoreService.class).
                notifyMessage(rsp.getCode(), "sync slave error");
            return onFinishSyncSlave(false, rsp, isNetworkError(rsp.getCode()),
                    offlineOrderId, offlineCouponId, true);
        }

        return onSyncSlaveSuccess(physicalPlmn, lastNotSupportMcc, offlineOrderId, offlineCouponId,
                hardPlmns, softPlmns, scanPlmnSet, rsp, syncType);
    }

    private void onProcessAccountInfoInvaild(int errorCode) {
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            return;
        }
    }

    /**
     * Applies a code-0 reply: slave present, invalid slave info kept consistent, backups removed,
     * unsupported MCCs cleared, PLMNs saved, the server key set for type 1, the slave stored in
     * the TA, then the strategy enabled. The outcome is recorded, and a strategy that fails to
     * enable deletes the slave.
     */
    private boolean onSyncSlaveSuccess(Set<String> physicalPlmn, Set<String> lastNotSupportMcc,
            String offlineOrderId, String offlineCouponId, Set<String> hardPlmns,
            Set<String> softPlmns, Set<String> scanPlmnSet, GetSlaveRsp rsp, int syncType) {
        SlaveVSim vsim = rsp.getMSim();
        if (vsim == null) {
            LogX.e(TAG, "vsim field is null.");
            return onFinishSyncSlave(false, rsp, isNetworkError(rsp.getCode()),
                    offlineOrderId, offlineCouponId, true);
        }

        // 对副卡无效信息进行更新
        updateInvalidSlaveInfo(vsim.getImsi());

        checkSlaveOptimize(vsim.getImsi());

        // 支持了新的运营商，需要清空
        if (lastNotSupportMcc != null) {
            // Any stored unsupported MCC list is dropped, since the server now serves this region,
            // and listeners are told the status changed.
            VSimSpManager.getInstance().clearNotSupportMcc();

            // 通知状态更新
            Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
        }
        // The scan data is cleared and the PLMN sets used for this request are saved.
        VSimSpManager.getInstance().clearScanPlmnAndTime();
        VSimSpManager.getInstance().savePlmnSet(physicalPlmn, hardPlmns, softPlmns, scanPlmnSet);
        // A type 1 slave needs its server DH public key stored under index 2 before setSlave;
        // failing that ends the sync.
        if (vsim.getType() == 1) {
            // 存储密钥协商生成的公钥和相关信息
            ServerDhKey key = new ServerDhKey(vsim.getServerpubkey(), vsim.getAlgorithm(),
                vsim.getDhSign());
            boolean setResult = Hive.INST.route(TaInterfaceService.class).setSerPubKey(2, key);
            if (!setResult) {
                LogX.w(TAG, "set slave server public key failed");
                return onFinishSyncSlave(false, rsp, isNetworkError(rsp.getCode()),
                        offlineOrderId, offlineCouponId, true);
            }
        }

        // 向TA设置副卡
        boolean result = Hive.INST.route(TaInterfaceService.class).setSlave(vsim,
                rsp.getMStrategy(), rsp.getMSign());
        // A rejected slave is recorded with result 0 and no order info before finishing.
        if (!result) {
            LogX.w(TAG, "setslave failed");
            // 设置副卡失败，记录同步结果
            OrderPrepareRecorder.onSyncSubVSim(rsp.getCode(), 0, vsim.getImsi(),
                    rsp.getMStrategy().genJsonString(), "",
                    AutoOrderRunner.getInstance().hasAutoExecuteOrder(), "", "",
                    null, "", syncType, rsp.getMccModelObj());
            return onFinishSyncSlave(false, rsp, isNetworkError(rsp.getCode()),
                    offlineOrderId, offlineCouponId, true);
        }
        // 更新SP中的策略参数
        setSPParameters(rsp.getMStrategy(), rsp.getMOrderInfo());

        LogX.i(TAG, "syncSlave enableStrategy");
        // enableStrategy returns the strategy's act (positive) on success, 0 for a null strategy
        // and -1 on failure, so only a positive value counts as success.
        result = enableStrategy(vsim.getImsi(), vsim.getModel(), rsp.getMStrategy(),
                rsp.getMOrderInfo(), rsp.getMReBuyPolicy(), rsp.getMExtTrafficInfo(), false, 0L) > 0;

        OrderPrepareRecorder.onSyncSubVSim(rsp.getCode(), 1, vsim.getImsi(),
                rsp.getMStrategy().genJsonString(), "",
                AutoOrderRunner.getInstance().hasAutoExecuteOrder(), "", "",
                rsp.getMOrderInfo(), result ? "1" : "0", syncType, rsp.getMccModelObj());

        // On success the TA no longer needs a strategy sync and the dirty order info flag is
        // cleared, so getStrategyFromServer stops asking for names.
        if (result) {
            Hive.INST.route(TaInterfaceService.class).setmNeedSyncStrategy(false);
            VSimSpManager.getInstance().setDirtyOrderInfoFlag(false);

            Hive.INST.route(VSimCoreService.class).notifyNewStrategy(1);
            notifyNormalProductChanged();
        } else {
            // 启用策略失败时，删除副卡
            deleteSlaveVSim();
        }

        return onFinishSyncSlave(result, rsp, isNetworkError(rsp.getCode()),
                offlineOrderId, offlineCouponId, true);
    }

    /**
     * The slave optimisation time is reset to 0 for the new slave, then the backup slave and
     * backup strategy are removed.
     */
    private void checkSlaveOptimize(String imsi) {
        Hive.INST.route(ConfigurableService.class).saveConfigurable(SlaveAbnormalOptimizeConfig.class,
            new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    clearLastOptimizeTime((SlaveAbnormalOptimizeConfig) configurable);
                }

                public void clearLastOptimizeTime(SlaveAbnormalOptimizeConfig config) {
                    LogX.d(TAG, "clear LastOptimizeTime");
                    config.setLastOptimizeTime(0L);
                }
            });

        deleteBackupSlaveAndStrategy(imsi);
    }

    /**
     * 删除备份副卡和策略
     *
     * @param imsi 当前副卡的imsi
     */
    public void deleteBackupSlaveAndStrategy(String imsi) {
        // The backup IMSI is read before the backups are processed. When it differs from the new
        // slave's IMSI, the old slave is confirmed with the server or saved for later.
        String imsiDeadSlave = Hive.INST.route(TaInterfaceService.class).getBackupSlaveImsi();
        Hive.INST.route(TaInterfaceService.class).processBackupSlave(2);
        Hive.INST.route(TaInterfaceService.class).processBackupStrategy(2);

        // 向服务器下线备份副卡，如果失败，则记录下来
        if (!StringUtils.equals(imsi, imsiDeadSlave)) {
            LogX.d(TAG, "imsi not same, confirm.");
            handleConfirm(imsiDeadSlave);
        }
    }

    /**
     * The confirm is sent right away only with a network connection and no virtual SIM sub id
     * (below 0). Otherwise the IMSI is saved in the dead-slave list for a later confirm.
     */
    private void handleConfirm(String imsi) {
        if (NetworkUtils.isNetWorkConnected()
                && Hive.INST.route(ApService.class).getVSimSubId() < 0) {
            ConfirmSlaveListener listener = new ConfirmSlaveListener(imsi);
            ServerInterface.getInstance().confirm(imsi,
                    null, 3, listener);
        } else {
            // 保存副卡imsi用于后续下线
            VSimSpManager.getInstance().saveDeadSlaveImsi(imsi);
        }
    }

    /**
     * MCCs of the hard PLMNs are preferred; without any, the soft and scanned PLMNs are used. If
     * the cached coverage contains those MCCs, coverage is refreshed and the list adjusted. A
     * master in service may then refresh its parameters, and traffic is updated last.
     */
    private void onSyncSlaveNotSupport(Set<String> hardPlmns,
            Set<String> softPlmns, Set<String> scanPlmnSet) {
        Set<String> lastNotSupportMcc;

        if (!hardPlmns.isEmpty()) {
            lastNotSupportMcc = getMcc(hardPlmns);
            LogX.d(TAG, "save physical to NotSupportMcc");
        } else {
            Set<String> physicalPlmns = new HashSet<>();
            if (!softPlmns.isEmpty()) {
                physicalPlmns.addAll(softPlmns);
            }
            if (scanPlmnSet != null && !scanPlmnSet.isEmpty()) {
                physicalPlmns.addAll(scanPlmnSet);
            }
            lastNotSupportMcc = getMcc(physicalPlmns);
            LogX.d(TAG, "save soft and scan to NotSupportMcc");
        }

        VSimSpManager.getInstance().saveNotSupportMcc(lastNotSupportMcc);

        // 通知状态更新
        Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();

        // 缓存覆盖区包含该mcc时，更新覆盖区并调整不支持的mcc
        if (CoverageMgr.isCacheCoverageContainMcc(lastNotSupportMcc)) {
            if (CoverageMgr.updateCoverage()) {
                if (CoverageMgr.adjustNotSupportMcc()) {
                    Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
                }
            }
        }

        checkMasterParameters(lastNotSupportMcc);
        TrafficMgr.updateTrafficLeft();
    }

    /**
     * Does nothing for code 0. Otherwise the failure is recorded with an empty strategy, and a
     * report that said no slave change is needed is undone, since no slave was obtained.
     */
    private void onSyncSlaveFailed(@NonNull ReportInvalidSimResult result,
         @NonNull GetSlaveRsp rsp, int syncType) {
        if (rsp.getCode() == 0) {
            return;
        }

        OrderPrepareRecorder.onSyncSubVSim(rsp.getCode(), 0, null, new Strategy().genJsonString(),
                "", AutoOrderRunner.getInstance().hasAutoExecuteOrder(), "", "", null, "",
                syncType, rsp.getMccModelObj());

        if (result.getSlaveResult() == VSimConstant.SlaveIndicator.NO_NEED_CHANGE_SLAVE) {
            LogX.i(TAG, "sync slave not success , clear no need change slave.");
            VSimSpInvalidSimMgr.getInstance().clearNoNeedChangeSlave();
        }
    }

    /**
     * 上报副卡无效信息后的异常信息分析
     *
     * @param result 上报结果
     * @param deadSlave 副卡无效信息
     * @return 异常信息
     */
    private boolean reportInvalidSimError(ReportInvalidSimResult result, InvalidVSim deadSlave) {
        // Returns true only for report errors. A need-sync-master result raises the flag for the
        // next master sync. A no-change-slave result removes the dead slave's IMSI ("" when none
        // is stored) from the confirm list and sets the has-dead-slave flag from what is left.
        if (result.getMasterResult() == VSimConstant.ReportInvaildMasterResult.REPORT_ERROR
            || result.getMasterResult() == VSimConstant.ReportInvaildMasterResult.REPORT_NET_ERROR) {
            LogX.w(TAG, "report invalid vsim fail in sync slave");
            return true;
        }

        if (result.getMasterResult()
                == VSimConstant.ReportInvaildMasterResult.REPORT_SUCCESS_AND_NEED_SYNC_MASTER) {
            setNeedSyncMaster(true);
        }

        if (result.getSlaveResult() == VSimConstant.SlaveIndicator.NO_NEED_CHANGE_SLAVE) {
            LogX.e(TAG, "del invalid sim info from confirm list");
            String imsi = "";
            if (deadSlave != null) {
                imsi = deadSlave.getImsi();
            }
            Set<String> imsis = VSimSpManager.getInstance().delConfirmDeadSlaveImsi(imsi);
            VSimSpManager.getInstance().setHasDeadSlave(!imsis.isEmpty());
        }

        return false;
    }

    /**
     * Union of all four sets. A null set adds nothing, because the fallback adds the result set to
     * itself.
     */
    @NonNull
    private Set<String> getAllPlmnSet(Set<String> hardPlmns, Set<String> softPlmns,
            Set<String> scanPlmnSet, Set<String> physicalPlmn) {
        Set<String> allPlmnSet = new HashSet<>();
        allPlmnSet.addAll(hardPlmns != null ? hardPlmns : allPlmnSet);
        allPlmnSet.addAll(softPlmns != null ? softPlmns : allPlmnSet);
        allPlmnSet.addAll(scanPlmnSet != null ? scanPlmnSet : allPlmnSet);
        allPlmnSet.addAll(physicalPlmn != null ? physicalPlmn : allPlmnSet);
        return allPlmnSet;
    }

    /**
     * 检查当前副卡是否无需更新
     *
     * @return true——无需更新，false——可以更新
     */
    public boolean isCurrentSlaveNotNeedUpdate() {
        // Returns false when there is no slave or it has no IMSI, and also when the slave's IMSI
        // is in the no-need-change set. A null or empty set, or a slave not in it, returns true.
        LogX.d(TAG, "isCurrentSlaveNotNeedUpdate start");
        VSimInfo slaveVSim = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        if (slaveVSim == null) {
            LogX.d(TAG, "isCurrentSlaveNotNeedUpdate slaveVSim is null");
            return false;
        }

        if (StringUtils.isEmpty(slaveVSim.getImsi())) {
            LogX.d(TAG, "isCurrentSlaveNotNeedUpdate imsi is empty");
            return false;
        }

        Set<String> noNeedUpdateinvalidSlaves =
            VSimSpInvalidSimMgr.getInstance().getNoNeedChangeSlave();
        if (noNeedUpdateinvalidSlaves == null) {
            LogX.d(TAG, "isCurrentSlaveNotNeedUpdate noNeedUpdateinvalidSlaves is null");
            return true;
        }

        if (noNeedUpdateinvalidSlaves.isEmpty()) {
            LogX.d(TAG, "isCurrentSlaveNotNeedUpdate noNeedUpdateinvalidSlaves is empty");
            return true;
        }

        // Entries are stored encoded (see reportInvalidSim), so each one is decoded before it is
        // compared.
        for (String slaveCrypted: noNeedUpdateinvalidSlaves) {
            String slaveImsi = SecureUtils.internalDecode(slaveCrypted);
            if (slaveVSim.getImsi().equals(slaveImsi)) {
                LogX.d(TAG, "isCurrentSlaveNotNeedUpdate slave is same with no need update slave");
                return false;
            }
        }

        LogX.d(TAG, "isCurrentSlaveNotNeedUpdate end");
        return true;
    }

    /**
     * Shrinks the no-need-change set to the current IMSI or empties it. Example: stored {enc(A),
     * enc(B)} with current B becomes {enc(B)}; with current C the set is cleared.
     */
    private void updateInvalidSlaveInfo(String currentImsi) {
        LogX.i(TAG, "updateInvalidSlaveInfo start");
        if (StringUtils.isEmpty(currentImsi)) {
            return;
        }

        Set<String> noNeedUpdateinvalidSlaves =
                VSimSpInvalidSimMgr.getInstance().getNoNeedChangeSlave();
        if (noNeedUpdateinvalidSlaves == null) {
            LogX.i(TAG, "updateInvalidSlaveInfo noNeedUpdateinvalidSlaves is null");
            return;
        }

        if (noNeedUpdateinvalidSlaves.isEmpty()) {
            VSimSpInvalidSimMgr.getInstance().clearNoNeedChangeSlave();
        }

        boolean isFind = false;
        // No break: all entries are decoded, and any match sets isFind.
        for (String imsiEn: noNeedUpdateinvalidSlaves) {
            String imsi = SecureUtils.internalDecode(imsiEn);
            if (currentImsi.equals(imsi)) {
                LogX.i(TAG, "updateInvalidSlaveInfo for currentImsi equals slave's");
                isFind = true;
            }
        }

        // The set is cleared first and rewritten only when the current IMSI was in it, so no other
        // IMSI survives.
        VSimSpInvalidSimMgr.getInstance().clearNoNeedChangeSlave();
        if (isFind) {
            noNeedUpdateinvalidSlaves.clear();
            noNeedUpdateinvalidSlaves.add(SecureUtils.internalEncode(currentImsi));
            VSimSpInvalidSimMgr.getInstance().putNoNeedChangeSlave(noNeedUpdateinvalidSlaves);
        }
    }

    /**
     * Always sends the result event. After a network error it returns at once. Otherwise a running
     * auto order is told the download finished, then marked failed for a null reply, a missing
     * strategy or a preload act 1. Acts 2 and 3 count as success.
     */
    private boolean onFinishSyncSlave(boolean result, GetSlaveRsp rsp, boolean isNetWorkErr,
            String offlineOrderId, String offlineCouponId, boolean matchResult) {
        notifySyncSlaveResult(result, rsp, offlineOrderId, offlineCouponId, matchResult);

        // 网络原因导致同步副卡失败，则只通知获取结果，不做其他处理
        if (isNetWorkErr) {
            return result;
        }

        // 自动开卡流程中，根据下载结果进行处理
        if (AutoOrderRunner.getInstance().hasAutoExecuteOrder()) {
            AutoOrderRunner.getInstance().autoExecuteDownloadSuccess();
            if (rsp == null) {
                AutoOrderRunner.getInstance().autoExecuteFail(VSimConstant.AutoExecFail.DOWN_FAIL.value());
            } else {
                if (rsp.getMStrategy() == null) {
                    AutoOrderRunner.getInstance().autoExecuteFail(VSimConstant.AutoExecFail.DOWN_FAIL.value());
                } else {
                    int ruleType = rsp.getMStrategy().getAct();
                    switch (ruleType) {
                        case 2:
                        case 3:
                            LogX.d(TAG, "autoOrder execute ,download strategy success !");
                            break;
                        case 1:
                            AutoOrderRunner.getInstance()
                                    .autoExecuteFail(VSimConstant.AutoExecFail.DOWN_PRELOAD_STRATEGY.value());
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 通知结果
     *
     * @param result 通知结果
     * @param rsp 同步状态返回
     * @param offlineOrderId 离线订单ID
     * @param offlineCouponId 离线优惠券ID
     * @param isMatchCoverage 是否匹配覆盖区域
     */
    private void notifySyncSlaveResult(boolean result, GetSlaveRsp rsp, String offlineOrderId,
        String offlineCouponId, boolean isMatchCoverage) {
        // Event 26 carries the success flag, the response code (-1 without a reply), the order and
        // coupon ids and the coverage match result.
        Bundle bundle = new Bundle();
        bundle.putBoolean("getSlaveSucc", result);
        int code = -1;
        if (rsp != null) {
            code = rsp.getCode();
        }
        LogX.i(TAG, "Sync slave offline result: " + result + " code: " + code);
        bundle.putInt("resultCode", code);
        bundle.putString("orderId", offlineOrderId);
        bundle.putString("couponId", offlineCouponId);
        bundle.putBoolean("isMatchCoverage", isMatchCoverage);
        Dispatcher.instance().send(26, bundle);
    }

    /**
     * Sends event 41 with the order id and message 10406 to listeners.
     */
    private void onOrderOccupied(String orderId) {
        LogX.e(TAG, String.format(Locale.ENGLISH, "order(%s) has been used by other device", orderId));
        Bundle data = new Bundle();
        data.putString("orderId", orderId);
        Dispatcher.instance().send(41, data);
        Hive.INST.route(VSimCoreService.class).
            notifyMessage(10406, "order occupied");
    }

    /**
     * Only a master in service whose unsupported MCCs are not all in the master exclude list
     * refreshes master parameters, asynchronously and with time limits, through the
     * sync-slave-fail entrance.
     */
    private void checkMasterParameters(Set<String> lastNotSupportMcc) {
        if (!isMasterState()) {
            LogX.d(TAG, "not master state");
            return;
        }

        if (VSimUtils.isSubsetOfMasterExclude(lastNotSupportMcc)) {
            LogX.d(TAG, "all mcc in master mcc, ignore");
            return;
        }

        LogX.i(TAG, "update Master Params");
        updateMasterParams(false, 2,
                false, EntranceType.SYNC_SLAVE_FAIL_ENTRANCE);
    }

    private void notifyNetworkIssue() {
        LogX.d(TAG, "bad network");
        Hive.INST.route(VSimCoreService.class).
            notifyMessage(90000, "bad network");
    }

    private void notifyBadWifi() {
        LogX.d(TAG, "not wifi network");
        Hive.INST.route(VSimCoreService.class).notifyWifiNotAvailable();
    }

    /**
     * Returns true unless the MCCs of the given PLMNs equal the last unsupported set. Example:
     * MCCs {A, B} against {A} differ in size; {A} against {B} differ in content; {A} against {A}
     * gives false. A null previous set always gives true.
     */
    private boolean isMccChanged(Set<String> mccSet, Set<String> lastNotSupportMcc) {
        if (lastNotSupportMcc == null) {
            LogX.d(TAG, "lastNotSupportMcc is null");
            return true;
        }

        Set<String> mcc = getMcc(mccSet);
        LogX.d(TAG, "mcc set: " + mcc.toString());
        LogX.d(TAG, "last mcc set: " + lastNotSupportMcc.toString());
        if (mcc.size() != lastNotSupportMcc.size()) {
            LogX.d(TAG, "mcc size is changed.");
            return true;
        }

        for (String mccString : mcc) {
            if (!lastNotSupportMcc.contains(mccString)) {
                LogX.d(TAG, "mcc is changed.");
                return true;
            }
        }
        LogX.d(TAG, "mcc not changed.");
        return false;
    }

    /**
     * 返回运营商集合对应的mcc
     *
     * @param plmnSet 运营商集合
     * @return 对应的mcc集合
     */
    public Set<String> getMcc(Set<String> plmnSet) {
        // PLMNs without an MCC are skipped, and PLMNs sharing an MCC give one entry.
        Set<String> mcc = new HashSet<>();
        for (String plmn : plmnSet) {
            String mccString = VSimUtils.getMccFromPlmn(plmn);
            if (mccString == null) {
                LogX.d(TAG, "mcc is null, ignore.");
                continue;
            }
            mcc.add(mccString);
        }
        return mcc;
    }

    /**
     * 获取同步策略的类型，参考[getSyncTypeByOperType]
     *
     * @param orderId 订单ID
     * @param couponId 券ID
     * @param cs 当前策略
     * @return 返回值
     */
    private int getSyncTypeImp(String orderId, String couponId, CurrStrategy cs) {
        // Compares requested ids with the current strategy's order. A non-empty orderId is
        // compared and couponId is ignored; otherwise a non-empty couponId is compared. A
        // difference gives 1; a match, nothing to compare, or a missing strategy or order info
        // gives 0.
        if (cs == null) {
            return 0;
        }

        Strategy strategy = cs.getStrategy();
        if (strategy == null) {
            return 0;
        }

        OrderInfo orderInfo = strategy.getOrderInfo();
        if (orderInfo == null) {
            return 0;
        }

        String serOrderId = orderInfo.getOrderId();
        String serCouponId = orderInfo.getCouponId();
        if (!StringUtils.isEmpty(orderId)) {
            if (!orderId.equals(serOrderId)) {
                return 1;
            }
        } else if (!StringUtils.isEmpty(couponId)) {
            if (!couponId.equals(serCouponId)) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * 获取同步策略的标志，主要参考[getSyncTypeByOperType]
     *
     * @param orderId 订单ID
     * @param couponId 优惠券ID
     * @param gs 策略信息
     * @param cs 当前策略
     * @return 返回值
     */
    private int getSyncTypeImp(String orderId, String couponId, Strategy gs, CurrStrategy cs) {
        // Returns 2 when the downloaded order matches the requested order id or coupon id. With
        // neither requested, the downloaded ids are compared with the current strategy, so a new
        // order gives 1. Example: nothing requested, download order X, current order Y gives 1.
        OrderInfo orderInfo = gs.getOrderInfo();
        if (orderInfo == null) {
            return 0;
        }

        String getOrderId = orderInfo.getOrderId();
        if (!StringUtils.isEmpty(orderId) && !StringUtils.isEmpty(getOrderId)) {
            if (orderId.equals(getOrderId)) {
                return 2;
            }
        }

        String getCouponId = orderInfo.getCouponId();
        if (!StringUtils.isEmpty(couponId) && !StringUtils.isEmpty(getCouponId)) {
            if (couponId.equals(getCouponId)) {
                return 2;
            }
        }

        if (StringUtils.isEmpty(couponId) && StringUtils.isEmpty(orderId)) {
            return getSyncTypeImp(getOrderId, getCouponId, cs);
        }

        return 0;
    }

    /**
     * operType 1 is sync slave and operType 2 is sync strategy. Sync slave gives 3 when an order
     * or coupon was used, else 0. Sync strategy gives 1 for 10701, 0 for other errors or a missing
     * strategy, and otherwise the getSyncTypeImp result. Any other operType gives 0.
     */
    private int getSyncTypeByOperType(int operType, String orderId, String couponId,
        int rspResult, CurrStrategy cs, Strategy gs) {
        LogX.d(TAG, "Enter getSyncTypeByOperType.");
        LogX.d(TAG, "operType is: " + operType + " rspResult is: " + rspResult);

        if (operType == 1 && (!StringUtils.isEmpty(orderId) || !StringUtils.isEmpty(couponId))) {
            return 3;
        }

        if (operType == 2) {
            if (rspResult == 10701) {
                return 1;
            }

            if (rspResult != 0) {
                return 0;
            }

            if (gs == null) {
                return 0;
            }

            return getSyncTypeImp(orderId, couponId, gs, cs);
        }

        return 0;
    }

    /**
     * hasServiceName stays -1 unless a slave with an order is serving at act 2 or 3. There it is 0
     * when names must come from the server (language switch, dirty cache, or both local names
     * empty), or 1 when local names exist, in which case the reply is filled with the local order
     * info.
     */
    private GetStrategyRsp getStrategyFromServer(String orderId, String couponId,
        boolean isLanSwitch, SafeBundle bundle) {
        LogX.d(TAG, "Enter VSimManager::getStrategyFromServer().");
        boolean noDelSlaveWhenExpired = false;
        if (bundle != null) {
            noDelSlaveWhenExpired = bundle.getBoolean("noDelSlaveWhileOrderExpired", false);
        }

        CurrStrategy cs = VSimStatus.getCurrStrategy();
        int hasServiceName = -1;
        if (cs != null && isSlaveState()) {
            Strategy lastStrategy = cs.getStrategy();
            if (lastStrategy == null) {
                LogX.w(TAG, "lastStrategy is null.");
                return ServerInterface.getInstance().getStrategy(orderId, couponId, hasServiceName,
                        null, noDelSlaveWhenExpired);
            }
            OrderInfo orderInfo = lastStrategy.getOrderInfo();
            if (orderInfo == null) {
                LogX.w(TAG, "current orderInfo is empty.");
                return ServerInterface.getInstance().getStrategy(orderId, couponId, hasServiceName,
                        null, noDelSlaveWhenExpired);
            }

            String currentOrderId = orderInfo.getOrderId();
            if (StringUtils.isEmpty(currentOrderId)) {
                LogX.w(TAG, "current orderid is empty.");
                return ServerInterface.getInstance().
                        getStrategy(orderId, couponId, hasServiceName,
                        currentOrderId, noDelSlaveWhenExpired);
            }

            // 已激活态
            int act = lastStrategy.getAct();
            if (act == 2 || act == 3) {
                LogX.i(TAG, "current APN　is normal or limited .");
                String couponName = orderInfo.getCouponName();
                String productName = orderInfo.getProductName();
                boolean isDirtyInfoFlag = VSimSpManager.getInstance().getDirtyOrderInfoFlag();

                // 语言发生了切换或缓存的信息已经失效，需要服务器返回产品名称和券名称
                if (isLanSwitch || isDirtyInfoFlag) {
                    LogX.i(TAG, "language is switched from UI, isLanSwitchFlag is: " + isLanSwitch
                        + ", isDirtyInfoFlag is:" + isDirtyInfoFlag);
                    hasServiceName = 0;
                    // The dirty flag stays set until a strategy is applied successfully, so names
                    // keep being requested on later syncs until then.
                    VSimSpManager.getInstance().setDirtyOrderInfoFlag(true);
                    LogX.i(TAG, "start to getStrategyFromServer(), hasServiceName is: "
                        + hasServiceName);
                    return ServerInterface.getInstance().getStrategy(orderId, couponId,
                            hasServiceName, currentOrderId, noDelSlaveWhenExpired);
                }

                // 本地产品名称和券名称都为空时，需要服务器返回名称
                if (StringUtils.isEmpty(couponName) && StringUtils.isEmpty(productName)) {
                    LogX.i(TAG, "Both coupon name and product name are empty.");
                    hasServiceName = 0;
                    LogX.i(TAG, "start to getStrategyFromServer(), hasServiceName is: "
                        + hasServiceName);
                    return ServerInterface.getInstance().getStrategy(orderId, couponId,
                            hasServiceName, currentOrderId, noDelSlaveWhenExpired);
                }

                LogX.i(TAG, "coupon name or product name is exist.");
                hasServiceName = 1;
                LogX.i(TAG, "start to getStrategyFromServer(), hasServiceName is: "
                    + hasServiceName);
                GetStrategyRsp rsp =
                        ServerInterface.getInstance().
                        getStrategy(orderId, couponId, hasServiceName,
                        currentOrderId, noDelSlaveWhenExpired);

                // 使用本地订单信息更新响应中的订单信息
                if (rsp != null) {
                    // hasServiceName 1 told the server to skip names, so the local order info is
                    // merged into the reply.
                    rsp.updateOrderInfo(orderInfo);
                }
                return rsp;
            }

            LogX.i(TAG, "APN is neither ACT_NORMAL nor ACT_LIMITED, hasServiceName is: "
                + hasServiceName);
            return ServerInterface.getInstance().getStrategy(orderId, couponId,
                    hasServiceName, currentOrderId, noDelSlaveWhenExpired);
        }

        LogX.w(TAG, "current strategy is null or slave is not on.");
        return ServerInterface.getInstance().getStrategy(orderId, couponId, hasServiceName,
                null, noDelSlaveWhenExpired);
    }

    /**
     * A TEE error entry is written only when the bundle says the time jumped.
     */
    void checkAndWriteLog(SafeBundle bundle, int processType, int enableResult) {
        LogX.d(TAG, "enter checkAndWriteLog()");
        if (bundle == null) {
            LogX.w(TAG, "bundle is empty, return");
            return;
        }

        boolean isJumped = bundle.getBoolean("is_time_jumped", false);
        if (!isJumped) {
            LogX.i(TAG, "non-time-jump no need to save TEE error behavior log.");
            return;
        }

        ErrLogRecorder.teeTimeJumpError(bundle, processType, enableResult);
    }

    /**
     * Stores the download time, clears the time-jump dirty flag, and saves the left time and order
     * id when present.
     */
    private void setSPParameters(Strategy strategy, OrderInfo orderInfo) {
        LogX.i(TAG, "set TEE parameters start.");

        // 记录下载策略的时间
        VSimSpManager.getInstance().setStrategyDownTime(System.currentTimeMillis());
        LogX.i(TAG, "clear dirty flag for time-hopping.");
        VSimSpManager.getInstance().setDirtyFlagForTimeJump(false);
        if (strategy != null) {
            VSimSpManager.getInstance().setStrategyLeftTime(strategy.getLeft());
        }
        if (orderInfo != null) {
            VSimSpManager.getInstance().setStrategyOrderId(orderInfo.getOrderId());
        }
        LogX.i(TAG, "set TEE parameters end");
    }

    /**
     * 同步策略
     *
     * @param orderId 指定订单Id
     * @param couponId 指定优惠券Id
     * @param isLanSwitch 是否切换了语言
     * @param bundle 附加参数
     * @return 状态
     */
    int syncStrategy(String orderId, String couponId, boolean isLanSwitch, SafeBundle bundle) {
        // The act is captured before anything changes; onFinishSyncStrategy compares it with the
        // new strategy's act to tell when an order has ended.
        int lastAct = Hive.INST.route(TaInterfaceService.class).getAct();
        LogX.d(TAG, "syncStrategy lastAct:" + lastAct);

        // 获取当前网络信息并上报
        String networkInfo = NetworkQualityUtils.getNetworkInfo();
        if (!StringUtils.isEmpty(networkInfo)) {
            NetworkQualityUtils.postQualityEvent(2, networkInfo);
        }

        // TA版本5时需要进行内容密钥协商
        int taVersion = Hive.INST.route(TaVersionService.class).getCurrTaVersion();
        // TA version 5 needs the content key (index 5) first, and a failure ends the sync with 0.
        if (taVersion == 5) {
            int now = keyAgreement(5);
            if (now != 0) {
                LogX.w(TAG, "content dh agreement failed");
                return onFinishSyncStrategy(0, null, lastAct);
            }
        }

        // 从服务器获取策略
        GetStrategyRsp response = getStrategyFromServer(orderId, couponId, isLanSwitch, bundle);

        // 获取策略失败
        if (response == null) {
            LogX.d(TAG, "getStrategy fail");
            return onFinishSyncStrategy(0, null, lastAct);
        }

        // Read after the download but before the reply is applied; it stands for the old strategy
        // in sync types and logs.
        CurrStrategy currStrategyAtEnd = VSimStatus.getCurrStrategy();

        // The previous order id is saved before the reply is processed, for the order-ended check
        // and for notifyNormalProductChanged.
        saveLastStrategyOrderId(currStrategyAtEnd);
        // Each non-zero code is recorded once here with an empty strategy before its own handling
        // below.
        if (response.getCode() != 0) {
            int syncType = getSyncTypeByOperType(2, orderId, couponId,
                    response.getCode(), currStrategyAtEnd, response.getStrategy());
            LogX.d(TAG, "syncType is: " + syncType);
            checkAndWriteLog(bundle, 0, -1);
            recordSyncStrategyLog(null, response.getCode(), 0,
                    new Strategy().genJsonString(), "", orderId,
                    couponId, null, "0",
                    syncType, currStrategyAtEnd);
        }
        // 当服务器返回策略过期时，直接停止当前产品
        if (response.getCode() == 10701) {
            // Order matters: the expiry notice runs while the slave is still active, since it
            // checks slave state. Then the slave and its traffic are removed and a new slave sync
            // is queued. The result is -1.
            LogX.e(TAG, "slave card overdue.");
            notifyNormalPrductExpired();
            deleteSlaveVSim();
            Hive.INST.route(TaInterfaceService.class).clearSimTraffic(0);
            Hive.INST.route(ApProxyService.class).clearTrafficData();

            handleEventAsync(new Event(Event.TYPE.SYNC_SLAVE, null));
            return onFinishSyncStrategy(-1, response, lastAct);
        }

        // 对同步策略返回值处理
        if (response.getCode() == 90000) {
            // Network problems end with 0 after notifying the user.
            notifyNetworkIssue();
            return onFinishSyncStrategy(0, response, lastAct);
        }

        if (response.getCode() == 90013) {
            notifyBadWifi();
            return onFinishSyncStrategy(0, response, lastAct);
        }

        // Codes 10407 and 10410 send event 43 for the ids and processing continues.
        updateAvailableServiceForInvalidOrderIdOrCouponId(response.getCode(), orderId, couponId);

        if (response.getCode() == 10406) {
            onOrderOccupied(orderId);
            return onFinishSyncStrategy(0, response, lastAct);
        }

        onProcessAccountInfoInvaild(response.getCode());

        // 90042 and 90043 stop the sync only when an order id was requested; otherwise they fall
        // through and end with errCode 0.
        if (response.getCode() == 90042
            || response.getCode() == 90043) {
            if (!StringUtils.isEmpty(orderId)) {
                Hive.INST.route(VSimCoreService.class).
                    notifyMessage(response.getCode(), "st invalid");
                return onFinishSyncStrategy(0, response, lastAct);
            }
        }

        // 10401 is forwarded as low slave stock and ends with 0.
        if (response.getCode() == 10401) {
            Hive.INST.route(VSimCoreService.class).
                notifyMessage(response.getCode(), "slave low stock");
            return onFinishSyncStrategy(0, response, lastAct);
        }

        // errCode 0 here means any non-zero code not handled above ends with 0.
        return onSyncStrategySuccess(orderId, couponId, bundle,
            response, currStrategyAtEnd, 0, lastAct);
    }

    /**
     * Stored only in slave state; a strategy without order info stores "", and no strategy leaves
     * the old value.
     */
    private void saveLastStrategyOrderId(CurrStrategy cs) {
        if (!isSlaveState() || cs == null) {
            return;
        }

        Strategy strategy = cs.getStrategy();
        if (strategy == null) {
            return;
        }

        OrderInfo orderInfo = strategy.getOrderInfo();
        if (orderInfo != null) {
            VSimSpManager.getInstance().setLastStrategyOrderId(orderInfo.getOrderId());
        } else {
            VSimSpManager.getInstance().setLastStrategyOrderId("");
        }
    }

    /**
     * Callers pass the requested order id as record and the coupon id as ruleId; both are
     * forwarded unchanged together with the current order info.
     */
    private void recordSyncStrategyLog(String strategyOrderid, int responseCode, int push,
            String strategyJson, String result, String record, String ruleId,
            OrderInfo responseOrderInfo, String removeFlag,
            int syncType, CurrStrategy cs) {
        Strategy currStrategy = null;
        if (cs != null) {
            currStrategy = cs.getStrategy();
        }

        OrderInfo currOrderInfo = null;
        if (currStrategy != null) {
            currOrderInfo = currStrategy.getOrderInfo();
        }

        OrderPrepareRecorder.onSyncStrategy(strategyOrderid, responseCode, push,
                strategyJson, result, record, ruleId, responseOrderInfo,
                removeFlag, syncType, currOrderInfo);
    }

    /**
     * The used traffic is read for the current act before updateTrafficLeft, so enableStrategy can
     * count what was used during the sync. A code-0 reply is stored in the TA, mirrored to SP and
     * enabled, and the outcome is logged with its sync type.
     */
    private int onSyncStrategySuccess(String orderId, String couponId, SafeBundle bundle,
            GetStrategyRsp response, CurrStrategy currStrategyAtEnd, int errCode, int lastAct) {

        Traffic localTraffic = Hive.INST.route(TaInterfaceService.class).getSimTraffic(
            TrafficMgr.getCurrentAct());
        long preUsedTraffic = localTraffic == null ? 0 : localTraffic.getUsed();
        // 需要先更新流量信息再保存策略信息和OrderInfo
        if ((response.getCode() == 0)
                || 10701 == response.getCode()) {
            LogX.d(TAG, "update traffic after upload traffic info.");
            boolean handRet = TrafficMgr.updateTrafficLeft(localTraffic);
            if (!handRet) {
                LogX.e(TAG, "update traffic fail.");
                return onFinishSyncStrategy(-1, response, lastAct);
            }
        }

        if (response.getCode() == 0) {
            // 对同步到的策略信息进行保存和处理
            Dispatcher.instance().send(63, null);

            // Event 63 is sent before the slave check, so it is sent even when no slave exists to
            // take the strategy.
            VSimInfo slave = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
            if (slave == null) {
                LogX.w(TAG, "slave vsim is not exist, stop saving strategy");
                return onFinishSyncStrategy(-1, response, lastAct);
            }
            // 保存策略到TA
            boolean handRet = Hive.INST.route(TaInterfaceService.class).setStrategy(
                    slave.getImsi(), 2, response.getStrategy(),
                        response.getHash(), response.getSign());
            // A strategy the TA rejects is logged and ends the sync with -1, without touching the
            // current strategy.
            if (!handRet) {
                LogX.w(TAG, "save slave Strategy fail, stop saving strategy");
                int syncType = getSyncTypeByOperType(2, orderId, couponId,
                        response.getCode(), currStrategyAtEnd, response.getStrategy());
                LogX.d(TAG, "syncType is: " + syncType);
                recordSyncStrategyLog("", response.getCode(), 0,
                        response.getStrategy().genJsonString(), "", orderId, couponId,
                        response.getOrderInfo(), "0",
                        syncType, currStrategyAtEnd);
                checkAndWriteLog(bundle, 0, -1);
                return onFinishSyncStrategy(-1, response, lastAct);
            }

            VSimSpManager.getInstance().setStrategyDownTime(System.currentTimeMillis());
            setSPParameters(response.getStrategy(), response.getOrderInfo());
            Hive.INST.route(TaInterfaceService.class).setmNeedSyncStrategy(false);
            VSimSpManager.getInstance().setDirtyOrderInfoFlag(false);
            LogX.i(TAG, "syncStrategy enableStrategy");
            int result = enableStrategy(slave.getImsi(), slave.getModel(), response.getStrategy(),
                    response.getOrderInfo(), response.getReBuyPolicy(),
                    response.getExtTrafficInfo(), true, preUsedTraffic);
            // "1" for a successful apply (a positive act); "0" for 0 or -1.
            String removeFlag = "1";
            if (result == 0 || result == -1) {
                removeFlag = "0";
            }

            Strategy responseStrategy = response.getStrategy();
            String strategyJson = "";
            if (responseStrategy != null) {
                strategyJson = responseStrategy.genJsonString();
            }
            String strategyOrder = "";
            if (responseStrategy != null) {
                strategyOrder = responseStrategy.getOrderId();
            }
            int syncType = getSyncTypeByOperType(2, orderId, couponId, response.getCode(),
                    currStrategyAtEnd, responseStrategy);
            LogX.d(TAG, "syncType is: " + syncType);
            recordSyncStrategyLog(strategyOrder, response.getCode(), 1, strategyJson, "",
                    orderId, couponId, response.getOrderInfo(), removeFlag,
                    syncType, currStrategyAtEnd);
            checkAndWriteLog(bundle, 0, 1);
            return onFinishSyncStrategy(result, response, lastAct);
        }

        LogX.e(TAG, "code is not success.");
        // Every non-zero code ends with the caller's errCode.
        return onFinishSyncStrategy(errCode, response, lastAct);
    }

    private void updateAvailableServiceForInvalidOrderIdOrCouponId(int code, String orderId,
            String couponId) {
        boolean handRet = (code == 10407)
                || (code == 10410);
        if (handRet) {
            updateAvailableServiceForInvalidOrderIdOrCouponId(orderId, couponId);
        }
    }

    /**
     * 订单或者优惠券无效时，通知更新可用服务列表
     *
     * @param orderId 订单ID
     * @param couponId 优惠券ID
     */
    public void updateAvailableServiceForInvalidOrderIdOrCouponId(String orderId,
        String couponId) {
        // Nothing is sent when both ids are empty; otherwise event 43 asks for the available
        // service list to be refreshed.
        if (StringUtils.isEmpty(couponId) && StringUtils.isEmpty(orderId)) {
            return;
        }

        LogX.i(TAG, "updateAvailableServiceForInvalidOrderIdOrCouponId ");
        Bundle data = new Bundle();
        data.putString("orderId", orderId);
        data.putString("couponId", couponId);
        Dispatcher.instance().send(43, data);
    }

    /**
     * Only a slave serving an act 2 or 3 strategy tells AIDL listeners of the expiry (with a null
     * id) and sends event 19.
     */
    private void notifyNormalPrductExpired() {
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (!isSlaveState() || currStrategy == null) {
            return;
        }

        Strategy lastStrategy = currStrategy.getStrategy();
        if (lastStrategy == null) {
            return;
        }

        int act = lastStrategy.getAct();
        if (act == 3 || act == 2) {
            LogX.i(TAG, "notifyNormalPrductExpired");
            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onNormalProductExpired",
                    null);
            Dispatcher.instance().send(19, null);
        }
    }

    /**
     * Compares the new order id with the saved previous one. A blank previous id sends only event
     * 19. A different id tells AIDL listeners the old order ended and sends event 19. The same id
     * sends nothing.
     */
    void notifyNormalProductChanged() {
        LogX.i(TAG, "notifyNormalProductChanged enter. ");
        CurrStrategy currStrategy = VSimStatus.getCurrStrategy();
        if (currStrategy == null) {
            LogX.e(TAG, "notifyNormalProductChanged CurrStrategy is null!");
            return;
        }

        Strategy strategy = currStrategy.getStrategy();
        if (strategy == null) {
            LogX.e(TAG, "notifyNormalProductChanged Strategy is null!");
            return;
        }

        OrderInfo orderInfo = strategy.getOrderInfo();
        if (orderInfo == null) {
            LogX.e(TAG, "notifyNormalProductChanged orderInfo is null!");
            return;
        }

        String orderId = orderInfo.getOrderId();
        if (StringUtils.isEmpty(orderId, true)) {
            LogX.e(TAG, "notifyNormalProductChanged orderId is null!");
            return;
        }

        String lastStrategyOrderId = VSimSpManager.getInstance().getLastStrategyOrderId();
        if (StringUtils.isEmpty(lastStrategyOrderId, true)) {
            LogX.e(TAG, "notifyNormalProductChanged lastStrategy is null!");
            Dispatcher.instance().send(19, null);
            return;
        }

        if (!orderId.equals(lastStrategyOrderId)) {
            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onNormalProductExpired",
                    lastStrategyOrderId);
            Dispatcher.instance().send(19, null);
        }
    }

    /**
     * Returns result unchanged. Auto orders get the same download handling as in
     * onFinishSyncSlave. When a previous order id is stored and the new strategy's act is 1 while
     * the act before the sync was not 1, event 29 reports that order as finished. Example: lastAct
     * 2, new act 1 sends it.
     */
    private int onFinishSyncStrategy(int result, GetStrategyRsp rsp, int lastAct) {
        // 自动开卡流程中，根据下载结果进行处理
        if (AutoOrderRunner.getInstance().hasAutoExecuteOrder()) {
            AutoOrderRunner.getInstance().autoExecuteDownloadSuccess();
            if (rsp == null) {
                AutoOrderRunner.getInstance().autoExecuteFail(VSimConstant.AutoExecFail.DOWN_FAIL.value());
            } else {
                if (rsp.getStrategy() == null) {
                    AutoOrderRunner.getInstance().autoExecuteFail(VSimConstant.AutoExecFail.DOWN_FAIL.value());
                } else {
                    int ruleType = rsp.getStrategy().getAct();
                    switch (ruleType) {
                        case 2:
                        case 3:
                            LogX.d(TAG, "autoOrder execute ,download strategy success !");
                            break;
                        case 1:
                            AutoOrderRunner.getInstance()
                                    .autoExecuteFail(VSimConstant.AutoExecFail.DOWN_PRELOAD_STRATEGY.value());
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // 上一个策略的订单结束时，通知更新可用服务
        String lastOrderId = VSimSpManager.getInstance().getLastStrategyOrderId();
        if (!StringUtils.isEmpty(lastOrderId)) {
            LogX.d(TAG, "check weather order finished. lastAct:" + lastAct);
            if (rsp != null) {
                Strategy strategy = rsp.getStrategy();
                if (strategy != null) {
                    if (1 == strategy.getAct()
                            && lastAct != 1) {
                        LogX.i(TAG, "order finished. update availableService");
                        Bundle data = new Bundle();
                        data.putString("orderId",
                            VSimSpManager.getInstance().getLastStrategyOrderId());
                        Dispatcher.instance().send(29, data);
                    }
                }
            }
        }

        return result;
    }

    /**
     * 启用策略
     *
     * @param imsi 副卡imsi
     * @param type 副卡类型
     * @param strategy 策略
     * @param orderInfo 订单信息
     * @param rebuyPolicy 再购买策略
     * @param exTrafficInfo 额外流量信息
     * @param isSync 是否为同步策略场景
     * @param preUsedTraffic 同步前已使用的流量
     * @return 开启策略状态
     */
    private int enableStrategy(String imsi, int type, Strategy strategy, OrderInfo orderInfo,
            ReBuyPolicy rebuyPolicy, ExtTrafficInfo exTrafficInfo, boolean isSync,
            long preUsedTraffic) {
        // Steps: lower the strategy flag, arm the life and cycle timers, set the current strategy,
        // store rebuy and order data, reset traffic, init traffic for the current cycle, set APN
        // and act when needed, then save extra traffic info and raise the flag again. Returns 0
        // for a null strategy, -1 on failure, or the act.
        LogX.d(TAG, "enableStrategy");
        if (strategy == null) {
            LogX.d(TAG, "Strategy is empty");
            return onFinishEnableStrategy(0, new Strategy());
        }
        // 清除流量策略标志
        Hive.INST.route(TaInterfaceService.class).setStrategyFlag(0);
        // Timer 1 runs for the strategy's full left time, timer 2 for what is left of the current
        // cycle; a failure to arm either clears the strategy.
        int cycle = calcCycle(strategy);
        // 设置生命周期定时器
        if (!VSimUtils.resetTimer(1, strategy.getLeft())) {
            LogX.d(TAG, "set timer fail.");
            clearStrategy();
            return onFinishEnableStrategy(-1, strategy);
        }
        // 设置周期定时器
        if (!VSimUtils.resetTimer(2, cycle)) {
            LogX.d(TAG, "set timer fail.");
            clearStrategy();
            return onFinishEnableStrategy(-1, strategy);
        }
        // Set before the traffic work, because later steps read the current strategy through
        // VSimStatus.
        VSimStatus.setCurrStrategy(strategy);

        // 保存额外的数据
        ReBuyPolicy.save(rebuyPolicy);
        if (orderInfo != null) {
            OrderInfoUtils.store(orderInfo);
        } else {
            OrderInfoUtils.clear();
        }
        // Stored in OrderInfoUtils first and then attached to the strategy object.
        strategy.setOrderInfo(orderInfo);
        // 计算同步策略期间的流量使用
        long extendLocalUseTraffic =
            (isSync ? TrafficMgr.getUsedTrafficDuringSyncStrategy(preUsedTraffic) : 0);
        // The traffic used during the sync was computed just above, before the AP and TA counters
        // are cleared.
        if (!Hive.INST.route(ApProxyService.class).clearTrafficData()) {
            LogX.e(TAG, "clear ap failed.");
            return onFinishEnableStrategy(-1, strategy);
        }
        // 清除TA侧流量记录
        Hive.INST.route(TaInterfaceService.class).clearSimTraffic(0);

        // 更新流量前重置流量使用情况
        VSimSpManager.getInstance().setLocalUseTraffic(0L);
        VSimSpManager.getInstance().setExtendLocalUseTraffic(0L);
        VSimSpManager.getInstance().setLocalNormalUseTraffic(0L);
        VSimSpManager.getInstance().clearUnreportedTrafficMap();

        // The traffic cycle number is derived from life, left and cycle and keys both the
        // unreported traffic and the extra traffic info.
        int cycleNo = TrafficUtils.calcTrafficCycleNo(strategy.getLife(), strategy.getLeft(),
                strategy.getCycle());

        // 记录未上报的流量
        saveUnreportedTrafficMap(strategy, exTrafficInfo, cycleNo);

        if (!TrafficMgr.initSimTraffic(imsi, type, strategy.getBalance(), cycleNo, strategy.getAct(),
                    strategy.getOrderId(), orderInfo, extendLocalUseTraffic)) {
            LogX.w(TAG, "init sim traffic failed in update strategy");
            clearStrategy();
            return onFinishEnableStrategy(-1, strategy);
        }
        JSONObject apnChangeJSON = Hive.INST.route(TaInterfaceService.class).checkThrottleApnChanged();
        // The APN and act are set only when the TA's act differs from the strategy's or the
        // throttle APN changed; the APN call is made only for a slave.
        int currentAct = Hive.INST.route(TaInterfaceService.class).getAct();

        // 当前速率与策略一致且APN配置未变化时，无需设置APN
        if (currentAct == strategy.getAct() && !apnChangeJSON.optBoolean("changed", false)) {
            LogX.i(TAG, "no need to set apn");
        } else {
            // 副卡需要向AP设置APN
            if (VSimStatus.getVsimType() == 2) {
                // 获取ap与TA之间使用的数据通道
                String taPath = Hive.INST.route(TaInterfaceService.class).getTaPath();
                // 获取后续用于TA验证的随机数
                String challenge = getTAChallenge(imsi, strategy, taPath);
                if (StringUtils.isEmpty(challenge, true) || StringUtils.isEmpty(taPath, true)) {
                    LogX.w(TAG, "challenge for ap is null");
                    clearStrategy();
                    return onFinishEnableStrategy(-1, strategy);
                }

                // Default 3 means an APN that was not set because of airplane mode counts as a
                // failure and clears the strategy.
                int setApnResult = 3;
                // 飞行模式下不设置APN
                if (!Hive.INST.route(SysApiService.class).isAirModeOn()) {
                    setApnResult = Hive.INST.route(ApProxyService.class).setApn(
                            imsi, 2, strategy.getAct(),
                            taPath, challenge);
                }

                LogX.d(TAG, "setApn Result: " + setApnResult);
                if (setApnResult != 0) {
                    LogX.d(TAG, "set apn to AP failed ");
                    clearStrategy();
                    return onFinishEnableStrategy(-1, strategy);
                }
            }

            // The TA act is stored after the APN. For act 3 the throttle APN change is logged with
            // the TA's current act.
            boolean setActResult = Hive.INST.route(TaInterfaceService.class).
                    setAct(strategy.getAct());
            if (!setActResult) {
                LogX.w(TAG, "set act failed");
                clearStrategy();
                return onFinishEnableStrategy(-1, strategy);
            } else if (strategy.getAct() == 3) {
                OrderExecuteRecorder.limitApnChange(cycleNo,
                        Hive.INST.route(TaInterfaceService.class).
                                checkThrottleApnChanged().optInt("currentact"));
            }
        }

        // The strategy flag goes back to 1 only here, after a complete apply, so the 0 set at the
        // start marks a strategy that was not fully applied.
        saveExTrafficInfo(exTrafficInfo, cycleNo, VSimStatus.getCurrStrategy());
        VSimUtils.refreshExTrafficInfo();
        Hive.INST.route(TaInterfaceService.class).setStrategyFlag(1);
        Hive.INST.route(VSimCoreService.class).notifyStrategyUpdated(
            ExtTrafficInfoDataSource.getInstance().getInfo());
        Dispatcher.instance().send(3, null);
        // 尝试更新服务覆盖区列表
        ServiceMccCache.getInstance().tryUpdate(strategy.getAct(), strategy.getOrderInfo());
        LogX.d(TAG, "update strategy success");
        return onFinishEnableStrategy(strategy.getAct(), strategy);
    }

    /**
     * Returns what is left of the current cycle. Example: left 10, cycle 3 gives 1; left 9 gives
     * 0, so the full 3 is used. A cycle of 0 would make % throw ArithmeticException.
     */
    private int calcCycle(@NonNull Strategy strategy) {
        int getCycle = strategy.getLeft() % strategy.getCycle();
        return (getCycle == 0 ? strategy.getCycle() : getCycle);
    }

    /**
     * Without a current strategy or extra info, cycle -1 with an empty order and null info are
     * stored, replacing any earlier entry.
     */
    private void saveExTrafficInfo(ExtTrafficInfo exTrafficInfo, int cycleNo,
            CurrStrategy currStrategy) {
        if (currStrategy != null && exTrafficInfo != null) {
            LogX.d(TAG, "update strategy, save extTrafficInfo.");
            VSimSpManager.getInstance().setExTrafficInfo(cycleNo, currStrategy.getOrderId(),
                    exTrafficInfo);
        } else {
            LogX.d(TAG, "update strategy, err.");
            VSimSpManager.getInstance().setExTrafficInfo(-1, "", null);
        }
    }

    /**
     * Only for act 2 with a global accelerate balance above 0: when the normal traffic (times
     * 1024) is below the threshold, the gap is stored under the cycle number. Example: traffic 100
     * gives 102400; with threshold 204800, 102400 is stored.
     */
    private void saveUnreportedTrafficMap(Strategy strategy, ExtTrafficInfo exTrafficInfo,
            int cycleNo) {
        if (strategy.getAct() == 2 && exTrafficInfo != null) {
            long normalTraffic =
                exTrafficInfo.getTotalNormalTraffic() * 1024L;
            if (normalTraffic < strategy.getThreshold()
                && exTrafficInfo.getGlobalAccelerateBalance() > 0) {
                VSimSpManager.getInstance().putUnreportedTrafficMap(String.valueOf(cycleNo),
                        Math.max(strategy.getThreshold() - normalTraffic, 0L));
            }
        }
    }

    /**
     * Like getEnableChallenge, but always for a slave (type 2) with the strategy's act and first
     * argument 2.
     */
    private String getTAChallenge(String imsi, Strategy strategy, String taPath) {
        if (Hive.INST.route(ApProxyService.class).isSupportAndroidNEnableInterface()) {
            return Hive.INST.route(TaInterfaceService.class).
                getChallengeWithTaPathForAp(2,
                    imsi, 2, strategy.getAct(), taPath);
        } else if (Hive.INST.route(ApProxyService.class).isSupportNewInterface()) {
            return Hive.INST.route(TaInterfaceService.class).getChallengeForAp(2,
                    imsi, 2, strategy.getAct());
        } else {
            return Hive.INST.route(TaInterfaceService.class).getRandForAP();
        }
    }

    /**
     * Records the apply outcome and returns result unchanged. With a null strategy, result is
     * recorded both as act and as outcome.
     */
    private int onFinishEnableStrategy(int result, Strategy strategy) {
        if (null == strategy) {
            OrderPrepareRecorder.onApplyStrategy("", result, result, "");
        } else {
            OrderPrepareRecorder.onApplyStrategy(strategy.getOrderId(),
                strategy.getAct(), result, "");
        }

        return result;
    }

    /**
     * 清除当前策略
     */
    private void clearStrategy() {
        clearStrategy(false);
    }

    /**
     * 清除当前策略
     *
     * @param backup 是否处理备份策略
     */
    private void clearStrategy(boolean backup) {
        // backup true moves the strategy to backup (operation 0) and keeps the timers and stored
        // order info. backup false cancels both timers and clears the order info. Both paths drop
        // the current strategy, the TA strategy, act and flag, and the rebuy settings (-1).
        LogX.i(TAG, "clearStrategy begin");
        if (backup) {
            boolean result = Hive.INST.route(TaInterfaceService.class)
                .processBackupStrategy(0);
            LogX.d(TAG, "backup strategy result: " + result);
        }
        VSimStatus.setCurrStrategy(null);
        if (!backup) {
            // 取消定时器
            Hive.INST.route(TaInterfaceService.class).unsetTimer(2);
            Hive.INST.route(TaInterfaceService.class).unsetTimer(1);
        }
        // 删除策略
        Hive.INST.route(TaInterfaceService.class).delStrategy(2);
        // 删除限速控制
        Hive.INST.route(TaInterfaceService.class).delAct();
        // 删除策略标志
        Hive.INST.route(TaInterfaceService.class).delStrategyFlag();
        // 删除产品再购买策略
        VSimSpManager.getInstance().saveRebuyTime(-1);
        VSimSpManager.getInstance().saveRebuyTraffic(-1);
        VSimSpManager.getInstance().saveThorttlingNotifyThreshold(-1);
        // 删除额外的信息
        if (!backup) {
            VSimSpManager.getInstance().setOrderInfo("");
        }

        LogX.i(TAG, "clearStrategy end");
    }

    /**
     * DH协商函数
     *
     * @param index 协商密钥索引
     * @return 协商结果
     */
    public int keyAgreement(int index) {
        // Index 5 is skipped from TA version 6 on. Index 4 runs under the device DH lock shared
        // with forceKeyAgreement. An agreement that already exists returns 0 without contacting
        // the server.
        LogX.d(TAG, "keyAgreement. type: " + index);

        // TA版本6及以上无需进行内容密钥协商
        if (index == 5
                && Hive.INST.route(TaVersionService.class).getCurrTaVersion() >= 6) {
            return 0;
        }

        if (index == 4) {
            synchronized (Hive.INST.route(TaInterfaceService.class).getsDeviceDhLock()) {
                return doKeyAgreement(index);
            }
        } else {
            return doKeyAgreement(index);
        }
    }

    /**
     * Only a missing agreement leads to a forced one.
     */
    private int doKeyAgreement(int index) {
        // 已协商过则无需再次协商
        boolean isDhAgreed = Hive.INST.route(TaInterfaceService.class).isDhAgreed(index);
        if (isDhAgreed) {
            LogX.w(TAG, "no need to do key agreement. type: " + index);
            return 0;
        }

        return forceKeyAgreement(index);
    }

    /**
     * 强制DH协商函数
     *
     * @param index DH协商类型
     * @return 结果
     */
    public int forceKeyAgreement(int index) {
        // TA版本6及以上无需进行内容密钥协商
        if (index == 5
                && Hive.INST.route(TaVersionService.class).getCurrTaVersion() >= 6) {
            return 0;
        }

        return forceKeyAgreement(index, false);
    }

    /**
     * 强制DH协商函数
     *
     * @param index DH协商类型
     * @param skipIntervalCheck 是否跳过协商时间间隔检查: true-跳过，false-不跳过
     * @return 结果
     */
    public int forceKeyAgreement(int index, boolean skipIntervalCheck) {
        // TA版本6及以上无需进行内容密钥协商
        if (index == 5
                && Hive.INST.route(TaVersionService.class).getCurrTaVersion() >= 6) {
            return 0;
        }

        // For index 4 a new agreement is refused (-1) within the quiet period after the last
        // error. Example: a stored period of 3600 gives 3,600,000 ms, so an error ten minutes ago
        // blocks it. A stored error time in the future (clock jump) gives a negative gap and does
        // not block.
        if (index == 4) {
            synchronized (Hive.INST.route(TaInterfaceService.class).getsDeviceDhLock()) {
                if (!skipIntervalCheck) {
                    long intervalTime = DH_REQ_INTERVAL_TIME;
                    long now = System.currentTimeMillis();
                    long last = VSimSpManager.getInstance().getDHkeyAgreementErrTime();
                    long period = PerpetualDataSpManager.getInstance().getDHConflictRetryPeriod();
                    if (period > 0) {
                        intervalTime = period * 1000;
                    }

                    LogX.d(TAG, "intervalTime: " + intervalTime);
                    // 由于时间跳变原因，上次协商错误时间有可能已经是将来的时间
                    if ((now - last) > 0 && (now - last) <= intervalTime) {
                        LogX.w(TAG, "key agreement under dh req interval.");
                        return -1;
                    }
                }
                return doForceKeyAgreement(index);
            }
        } else {
            return doForceKeyAgreement(index);
        }
    }

    /**
     * DH协商函数
     *
     * @param index DH协商类型
     * @return 结果
     */
    private int doForceKeyAgreement(int index) {
        // 先清除已有的协商结果
        boolean result = Hive.INST.route(TaInterfaceService.class).clearKeyAgreement(index);
        // The old agreement is cleared before the request; if that fails, no request is made.
        if (!result) {
            return -1;
        }
        // 获取服务器的公钥
        KeyAgreementRsp response = ServerInterface.getInstance().keyAgreement(index);
        if (response == null) {
            LogX.w(TAG, "key agreement got empty, type: " + index);
            return -1;
        } else {
            int errCode = response.getCode();
            // For the device key, codes 10011, 10012 and 10015 store the error time that starts
            // the quiet period and are returned as they are.
            if (4 == index && (10011 == errCode || 10012 == errCode
                    || 10015 == errCode)) {
                long errTime = System.currentTimeMillis();
                LogX.w(TAG, "dh device key agreement , res code: " + errCode + " time: " + errTime);
                VSimSpManager.getInstance().setDHkeyAgreementErrTime(errTime);
                return errCode;
            } else if (errCode != 0) {
                LogX.w(TAG, "key agreement fail, type: " + index + ", res code: " + errCode);
                return response.getCode();
            }
        }
        // A successful device agreement resets the error time to 0, so the quiet period no longer
        // applies.
        if (4 == index) {
            LogX.i(TAG, "dh device key agreement success.");
            VSimSpManager.getInstance().setDHkeyAgreementErrTime(0L);
        }

        // 初始化服务器公钥对象
        ServerDhKey key = new ServerDhKey(response.getMServerPubKey(), response.getMAlgorithm(),
                response.getMSign());
        // 设置公钥
        boolean re = Hive.INST.route(TaInterfaceService.class).setSerPubKey(index, key);
        if (re) {
            // 清除需要重新协商的标志
            VSimSpManager.getInstance().clearModemDhAgreementFlag(index);
        }
        // The renegotiation flag for the index is cleared only after the server key is stored; a
        // failure to store it returns -1.
        return re ? 0 : -1;
    }

    /**
     * 删除副卡
     *
     * @return 结果
     */
    public boolean deleteSlaveVSim() {
        return deleteSlaveVSim(false);
    }

    /**
     * 删除副卡
     *
     * @param optimize 是否为优化场景
     * @return 结果
     */
    public boolean deleteSlaveVSim(boolean optimize) {
        LogX.i(TAG, "deleteSlaveVSim begin. optimize: " + optimize);
        // The no-need-change set is cleared even when there is no slave, and a missing slave
        // counts as deleted.
        VSimInfo info = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        // 清除无需更换的副卡记录
        VSimSpInvalidSimMgr.getInstance().clearNoNeedChangeSlave();

        if (info == null) {
            LogX.i(TAG, "without slave ");
            return true;
        }

        // Traffic is pushed before the TA deletes the slave.
        TrafficMgr.updateTaTraffic(false);

        boolean result = Hive.INST.route(TaInterfaceService.class).deleteSlaveVsimTa(optimize);
        if (result) {
            // optimize keeps the strategy as a backup and skips the server confirm; a normal
            // delete confirms the IMSI or saves it for later. In both cases timers, stored PLMNs,
            // the time-jump flag and the neighbour PLMN are cleared.
            clearStrategy(optimize);
            // 取消周期计时
            ShortTermTrafficTimer.getInstance().cancelTimer();
            // 取消网络链接监测任务计时
            VSimCommonTimer.getInstance().cancelTimerTask(ConnectStatusTester.ConnStatusTask.class);
            Hive.INST.route(VSimCoreService.class).notifyDelSlave();
            if (!optimize) {
                handleConfirm(info.getImsi());
            }

            // 清除保存的PLMN
            VSimSpManager.getInstance().clearPlmnSet();

            // 关闭副卡后，不需要时间跳变的处理了
            LogX.i(TAG, "clear dirty flag for time-hopping.");
            VSimSpManager.getInstance().setDirtyFlagForTimeJump(false);

            // 清除邻区记录的数据
            VSimSpManager.getInstance().setNeighbourPlmn("");
            LogX.d(TAG, "delete neighbour result is :"
                + VSimSpManager.getInstance().getNeighbourPlmn());
        }

        LogX.i(TAG, "deleteSlaveVSim end. delVSim: " + result);
        return result;
    }


    /**
     * 检测rooted设备
     *
     * @return 平台是否检测为root设备
     */
    public boolean checkDeviceRootSync() {
        // A root finding from the platform or the AP both queue a reject event of type 1, but only
        // the platform check is returned. Example: platform false and AP true sends the event and
        // returns false.
        VSimStatus.setCheckDeviceRootTime(System.currentTimeMillis());
        boolean result = PlatformUtils.checkRootDevicePlatform();
        if (result || Hive.INST.route(ApProxyService.class).isRootDevice()) {
            // 进入reject状态
            SafeBundle bundle = new SafeBundle();
            bundle.putInt("reject_type", 1);
            handleEventAsync(new Event(Event.TYPE.REJECT, bundle));
        }
        return result;
    }

    /**
     * 异步检测rooted设备
     */
    public void checkDeviceRootAsync() {
        SafeBundle bundle = new SafeBundle();
        handleEventAsync(new Event(Event.TYPE.ROOT_DEVICE, bundle));
    }

    /**
     * 上报无效的VSIM卡信息
     *
     * @return 上报结果
     */
    public ReportInvalidSimResult reportInvalidSim() {
        // With nothing stored the default result is returned without contacting the server. On
        // code 0 the slave indicator and master indicator are read and the stored invalid info is
        // cleared. A network error code gives REPORT_NET_ERROR; any other failure keeps the
        // default result.
        List<InvalidVSim> invalidVSims = VSimSpInvalidSimMgr.getInstance().getInvalidVSim();
        ReportInvalidSimResult reportInvalidSimResult = new ReportInvalidSimResult();
        if (invalidVSims.isEmpty()) {
            LogX.d(TAG, "no invalid sim");
            return reportInvalidSimResult;
        }

        boolean isSlave = false;
        Set<String> slaves = new HashSet<>();
        for (InvalidVSim vSim : invalidVSims) {
            if (vSim.getType() == 2) {
                slaves.add(SecureUtils.internalEncode(vSim.getImsi()));
                isSlave = true;
            }
        }

        ReportInvalidSimRsp rsp = ServerInterface.getInstance().reportInvalidSim(invalidVSims);
        if (rsp != null && rsp.getCode() == 0) {
            int slaveIndicator = rsp.getSlaveIndicator();
            if (slaveIndicator == VSimConstant.SlaveIndicator.NEED_CHANGE_SLAVE.value()) {
                reportInvalidSimResult.setSlaveResult(VSimConstant.SlaveIndicator.NEED_CHANGE_SLAVE);
                LogX.i(TAG, "need change slave");
            } else if (slaveIndicator == VSimConstant.SlaveIndicator.NO_NEED_CHANGE_SLAVE.value()) {
                // No slave change is needed only when the report contained slave entries; their
                // encoded IMSIs replace the stored set.
                if (isSlave) {
                    LogX.i(TAG, "no need change slave");
                    reportInvalidSimResult
                            .setSlaveResult(VSimConstant.SlaveIndicator.NO_NEED_CHANGE_SLAVE);
                    VSimSpInvalidSimMgr.getInstance().clearNoNeedChangeSlave();
                    VSimSpInvalidSimMgr.getInstance().putNoNeedChangeSlave(slaves);
                }
            }

            VSimSpInvalidSimMgr.getInstance().clearInvalidMasterInfo();
            VSimSpInvalidSimMgr.getInstance().clearInvalidSlaveInfo();

            if (rsp.getIndicator() == 1) {
                reportInvalidSimResult.setMasterResult(
                    VSimConstant.ReportInvaildMasterResult.REPORT_SUCCESS_AND_NEED_SYNC_MASTER);
            } else {
                reportInvalidSimResult
                        .setMasterResult(VSimConstant.ReportInvaildMasterResult.REPORT_SUCCESS);
            }
        } else {
            if (rsp != null && isNetworkError(rsp.getCode())) {
                reportInvalidSimResult
                        .setMasterResult(VSimConstant.ReportInvaildMasterResult.REPORT_NET_ERROR);
            }
        }

        return reportInvalidSimResult;
    }

    /**
     * The async path sends only when it wins the in-flight marker, and releases the marker when
     * the time check says no. The sync path ignores the marker and handles the reply inline. The
     * lock serialises both paths.
     */
    private void updateHashMasterParams(boolean isTimeConstrains, int triggerType, boolean isSync) {
        LogX.d(TAG, "Enter updateHashMasterParams, needDelay is: "
            + isTimeConstrains + ",trigger is: " + triggerType + ",sync is: " + isSync);
        synchronized (mGetMasterEventsLock) {
            LogX.d(TAG, "start to update hash master params by new way.");
            MastersEventsListener listener = new MastersEventsListener(triggerType);
            if (!isSync) {
                if (mIsGetMasterEventsCalling.compareAndSet(false, true)) {
                    if (isTimeConstrains) {
                        if (!shouldUpdateMasterParams()) {
                            LogX.i(TAG, "no need to update hash master params by new way.");
                            mIsGetMasterEventsCalling.compareAndSet(true, false);
                            return;
                        }
                    }
                    ServerInterface.getInstance().getMastersEvents(triggerType, listener);
                } else {
                    if (mIsGetMasterEventsCalling.get()) {
                        LogX.w(TAG, "there is a executing thread of getMastersEvents, return now.");
                    }
                }
            } else {
                if (isTimeConstrains) {
                    if (!shouldUpdateMasterParams()) {
                        LogX.i(TAG, "no need to update hash master params by new way.");
                        return;
                    }
                }
                GetMastersEventsRsp rsp = ServerInterface.getInstance().getMastersEvents(
                        triggerType);
                listener.handleMastersEventsRsp(rsp);
            }
            LogX.d(TAG, "Exit updateHashParams");
        }
    }

    /**
     * Same pattern as updateHashMasterParams for system parameters. needTakeMaster asks the old
     * interface to include the master data.
     */
    private void getSystemParameters(boolean isTimeConstrains, int triggerType,
            boolean isSync, boolean needTakeMaster) {
        LogX.d(TAG, "Enter getSystemParameters, needDelay is: "
            + isTimeConstrains + ",trigger is: " + triggerType + ",sync is: " + isSync);
        synchronized (mGetParamsLock) {
            LogX.d(TAG, "start to update system params, needTakeMaster is: " + needTakeMaster);
            ParameterListener listener = new ParameterListener(triggerType, mIsGetParamsCalling);
            if (!isSync) {
                if (mIsGetParamsCalling.compareAndSet(false, true)) {
                    if (isTimeConstrains) {
                        if (!shouldUpdateParams()) {
                            LogX.i(TAG, "no need to get system params by new way.");
                            mIsGetParamsCalling.compareAndSet(true, false);
                            return;
                        }
                    }
                    ServerInterface.getInstance()
                        .getParameters(triggerType,
                                Hive.INST.route(TaVersionService.class).getCurrTaVersion(),
                                listener, needTakeMaster);
                } else {
                    if (mIsGetParamsCalling.get()) {
                        LogX.w(TAG, "there is a executing thread of getParameter, return now.");
                    }
                }
            } else {
                if (isTimeConstrains) {
                    if (!shouldUpdateParams()) {
                        return;
                    }
                }
                listener.onResult(ServerInterface.getInstance()
                        .getParameters(triggerType,
                                Hive.INST.route(TaVersionService.class).getCurrTaVersion(),
                                needTakeMaster));
            }
        }
    }

    /**
     * The period stored under key "6" is in seconds. Example: 86400 gives 86,400,000 ms, so a
     * refresh one hour after the last one returns false. Past the interval, flow control for item
     * 6 decides.
     */
    private boolean shouldUpdateMasterParams() {
        LogX.d(TAG, "Enter shouldUpdateMasterParams.");
        long updateTime = VSimSpManager.getInstance().getUpdateMasterParamsTime();
        // 获取配置的周期，若无配置则为7天
        long masterParamInterval = 7L * 24 * 3600 * 1000;
        SyncConfig syncConfig = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(SyncConfig.class);

        Integer periodInteger = syncConfig.getPeriod().get(String.valueOf(6));

        if (periodInteger != null) {
            LogX.d(TAG, "update master parameter interval. interval: " + periodInteger);
            masterParamInterval = periodInteger * 1000L;
        }

        if (System.currentTimeMillis() - updateTime < masterParamInterval) {
            LogX.w(TAG, "no need to update master within interval time");
            return false;
        }

        // 检查流控
        return FlowControlPolicy.checkFlowControl(FlowControlPolicy.getFlowControlPolicy(), 6);
    }

    /**
     * Nothing is done without a master. The entrance decides the calls: SDK activation and net
     * change (net change needs privacy consent) refresh both; push (needs consent) and sync-slave
     * failure refresh only the master; dark switch and activation refresh only system parameters.
     */
    private void updateSystemAndMasterParams(boolean isTimeConstrains, int triggerType,
            boolean isSync, EntranceType entranceType) {
        LogX.d(TAG, "Enter updateSystemAndMasterParams.");
        // 无VSIM不更新
        if (!Hive.INST.route(TaInterfaceService.class).hasMaster()) {
            LogX.w(TAG, "no need to update master for no vsim.");
            return;
        }

        LogX.i(TAG, "In updateSystemAndMasterParams entrance type is: " + entranceType.getValue());
        switch (entranceType) {
            case SDK_ACTIVATE_ENTRANCE:
                updateHashMasterParams(isTimeConstrains, triggerType, isSync);
                getSystemParameters(isTimeConstrains, triggerType, isSync, false);
                break;
            case NET_CHANGE_ENTRANCE:
                boolean getParamsYes = PrivacyUtils.isAllowPrivacy();
                if (!getParamsYes) {
                    LogX.w(TAG, "not agree privacy, exit updateSystemAndMasterParams on net change.");
                    return;
                }
                updateHashMasterParams(isTimeConstrains, triggerType, isSync);
                getSystemParameters(isTimeConstrains, triggerType, isSync, false);
                break;
            case PUSH_MESSAGE_ENTRANCE:
                boolean getParamsNoOP = PrivacyUtils.isAllowPrivacy();
                if (!getParamsNoOP) {
                    LogX.w(TAG, "not agree privacy, exit updateSystemAndMasterParams on push message.");
                    return;
                }
                updateHashMasterParams(isTimeConstrains, triggerType, isSync);
                break;
            case SYNC_SLAVE_FAIL_ENTRANCE:
                updateHashMasterParams(isTimeConstrains, triggerType, isSync);
                break;
            case UPDATE_DARK_SWITCH_ENTRANCE:
            case ACTIVATE_VSIM:
                getSystemParameters(isTimeConstrains, triggerType, isSync, false);
                break;
            default:
                LogX.e(TAG, "no match entranceType.");
                break;
        }
    }

    /**
     * 获取系统和老卡信息
     *
     * @param isTimeConstrains 交互是否需要时间约束限制
     * @param triggerType 交互类型
     * @param isSync 是否为同步接口
     * @param entranceType 入口类型
     */
    public void updateMasterParams(boolean isTimeConstrains, int triggerType, boolean isSync,
        EntranceType entranceType) {
        // From TA version 7, without an exclusive master, master and system parameters go through
        // separate calls chosen by entrance. Otherwise the old interface fetches both, whatever
        // the entrance.
        LogX.d(TAG, "Enter updateMasterParams.");
        // TA版本7及以上且无排他卡时，使用新接口分别拉取老卡和系统参数
        int version = Hive.INST.route(TaVersionService.class).getCurrTaVersion();
        if (version >= 7
            && !Hive.INST.route(TaInterfaceService.class).hasExclusiveMaster()) {
            LogX.d(TAG, "TA version is: " + version + ",and no exclusive master.");
            updateSystemAndMasterParams(isTimeConstrains, triggerType, isSync, entranceType);
            LogX.i(TAG, "Exit updateMasterParams.");
            return;
        }

        // 其余情况使用旧的获取参数接口同时拉取老卡
        LogX.i(TAG, "keep old get parameters to update master, entranceType is: "
            + entranceType.getValue());
        getSystemParameters(isTimeConstrains, triggerType, isSync, true);
        LogX.i(TAG, "Exit updateMasterParams.");
    }

    /**
     * The period stored under key "1" is in seconds, with 5 days as the default. Past the interval
     * and flow control, a cached config is refreshed only when its data version is no longer
     * valid; without a cache it is always refreshed.
     */
    private boolean shouldUpdateParams() {
        LogX.d(TAG, "Enter shouldUpdateParams()");
        long date = VSimSpManager.getInstance().getMasterUpgradeTime();
        // 获取配置的周期，若无配置则为5天
        long defaultSystemParamsInterval = 5L * 24 * 3600 * 1000;
        SyncConfig syncConfig = Hive.INST.route(ConfigurableService.class).
                getConfigurable(SyncConfig.class);
        Integer periodInteger = syncConfig.getPeriod().get(String.valueOf(1));
        if (periodInteger != null) {
            LogX.d(TAG, "update parameter interval. interval: " + periodInteger);
            defaultSystemParamsInterval = periodInteger * 1000L;
        }

        // 距离上次更新未超过配置时间，则不更新
        if (System.currentTimeMillis() - date < defaultSystemParamsInterval) {
            LogX.w(TAG, "no need to update system parameters within interval time");
            return false;
        }

        // 检查流控
        if (!FlowControlPolicy.checkFlowControl(FlowControlPolicy.getFlowControlPolicy(), 1)) {
            return false;
        }

        GetParametersConfig config = Hive.INST.route(ConfigurableService.class).
                getConfigurable(GetParametersConfig.class);
        if (config.isHasCached()) {
            // 检查hver是否有效
            return !Hive.INST.route(IInterfaceDataVerService.class).
                    checkHverValid("getparameters", defaultSystemParamsInterval);
        }
        return true;
    }

    /**
     * 取消激活vsim
     *
     * @return 成功-true，失败-false
     */
    public boolean deavtivateVSim() {
        // Succeeds only when the DEACTIVATE event returns a bundle with result true. On success a
        // network quality event is posted, the neighbour PLMN and DH error time are reset, and
        // event 9 is sent.
        Event event = new Event(Event.TYPE.DEACTIVATE, null);
        Bundle bundle = handleEventSync(event);
        if (bundle == null) {
            LogX.e(TAG, "bundle is null");
            return false;
        }

        if (!bundle.getBoolean("result")) {
            LogX.e(TAG, "deactivate vsim failed");
            return false;
        }

        String networkInfo = NetworkQualityUtils.getNetworkInfo();
        if (!StringUtils.isEmpty(networkInfo)) {
            NetworkQualityUtils.postQualityEvent(2, networkInfo);
        }

        VSimSpManager preserve = VSimSpManager.getInstance();
        preserve.setNeighbourPlmn("");
        preserve.setDHkeyAgreementErrTime(0L);
        Dispatcher.instance().send(9, null);
        return true;
    }

    /**
     * For trial and try-out orders with an id, the server is told to end the order only with a
     * network connection, while the cached entry is deleted in every case.
     */
    void terminateExpCoupon() {
        // 如果是体验订单，退出体验时需要通知服务器终止订单
        boolean isTrialCoupon = VSimStatus.getCurrentOrderType()
                == SupportConstant.OrderType.TRIAL_COUPON.value();
        boolean isTryout = VSimStatus.getCurrentOrderType()
            == SupportConstant.OrderType.TRY_OUT.value();
        if (isTrialCoupon || isTryout) {
            String orderID = VSimStatus.getCurrentOrderID();
            if (!StringUtils.isEmpty(orderID)) {
                LogX.i(TAG, "onSwitchOff terminateExpCoupon ");
                boolean nwk = Hive.INST.route(SysApiService.class).isNetworkConnected();
                if (nwk) {
                    ServerInterface.getInstance().terminateExpCoupon(orderID);
                }
                AvailableServicesCache.getInstance().deleteById(null, orderID, null);
            }
        }
    }

    /**
     * 关闭对应入口的常驻
     *
     * @param isNeedRecord 是否需要记录
     * @param reason 关闭常驻原因
     * @return 返回结果
     */
    public boolean disableVSimEx(boolean isNeedRecord, int reason) {
        return disableVSimEx(isNeedRecord, reason, null);
    }

    /**
     * Airplane mode returns false at once. Without Wi-Fi, the trial order is ended and the HTTP
     * service stopped before the SWITCH_OFF event. The finally block restarts the service on every
     * path, the airplane return included.
     */
    boolean disableVSimEx(boolean isNeedRecord, int reason, LocationInfo locationInfo) {
        LogX.d(TAG, "disableVSimEx");
        boolean result = false;
        boolean isAirModeOn = Hive.INST.route(SysApiService.class).isAirModeOn();
        boolean isWifiConnected = Hive.INST.route(SysApiService.class).isWifiConnected();
        try {
            // 如果已经是飞行模式，直接返回失败
            if (isAirModeOn) {
                LogX.e(TAG, "airplane mode is on, disable vsim failed.");
                return result;
            }

            // 非wifi时，先终止体验订单并停止http请求服务
            if (!isWifiConnected) {
                terminateExpCoupon();

                ServerInterface.getInstance().stopService();
            }
            LogX.d(TAG, "Wifi connected, do not stop http request "
                    + "service when disable vism.");

            Event event = new Event(Event.TYPE.SWITCH_OFF,
                    VSimUtils.buildCloseBundleWithLocation(isNeedRecord,
                    reason, locationInfo));
            Bundle ret = handleEventSync(event);
            if (ret != null) {
                result = ret.getBoolean("result", false);
            }
        } finally {
            // 恢复http请求服务
            LogX.d(TAG, "disableVSimEx result: " + result);
            ServerInterface.getInstance().startService();
        }

        return result;
    }

    /**
     * 异步关闭vsim
     *
     * @param isNeedRecord 是否要记录日志
     * @param reason 关闭vsim的原因
     */
    public void disableVSimInnerAsync(boolean isNeedRecord, int reason) {
        // Queues SWITCH_OFF without waiting for its result.
        LogX.i(TAG, "forceDisableVSimInner");
        Event event = new Event(Event.TYPE.SWITCH_OFF, VSimUtils.buildCloseBundle(isNeedRecord,
            reason));
        handleEventAsync(event);
        LogX.d(TAG, "forceDisableVSimInner end");
    }

    /**
     * Runs under the confirm lock. Empty data just clears the flag. Otherwise a confirm of type 1
     * is sent, and its listener clears the data under the same lock only on code 0, so a failed
     * confirm is retried by the next call.
     */
    void confirmCardDownload() {
        synchronized (mConfirmLock) {
            if (!mNeedConfirm) {
                return;
            }

            LogX.d(TAG, "confirmCardDownload");
            if (!StringUtils.isEmpty(mLastImsi) || !StringUtils.isEmpty(mLastSmid)) {
                OnResultListener listener = new OnResultListener() {
                    @Override
                    public void onResult(Object result) {
                        handleCardConfirmResponse((VSimResponse) result);
                    }

                    public void handleCardConfirmResponse(VSimResponse rsp) {
                        LogX.e(TAG, "confirmCardDownload "
                            + " code: " + (rsp == null ? "null" : rsp.getCode()));
                        if (rsp != null && rsp.getCode() == 0) {
                            synchronized (mConfirmLock) {
                                mNeedConfirm = false;
                                mLastImsi = "";
                                mLastSmid = "";
                                VSimSpManager.getInstance().saveConfirmInfo
                                    (mNeedConfirm, "", "");
                            }
                        }
                    }
                };
                ServerInterface.getInstance().confirm(
                    mLastImsi, mLastSmid, 1, listener);
            } else {
                LogX.d(TAG, "confirmCardDownload no need confirm, imsi and smid is invaild.");
                mNeedConfirm = false;
                VSimSpManager.getInstance().saveConfirmInfo(mNeedConfirm, mLastImsi, mLastSmid);
            }
        }
    }

    /**
     * Read under the same lock as setNeedSyncMaster.
     */
    boolean isNeedSyncMaster() {
        synchronized (mNeedSyncMasterLock) {
            return mNeedSyncMaster;
        }
    }

    /**
     * Memory and storage are updated together under the lock.
     */
    private void setNeedSyncMaster(boolean isNeedSync) {
        synchronized (mNeedSyncMasterLock) {
            mNeedSyncMaster = isNeedSync;

            VSimSpManager.getInstance().saveNeedSyncMasterFlag(mNeedSyncMaster);
        }
    }

    /**
     * getConfirmInfo fills the two builders and returns the flag, so the three values are restored
     * together.
     */
    void reStoreConfirmFlag() {
        StringBuilder imsi = new StringBuilder();
        StringBuilder smid = new StringBuilder();
        synchronized (mConfirmLock) {
            mNeedConfirm = VSimSpManager.getInstance().getConfirmInfo(imsi, smid);
            mLastImsi = imsi.toString();
            mLastSmid = smid.toString();
        }
    }

    /**
     * 重启时重新初始化同步老卡的标志
     */
    void reStoreNeedSyncMasterFlag() {
        synchronized (mNeedSyncMasterLock) {
            mNeedSyncMaster = VSimSpManager.getInstance().isNeedSyncMasterFlag();
        }
    }

    /**
     * 判断给定的IMSI是否是副卡
     *
     * @param imsi 待判断的imsi
     * @return 是否是副卡
     */
    public boolean isSlaveImsi(String imsi) {
        // imsi must be non-null because equals is called on it.
        if (imsi.equals(VSimUtils.getSlaveImsi())) {
            return true;
        }
        return false;
    }

    /**
     * 删除老卡并去激活
     */
    public void deleteMasterVSim() {
        // Deletes all three master types and queues DEACTIVATE with notify_deactivate 2 whether or
        // not a master is left.
        TaInterfaceService service = Hive.INST.route(TaInterfaceService.class);
        service.deleteMasterVSim(VSimConstant.TaOperateType.ALL_MASTER);
        service.deleteMasterVSim(VSimConstant.TaOperateType.EXCLUSIVE_MASTER);
        service.deleteMasterVSim(VSimConstant.TaOperateType.HASH_MASTER);
        boolean hasMaster = service.hasMaster();
        LogX.i(TAG, "deleteMasterVSim hasMaster:" + hasMaster);

        Bundle bundle = new Bundle();
        bundle.putInt("notify_deactivate", 2);
        VSimManager.getInstance().handleEventAsync(
                new Event(Event.TYPE.DEACTIVATE, new SafeBundle(bundle)));
    }

    /**
     * Deletes both masters as ALL_MASTER when both ids are given, otherwise the one given. Only
     * with no master info left is the server confirm (type 2) sent. With no master at all it
     * deactivates; if a master remains and an exclusive id was given, it re-enables the master
     * with reason 207.
     */
    private static void deleteMasterVSim(String exclusiveMaster, String hashMaster) {
        if (exclusiveMaster != null && hashMaster != null) {
            Hive.INST.route(TaInterfaceService.class).
                deleteMasterVSim(VSimConstant.TaOperateType.ALL_MASTER);
        } else {
            if (exclusiveMaster != null) {
                Hive.INST.route(TaInterfaceService.class).
                    deleteMasterVSim(VSimConstant.TaOperateType.EXCLUSIVE_MASTER);
            } else if (hashMaster != null) {
                Hive.INST.route(TaInterfaceService.class).
                    deleteMasterVSim(VSimConstant.TaOperateType.HASH_MASTER);
            }
        }

        // 从TA获取当前老卡信息
        VSimInfo masterVSim = Hive.INST.route(TaInterfaceService.class).getVSimInfo(1);
        if (masterVSim == null) {
            ServerInterface.getInstance().confirm(
                exclusiveMaster, hashMaster, 2);
        }

        if (!Hive.INST.route(TaInterfaceService.class).hasMaster()) {
            SafeBundle bundle = new SafeBundle();
            bundle.putInt("notify_deactivate", 2);
            getInstance().handleEventAsync(new Event(Event.TYPE.DEACTIVATE, bundle));
        } else {
            if (masterVSim != null && exclusiveMaster != null) {
                getInstance().handleEventAsync(new Event(Event.TYPE.REENABLE_MASTER,
                    VSimUtils.createEnableReasonBundle("207")));
            }
        }
    }

    /**
     * Listeners hear about a new card only after a successful sync triggered by push (1) when no
     * master existed before.
     */
    private static void notifyDataChanged(int syncResult, int triggerType,
            boolean isPerviousMasterExist) {
        if (syncResult != 0) {
            LogX.i(TAG, "sync master failed");
            return;
        }

        // 非push触发则不通知
        if (triggerType != 1) {
            LogX.i(TAG, "not push trigger, ignore");
            return;
        }

        // 原来已经存在，则不需要通知
        if (isPerviousMasterExist) {
            LogX.i(TAG, "already have master before, ignore");
            return;
        }

        Hive.INST.route(VSimCoreService.class).
            notifyCardStatus(2, null, 2, 0);
    }

    /**
     * Indicators 1, 2, 4 and 6 sync the master and may notify. 3 deletes masters. 5 pulls updated
     * parameters, stores the master info and clears any unsupported MCCs. Other values do nothing.
     */
    private static void handleHighTAVersion(int indicator, String install, String delete,
            int triggerType) {
        LogX.d(TAG, "Enter handleHighTAVersion. ");
        if (indicator == 1
                || indicator == 2
                || indicator == 4
                || indicator == 6) {
            boolean isPerviousMasterExist = Hive.INST.route(
                TaInterfaceService.class).hasMaster();
            int now = getInstance().syncMaster(false, indicator, 1);

            notifyDataChanged(now, triggerType, isPerviousMasterExist);
        } else if (indicator == 3) {
            deleteMasterVSim(install, delete);
        } else if (indicator == 5) {
            // 向服务器更新参数
            UpdateParametersRsp rsp = ServerInterface.getInstance().updateParameters();
            if (rsp == null || rsp.getCode() != 0) {
                LogX.w(TAG, "update parameters failed");
                return;
            }

            // 更新老卡信息
            Hive.INST.route(TaInterfaceService.class).updateMasterCardInfo(
                    rsp.getEmMaster(), rsp.getSmMasterList(), rsp.getSign());

            if (VSimSpManager.getInstance().getNotSupportMcc() != null) {
                VSimSpManager.getInstance().clearNotSupportMcc();
                Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
            }
        }
    }

    /**
     * Indicators 1, 4, 5 and 6 sync the master and 3 deletes masters; 2 and other values do
     * nothing on these TA versions.
     */
    private static void handleLowTAVersion(int indicator, String install, String delete) {
        LogX.d(TAG, "Enter handleLowTAVersion. ");
        if (indicator == 1
                || indicator == 4
                || indicator == 5
                || indicator == 6) {
            getInstance().syncMaster(false, indicator, 1);
        } else if (indicator == 3) {
            deleteMasterVSim(install, delete);
        }
    }

    /**
     * 处理服务器返回的指示标志作出相应动作
     *
     * @param indicator 业务指示
     * @param install 排他卡信息
     * @param delete 哈希卡信息
     * @param triggerType 触发类型
     */
    public static void handleMasterIndicator(int indicator, String install,
            String delete, int triggerType) {
        LogX.d(TAG, "Enter handleMasterIndicator"
            + ", indicator is: " + indicator + ",type is: " + triggerType);
        // TA versions 5 and 6 take the low-version rules; every other version takes the
        // high-version rules.
        int taVersion = Hive.INST.route(TaVersionService.class).getCurrTaVersion();
        if (taVersion == 5 || taVersion == 6) {
            handleLowTAVersion(indicator, install, delete);
        } else {
            handleHighTAVersion(indicator, install, delete, triggerType);
        }
        LogX.d(TAG, "Exit handleMasterIndicator.");
    }

    /**
     * 判断当前状态是否是老卡状态
     *
     * @return true-老卡状态；false-其他状态
     */
    public static boolean isMasterState() {
        State state = VSimManager.getInstance().getVSimState();
        if (StateManager.MASTER_NORMAL_STATE.equals(state)) {
            return true;
        } else if (StateManager.MASTER_REGISTER_STATE.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断当前是否为副卡服务状态
     *
     * @return true-副卡状态 false-其他状态
     */
    public static boolean isSlaveServingState() {
        State state = VSimManager.getInstance().getVSimState();
        if (StateManager.SLAVE_NORMAL_STATE.equals(state)) {
            LogX.i(TAG, "slave normal state");
            return true;
        }

        if (StateManager.SLAVE_LIMITED_STATE.equals(state)) {
            LogX.i(TAG, "slave limited state");
            return true;
        }

        if (StateManager.SLAVE_PRELOAD_STATE.equals(state)) {
            LogX.i(TAG, "slave preload state");
            return true;
        }

        return false;
    }

    /**
     * 判断当前是否为副卡
     *
     * @return true-副卡状态 false-其他状态
     */
    public static boolean isSlaveState() {
        // Slave state is the register state plus the serving states (normal, limited, preload).
        State state = VSimManager.getInstance().getVSimState();
        if (StateManager.SLAVE_REGISTER_STATE.equals(state)) {
            LogX.i(TAG, "slave normal state");
            return true;
        }
        return isSlaveServingState();
    }

    /**
     * 判断当前是否为副卡工作状态
     *
     * @return true-副卡状态 false-其他状态
     */
    public static boolean isSlaveWorkState() {
        // Unlike isSlaveServingState, preload does not count here.
        State state = VSimManager.getInstance().getVSimState();
        if (StateManager.SLAVE_NORMAL_STATE.equals(state)) {
            LogX.i(TAG, "slave normal state");
            return true;
        }

        if (StateManager.SLAVE_LIMITED_STATE.equals(state)) {
            LogX.i(TAG, "slave limited state");
            return true;
        }

        return false;
    }


    /**
     * 判断当前是否为副卡预加载状态
     *
     * @return true-副卡预加载状态，否则false
     */
    static boolean isSlavePreloadState() {
        State state = VSimManager.getInstance().getVSimState();
        if (StateManager.SLAVE_PRELOAD_STATE.equals(state)) {
            LogX.i(TAG, "slave preload state");
            return true;
        }

        return false;
    }

    /**
     * Clears the pending card download confirm and the sync master flag that VSimManager keeps in
     * memory and in the sp (VSimManagerCleanerHubInfo).
     */
    public static class VSimManagerCleaner implements DataCleaner {
        @Override
        public boolean clean() {
            // Clears the pending confirm under the confirm lock, then the sync-master flag through
            // setNeedSyncMaster, so memory and storage end up matching.
            VSimManager manager = getInstance();
            synchronized (manager.mConfirmLock) {
                manager.mNeedConfirm = false;
                manager.mLastImsi = "";
                manager.mLastSmid = "";
                VSimSpManager.getInstance().saveConfirmInfo(false, "", "");
            }
            manager.setNeedSyncMaster(false);
            return true;
        }

        @NonNull
        @Override
        public String getName() {
            return "VSimManagerCleaner";
        }
    }

    /**
     * Data update entry of the system parameters (UpdateParamsResidentItemHubInfo): valid for the
     * parameter interval (key "1", 5 days by default) after the last applied update, as
     * shouldUpdateParams counts it. The update takes the parameters-only way of updateMasterParams,
     * with its time constraints, as AutoExePrepare does.
     */
    public static class UpdateParamsResidentItem implements DataUpdateItem {
        @NonNull
        @Override
        public String getItemName() {
            return "UpdateParamsResidentItem";
        }

        @Override
        public long getValidUntil() {
            // Example: a period of 86400 makes the item valid until the last upgrade time plus
            // 86,400,000 ms.
            Integer period = Hive.INST.route(ConfigurableService.class).getConfigurable(SyncConfig.class)
                    .getPeriod().get(String.valueOf(1));
            return VSimSpManager.getInstance().getMasterUpgradeTime()
                    + (period == null ? 5L * 24 * 3600 * 1000 : period * 1000L);
        }

        @Override
        public void tryUpdate() {
            // Asynchronous refresh with time limits, so the checks in shouldUpdateParams still
            // apply.
            getInstance().updateMasterParams(true, 2, false, EntranceType.UPDATE_DARK_SWITCH_ENTRANCE);
        }
    }

    /**
     * Data update entry of the master parameters (UpdateMasterParamsResidentItemHubInfo): valid for
     * the master parameter interval (key "6", 7 days by default) after the last update, as
     * shouldUpdateMasterParams counts it. The update takes the master-only way of
     * updateMasterParams, as checkMasterParameters does, with its time constraints.
     */
    public static class UpdateMasterParamsResidentItem implements DataUpdateItem {
        @NonNull
        @Override
        public String getItemName() {
            return "UpdateMasterParamsResidentItem";
        }

        @Override
        public long getValidUntil() {
            // Example: without a configured period the item stays valid for 7 days (604,800,000
            // ms) after the last master update.
            Integer period = Hive.INST.route(ConfigurableService.class).getConfigurable(SyncConfig.class)
                    .getPeriod().get(String.valueOf(6));
            return VSimSpManager.getInstance().getUpdateMasterParamsTime()
                    + (period == null ? 7L * 24 * 3600 * 1000 : period * 1000L);
        }

        @Override
        public void tryUpdate() {
            // Asynchronous and time-limited, so shouldUpdateMasterParams can still skip the
            // request.
            getInstance().updateMasterParams(true, 2, false, EntranceType.SYNC_SLAVE_FAIL_ENTRANCE);
        }
    }
}
