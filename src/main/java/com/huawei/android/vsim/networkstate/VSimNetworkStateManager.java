/*
 * Tracks the data connection of the virtual SIM with a state machine that runs on its own handler
 * thread, and reports network status to listeners. An idle state sits above connect, disconnect
 * and disconnect-judge states, and preCheck chooses among them from the quality switch, the VSIM
 * service status and the device's connectivity. While connected, signal samples are averaged over
 * a 30-second wait window, and drops in quality are held back by a shake timer before they are
 * reported. Each report is serialized to JSON, saved into the WeakNetInfo config, sent to AIDL
 * listeners and posted on EventBus.
 */
package com.huawei.android.vsim.networkstate;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateManager;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.basestatemachine.BaseStateMachine;
import com.huawei.skytone.base.basestatemachine.state.BaseState;
import com.huawei.skytone.base.basestatemachine.state.IBaseState;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.weak.WeakNetInfo;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.model.network.NetStatusNotifyInfo;
import com.huawei.skytone.support.data.model.network.NetWorkQuality;
import com.huawei.skytone.support.data.model.network.NetworkQualityDesc;
import com.huawei.skytone.support.data.model.network.OperatorNetworkQuality;
import com.huawei.skytone.support.data.model.network.SignalInterference;
import com.huawei.skytone.support.data.model.network.SignalLength;
import com.huawei.skytone.support.utils.NetworkModeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * vsim networkStateManger
 *
 */
public class VSimNetworkStateManager extends BaseStateMachine {
    /**
     * Handled in every state through BaseNetworkState.processMessage; obj is an
     * OperatorNetworkQuality, or null for the idle and disconnect reports.
     */
    public static final int NOTIFY_UI = 8; // notify ui to update view

    /**
     * The idle state answers this with preCheck(false), which re-derives the target state from the
     * current connectivity.
     */
    public static final int CONNECTED = 0; // vsim network is connected

    /**
     * The idle state runs preCheck(false) for it; the disconnect state only logs it and marks it
     * handled.
     */
    public static final int DISCONNECTED = 1; // vsim network is not connected

    /**
     * disconnect judge state
     **/
    public static final int UNSTABLE_TIMEOUT = 2; // vsim network is not stable due to network disconnected

    /**
     * Handled by the idle state with preCheck(false), so a VSIM service status other than 203 or
     * 204 moves the machine back to idle.
     */
    public static final int VSIM_STATE_CHANGED = 3;

    /**
     * Consumed by the connect state; obj must be a Bundle carrying a SignalStrength under the key
     * "signal".
     */
    public static final int SIGNAL_STRENGTH_CHANGE = 4;

    /**
     * Consumed by the connect state; obj must be a Bundle carrying the new name under
     * "OPERATOR_NAME".
     */
    public static final int OPERATOR_NAME_CHANGED = 5;

    /**
     * Posted 30 seconds after the connect state starts a wait window. It is sent again at once if
     * a signal change finds that the wall-clock deadline has already passed.
     */
    public static final int CONNECT_WAITING_TIMEOUT = 6;

    /**
     * Posted when a debounce period ends; the delay is (signalDetectionCount - 1) *
     * signalDetectionInterval seconds.
     */
    public static final int CONNECT_SHAKE_TIMEOUT = 7;

    /** 需要重新估算 **/
    public static final int CONFIG_CHANGE = 9;
    /**
     * Also passed as the owner tag when the disconnect-judge state registers its alarm.
     */
    private static final String TAG = "VSimNetworkStateManager";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed and
     * started machine.
     */
    private static volatile VSimNetworkStateManager sInstance = null;

    /**
     * Only the value 1 enables tracking; preCheck sends the machine to idle for any other value.
     * It is reloaded on CONFIG_CHANGE.
     */
    private int qualitySwitch;

    /**
     * Quality thresholds from the signal-level config, passed to NetworkQualityEstimator and
     * NetWorkQuality.valueOf to map scores to levels.
     */
    private NetworkQualityDesc[] mDescs;

    /**
     * A single instance of each state is held for the machine's lifetime, so field values inside
     * the connect state survive until its exit() clears them.
     */
    private NetworkIdleState mIdleState = new NetworkIdleState();

    private NetworkConnectState mConnectState = new NetworkConnectState();

    private NetworkDisconnectState mDisconnectState = new NetworkDisconnectState();

    private NetworkDisconnectJudgeState mDisconnectJudgeState = new NetworkDisconnectJudgeState();

    private VSimNetworkStateManager(Looper looper) {
        super(TAG, looper);
        // add state list
        addState(mIdleState);
        // The three working states are each added with the idle state as the second argument, and
        // idle is added first so it exists when they reference it.
        addState(mConnectState, mIdleState);
        addState(mDisconnectState, mIdleState);
        addState(mDisconnectJudgeState, mIdleState);
        // init state
        setInitialState(mIdleState);

        // Loads the thresholds and the switch inside the constructor, so both are set before
        // getInstance calls start() and the first message is handled.
        configNetworkQualityDescAndSwitch();
    }

    /**
     * 获取实例
     *
     * @return VSimNetworkStateManager
     */
    public static VSimNetworkStateManager getInstance() {
        // Double-checked locking: only the first caller creates the handler thread and the
        // machine; later callers return the published instance.
        if (sInstance == null) {
            synchronized (VSimNetworkStateManager.class) {
                if (sInstance == null) {
                    HandlerThread handlerThread = new HandlerThread("AreaStatemachine");
                    handlerThread.start();
                    // HandlerThread.getLooper blocks until the thread has prepared its looper, so
                    // the machine never receives a null looper.
                    Looper looper = handlerThread.getLooper();
                    VSimNetworkStateManager vSimNetworkStateManager = new VSimNetworkStateManager(looper);
                    // The machine is started before it is assigned to sInstance, so no caller can
                    // post to a machine that has not been started.
                    vSimNetworkStateManager.start();
                    sInstance = vSimNetworkStateManager;
                }
            }
        }
        return sInstance;
    }

    /**
     * Package-level entry point for the other classes of this package; obj becomes Message.obj,
     * which the states cast to Bundle or OperatorNetworkQuality.
     */
    void postMessage(int what, Object obj) {
        LogX.d(TAG, "postMessage msg:  " + what);
        sendMessage(obtainMessage(what, obj));
    }

    void postMessage(int what) {
        sendMessage(what, null);
    }

    /**
     * Reads the radio network type of the VSIM subscription and returns its display name. On a 2G
     * type it also overwrites the passed quality with UNKNOWN_NETWORK, changing the caller's
     * object in place.
     */
    static String getNetMode(OperatorNetworkQuality operatorNetworkQuality) {
        int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();

        int networkType = Hive.INST.route(ApProxyService.class).getNetworkType(subId);
        if (operatorNetworkQuality != null && is2G(networkType)) {
            operatorNetworkQuality.setNetWorkQuality(NetWorkQuality.UNKNOWN_NETWORK);
        }
        return NetworkModeUtil.getNetworkModeName(networkType);
    }

    /**
     * A null quality object, or one without a NetWorkQuality, counts as stable, so the idle and
     * disconnect reports are never marked unstable.
     */
    public static boolean isNetworkStable(OperatorNetworkQuality operatorNetworkQuality) {
        if (operatorNetworkQuality == null) {
            return true;
        }
        NetWorkQuality netWorkQuality = operatorNetworkQuality.getNetWorkQuality();
        return netWorkQuality == null || netWorkQuality.isStable();
    }

    /**
     * Expects the config service to return a WeakNetInfo with a signal level. It runs from the
     * constructor and again on each CONFIG_CHANGE, replacing mDescs with a fresh array each time.
     */
    private void configNetworkQualityDescAndSwitch() {
        WeakNetInfo weakNetInfo =
            Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class);
        Logger.d(TAG, "weakNetInfo :" + GsonWrapper.toJSONString(weakNetInfo));
        List<NetworkQualityDesc> networkQualityDescList = weakNetInfo.getSignalLevel().getDescList();
        mDescs = networkQualityDescList.toArray(new NetworkQualityDesc[networkQualityDescList.size()]);
        qualitySwitch = weakNetInfo.getSignalLevel().getNetworkQualitySwitch();
    }

    /**
     * Builds a status snapshot on demand from the quality last saved in config, not from the
     * connect state's live samples. With Wi-Fi connected it reports weak-net type 0, the fake
     * Wi-Fi state and BSSID, and text 1. Otherwise it reports type 1 with the text and code of the
     * current state.
     */
    public NetStatusNotifyInfo getWeakNetInfo() {
        NetStatusNotifyInfo netStatusNotifyInfo = new NetStatusNotifyInfo();
        WeakNetInfo weakNetInfo = Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class);
        OperatorNetworkQuality operatorNetworkQuality = weakNetInfo.getNetWorkQuality();
        netStatusNotifyInfo.setNetMode(getNetMode(operatorNetworkQuality));
        netStatusNotifyInfo.setOperatorNetworkQuality(operatorNetworkQuality);
        if (NetworkUtils.isWifiConnected()) {
            netStatusNotifyInfo.setWifiStatus(FakeWifiStateManager.instance().getState().getID());
            netStatusNotifyInfo.setWeakNetType(0);
            netStatusNotifyInfo.setBssid(FakeWifiStateManager.instance().getFakeData().getBssId());
            netStatusNotifyInfo.setWeakNetContent(WeakNetInfo.queryWeakNetText(1, weakNetInfo));
        } else {
            String weakNetContent = "";
            // If the current state is not a BaseNetworkState, the content stays empty and no
            // network code is set.
            BaseNetworkState currentState = ClassCastUtils.cast(getCurrentState(), BaseNetworkState.class);
            if (currentState != null) {
                weakNetContent = currentState.getWeakNetContent(operatorNetworkQuality);
                netStatusNotifyInfo.setNetworkCode(currentState.getNetworkCode(operatorNetworkQuality));
            }
            netStatusNotifyInfo.setWeakNetType(1);
            netStatusNotifyInfo.setWeakNetContent(weakNetContent);
        }
        LogX.d(TAG, "getWeakNetInfo info:  " + GsonWrapper.toJSONString(netStatusNotifyInfo));
        return netStatusNotifyInfo;
    }

    /**
     * Only these five radio types count as 2G; any other type leaves the quality untouched in
     * getNetMode.
     */
    private static boolean is2G(int networkType) {
        return networkType == TelephonyManager.NETWORK_TYPE_GPRS
            || networkType == TelephonyManager.NETWORK_TYPE_EDGE
            || networkType == TelephonyManager.NETWORK_TYPE_CDMA
            || networkType == TelephonyManager.NETWORK_TYPE_1xRTT
            || networkType == TelephonyManager.NETWORK_TYPE_IDEN;
    }

    /**
     * The root state, and the initial one. Its reports carry network code 0 from the base class
     * and empty text.
     */
    class NetworkIdleState extends BaseNetworkState {

        @Override
        public void enter() {
            super.enter();
            // Queues a NOTIFY_UI with no quality. notifyUi then saves a null quality, and because
            // isNetworkStable(null) is true, the saved notify state becomes 0.
            sendMessage(NOTIFY_UI);
        }

        @Override
        public boolean processMessage(Message msg) {
            boolean handled = true;
            switch (msg.what) {
                case VSIM_STATE_CHANGED:
                case CONNECTED:
                case DISCONNECTED:
                    preCheck(false);
                    break;
                case CONFIG_CHANGE:
                    updateQualitySwitch();
                    break;
                default:
                    handled = false;
                    break;
            }
            // Anything this state does not handle falls to BaseNetworkState, which handles only
            // NOTIFY_UI.
            return handled ? handled : super.processMessage(msg);
        }

        /**
         * mDescs is always reloaded, but the state is re-evaluated only when the switch changes.
         * For example, a switch going from 1 to 0 moves the machine to idle, while changed
         * thresholds alone trigger no re-check.
         */
        private void updateQualitySwitch() {
            int oldSwitch = qualitySwitch;
            configNetworkQualityDescAndSwitch();
            if (oldSwitch != qualitySwitch) {
                preCheck(false);
            }
        }

        @Override
        protected String getWeakNetContent(OperatorNetworkQuality operatorNetworkQuality) {
            return "";
        }

        @Override
        public String getName() {
            return "NetworkIdleState";
        }
    }

    /**
     * Active while the VSIM has data. It turns signal samples into reported quality using a wait
     * window after a new SIM, immediate reports for rises, and a debounce for drops.
     */
    class NetworkConnectState extends BaseNetworkState {
        /**
         * Id of the VSIM last seen connected, persisted through NetworkStateSp so that re-entering
         * with the same SIM skips the wait window.
         */
        private String enableSimId = "";

        /**
         * Wall-clock twin of the pending CONNECT_WAITING_TIMEOUT; 0 means no wait window is
         * running.
         */
        private long waitTargetTime = 0;

        /**
         * Wall-clock twin of the pending CONNECT_SHAKE_TIMEOUT; 0 means no debounce is running.
         */
        private long shakeTargetTime = 0;

        /**
         * Last quality that was reported or accepted; null until the first valid sample arrives.
         */
        private OperatorNetworkQuality currentQuality = null;

        /**
         * Newest lower-quality sample held during a debounce; it is reported only if the debounce
         * runs out.
         */
        private OperatorNetworkQuality shakeQualityCache = null;

        /**
         * Samples gathered during the wait window, which onWaitTimeout averages.
         */
        private List<OperatorNetworkQuality> operatorNetworkQualities = new ArrayList<>();

        /**
         * Code 1 for a stable quality, including null; 4 when NetWorkQuality.isStable() is false.
         */
        @Override
        protected int getNetworkCode(OperatorNetworkQuality operatorNetworkQuality) {
            if (isNetworkStable(operatorNetworkQuality)) {
                return 1;
            } else {
                return 4;
            }
        }

        /**
         * With the same SIM as the saved id, it estimates once and reports right away. If that
         * estimate is null, nothing is reported and currentQuality stays null, so the next valid
         * signal change is reported directly. With a new SIM or an empty saved id, it opens a
         * 30-second wait window seeded with one immediate estimate.
         */
        @Override
        public void enter() {
            super.enter();
            enableSimId = NetworkStateSp.instance.getEnableId();
            String vSimId = VSimStatus.getEnableSimId();
            if (!StringUtils.isEmpty(enableSimId) && enableSimId.equals(vSimId)) {
                OperatorNetworkQuality operatorNetworkQuality = estimateNetWorkQuality(mDescs);
                if (operatorNetworkQuality == null) {
                    Logger.w(TAG, "enter: netWorkQuality is null");
                    return;
                }
                currentQuality = operatorNetworkQuality;
                sendMessage(NOTIFY_UI, operatorNetworkQuality);
            } else {
                // 等待一定时间，获取更准确的网络质量
                requestWaitTimer();
                // 马上估算一次网络质量
                OperatorNetworkQuality operatorNetworkQuality = estimateNetWorkQuality(mDescs);
                if (operatorNetworkQuality != null) {
                    operatorNetworkQualities.add(operatorNetworkQuality);
                }
                enableSimId = vSimId;
                // Persisting the id here means a later exit and re-entry with the same SIM takes
                // the direct-report branch above.
                NetworkStateSp.instance.saveEnableId(enableSimId);
            }
        }

        /**
         * Resets every timer and cache so the next entry starts fresh. Saving a null quality
         * clears the stored value and sets notify state 0.
         */
        @Override
        public void exit() {
            super.exit();
            cancelWaitTimer();
            cancelShakeTimer();
            currentQuality = null;
            operatorNetworkQualities.clear();
            shakeQualityCache = null;
            saveNetWorkQuality(null);
        }

        private void requestWaitTimer() {
            Logger.d(TAG, "requestWaitTimer");
            // The delayed message and the deadline stored below must stay paired; cancelWaitTimer
            // clears both.
            sendMessageDelayed(CONNECT_WAITING_TIMEOUT, 30000L);
            waitTargetTime = System.currentTimeMillis() + 30000L;
        }

        private void cancelWaitTimer() {
            Logger.d(TAG, "cancelWaitTimer");
            removeMessages(CONNECT_WAITING_TIMEOUT);
            waitTargetTime = 0;
        }

        private void requestShakeTimer(int count, long intervalSecondLong) {
            Logger.d(TAG, "requestShakeTimer count:" + count + " interval: " + intervalSecondLong);
            // For example, count 3 and interval 5 give (3 - 1) * 5 * 1000 = 10000 ms. A count of 1
            // gives a delay of 0.
            long timeoutMills = (count - 1) * intervalSecondLong * 1000L;
            sendMessageDelayed(CONNECT_SHAKE_TIMEOUT, timeoutMills);
            shakeTargetTime = System.currentTimeMillis() + timeoutMills;
        }

        private void cancelShakeTimer() {
            Logger.d(TAG, "cancelShakeTimer");
            removeMessages(CONNECT_SHAKE_TIMEOUT);
            shakeTargetTime = 0;
        }

        /**
         * A target of 0 means no timer, so it never counts as expired.
         */
        private boolean isTimeout(long timeout) {
            return timeout > 0 && System.currentTimeMillis() > timeout;
        }

        @Override
        public boolean processMessage(Message message) {
            Logger.i(TAG, getName() + " processMessage: " + message.what);
            boolean handled = true;
            switch (message.what) {
                case SIGNAL_STRENGTH_CHANGE:
                    // If the deadline has passed but the delayed message is still pending, it
                    // fires the timeout now. The sample below still sees hasMessage true and joins
                    // the list before the queued timeout averages it.
                    if (isTimeout(waitTargetTime)) {
                        waitTargetTime = 0;
                        Logger.i(TAG, getName() + " wait is timeout, waitTargetTime");
                        sendMessage(CONNECT_WAITING_TIMEOUT);
                    }

                    if (isTimeout(shakeTargetTime)) {
                        shakeTargetTime = 0;
                        Logger.i(TAG, getName() + " shake is timeout, shakeTargetTime");
                        sendMessage(CONNECT_SHAKE_TIMEOUT);
                    }
                    handleSignalChanged(ClassCastUtils.cast(message.obj, Bundle.class));
                    break;
                case CONNECT_WAITING_TIMEOUT:
                    onWaitTimeout();
                    break;
                case CONNECT_SHAKE_TIMEOUT:
                    onShakeTimeout();
                    break;
                case OPERATOR_NAME_CHANGED:
                    handleOperatorNameChanged(ClassCastUtils.cast(message.obj, Bundle.class));
                    break;
                default:
                    handled = false;
                    break;
            }
            return handled ? handled : super.processMessage(message);
        }

        /**
         * Reports the held lower sample once a drop has lasted the whole debounce period; with no
         * held sample it reports nothing.
         */
        private void onShakeTimeout() {
            cancelShakeTimer();
            if (shakeQualityCache == null) {
                Logger.i(TAG, getName() + "netWorkShakeQualityCache is null");
                return;
            }
            currentQuality = shakeQualityCache;
            shakeQualityCache = null;
            sendMessage(NOTIFY_UI, currentQuality);
        }

        /**
         * An empty sample list leaves currentQuality unchanged, which is still null after a fresh
         * entry, so the next signal change reports directly.
         */
        private void onWaitTimeout() {
            cancelWaitTimer();
            if (ArrayUtils.isEmpty(operatorNetworkQualities)) {
                LogX.d(TAG, "onAlarm: operatorNetworkQualities is empty");
                return;
            }
            LogX.d(TAG, "onAlarm: operatorNetworkQualities size " + operatorNetworkQualities.size());
            OperatorNetworkQuality averageNetworkQuality = calAverageNetworkQuality(operatorNetworkQualities);
            operatorNetworkQualities.clear();
            currentQuality = averageNetworkQuality;
            sendMessage(NOTIFY_UI, currentQuality);
        }

        /**
         * Averages the quality, interference and signal-length scores by rounding each mean, and
         * maps the results back through valueOf. For example, quality scores 3, 4 and 4 give
         * round(11 / 3.0) = 4. The mode comes from the last sample, and the operator name comes
         * from the current VSIM subscription.
         */
        private OperatorNetworkQuality calAverageNetworkQuality(List<OperatorNetworkQuality> operatorNetworkQualities) {
            OperatorNetworkQuality averageNetworkQuality;
            int scoreSum = 0;
            int timeSum = 0;
            int interferenceSum = 0;
            int mode = 0;
            for (OperatorNetworkQuality eachOperatorNetworkQuality : operatorNetworkQualities) {
                LogX.d(TAG, "calAverageNetworkQuality: eachOperatorNetworkQuality: "
                    + GsonWrapper.toJSONString(eachOperatorNetworkQuality));
                // Each sample must carry non-null quality, interference and length parts for these
                // sums.
                scoreSum += eachOperatorNetworkQuality.getNetWorkQuality().getScore();
                interferenceSum += eachOperatorNetworkQuality.getSignalInterference().getScore();
                timeSum += eachOperatorNetworkQuality.getSignalLength().getScore();
                mode = eachOperatorNetworkQuality.getMode();
            }
            averageNetworkQuality = new OperatorNetworkQuality();
            averageNetworkQuality.setOperatorName(Hive.INST.route(VSimUtilService.class).getOperatorName(
                    Hive.INST.route(ApProxyService.class).getVSimSubId()))
                .setMode(mode).setNetWorkQuality(
                    NetWorkQuality.valueOf(Math.round(scoreSum * 1.0f / operatorNetworkQualities.size()), mDescs))
                .setSignalInterference(SignalInterference.valueOf(Math.round(interferenceSum * 1.0f / operatorNetworkQualities.size())))
                .setSignalLength(SignalLength.valueOf(Math.round(timeSum * 1.0f / operatorNetworkQualities.size())));
            LogX.i(TAG, "calAverageNetworkQuality: averageNetworkQuality: "
                + GsonWrapper.toJSONString(averageNetworkQuality));
            return averageNetworkQuality;
        }

        /**
         * Invalid or missing signals are dropped without touching any timer or cache.
         */
        private void handleSignalChanged(Bundle bundle) {
            if (bundle == null) {
                return;
            }

            SignalStrength signal = bundle.getParcelable("signal");
            if (Logger.isSupportDebug()) {
                Logger.d(TAG, getName() + " handleSignalChanged:  signal: " + signal);
            }
            NetworkQualityEstimator networkQualityEstimator = new NetworkQualityEstimator(signal, mDescs);
            if (!networkQualityEstimator.isSignalValid()) {
                Logger.w(TAG, getName() + " handleSignalChanged: signal is invalid");
                return;
            }

            // A change in radio mode from the current quality counts as a refresh. It bypasses
            // both the wait window and the debounce so that the new mode is reported at once.
            boolean isRefresh = currentQuality != null
                && currentQuality.getMode() != networkQualityEstimator.getSignalStrengthWrapper().getMode();
            final OperatorNetworkQuality operatorNetworkQuality = networkQualityEstimator.getOperatorNetworkQuality();
            LogX.d(TAG, getName() + "handleSignalChanged: " + GsonWrapper.toJSONString(operatorNetworkQuality));

            // Inside the wait window, a sample from the same mode is only collected; the average
            // is reported when the window ends.
            if (hasMessage(CONNECT_WAITING_TIMEOUT) && !isRefresh) { // 在等待策略中
                Logger.d(TAG, getName() + " in wait process");
                if (operatorNetworkQuality != null) {
                    operatorNetworkQualities.add(operatorNetworkQuality);
                }
                return;
            }

            Logger.d(TAG, getName() + " isForceRefresh:" + isRefresh);

            if (isRefresh) {
                cancelShakeTimer();
                cancelWaitTimer();
            }

            // After a refresh, or when nothing has been reported yet, the sample becomes current
            // and is reported directly.
            if (isRefresh || currentQuality == null) { // 刷新或第一次赋值
                currentQuality = operatorNetworkQuality;
                sendMessage(NOTIFY_UI, currentQuality);
                return;
            }

            NetWorkQuality netWorkQuality = networkQualityEstimator.getNetWorkQuality();
            // During a debounce, an equal or better sample ends it and is reported. A worse sample
            // replaces the held one, so the timeout reports the newest drop.
            if (hasMessage(CONNECT_SHAKE_TIMEOUT)) { // 在防抖策略中
                Logger.d(TAG, getName() + " in shake process");
                // 新的网络质量不低于当前的网络质量
                if (netWorkQuality.compare(currentQuality.getNetWorkQuality()) >= 0) {
                    cancelShakeTimer();
                    currentQuality = operatorNetworkQuality;
                    sendMessage(NOTIFY_UI, currentQuality);
                } else {
                    shakeQualityCache = operatorNetworkQuality;
                }
                return;
            }

            int compareResult = netWorkQuality.compare(currentQuality.getNetWorkQuality());
            LogX.i(TAG,
                getName() + " handleSignalChanged: cache is here and compare to network quality: " + compareResult);

            // A rise is reported at once. A drop starts a debounce with the configured count and
            // interval. An equal level replaces currentQuality silently, with no notification.
            if (compareResult > 0) { // 高于 直接通知
                currentQuality = operatorNetworkQuality;
                sendMessage(NOTIFY_UI, currentQuality);
            } else if (compareResult < 0) { // 低于保留，开始防抖
                WeakNetInfo weakNetInfo =
                    Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class);
                shakeQualityCache = operatorNetworkQuality;
                int signalDetectionInterval = weakNetInfo.getSignalDetectionInterval();
                int signalDetectionCount = weakNetInfo.getSignalDetectionCount();
                requestShakeTimer(signalDetectionCount, signalDetectionInterval);
            } else { // 等于，使用最新的
                currentQuality = operatorNetworkQuality;
            }
        }

        /**
         * Compares the new operator name with the name in the saved quality. When they differ, the
         * saved quality is sent again unchanged through NOTIFY_UI, which re-notifies listeners and
         * saves it again. With no saved quality, nothing happens.
         */
        private void handleOperatorNameChanged(Bundle msgData) {
            if (msgData == null) {
                Logger.w(TAG, "handleOperatorNameChanged: bundle is null");
                return;
            }

            String dataOperatorName = msgData.getString("OPERATOR_NAME");

            OperatorNetworkQuality operatorNetworkQuality =
                Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class).getNetWorkQuality();
            if (operatorNetworkQuality == null
                || StringUtils.equals(operatorNetworkQuality.getOperatorName(), dataOperatorName)) {
                return;
            }
            Logger.i(TAG, "handleOperatorNameChanged: cur operator name not equal " + "with cache network operator "
                + "name");
            sendMessage(NOTIFY_UI, operatorNetworkQuality);
        }

        /**
         * Reads the current SignalStrength of the VSIM subscription and returns null when it is
         * missing or the estimator judges it invalid.
         */
        private OperatorNetworkQuality estimateNetWorkQuality(NetworkQualityDesc[] qualityDescs) {
            Logger.i(TAG, getName() + " getNetWorkQuality: get network quality from tel phone");
            int mainSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
            SignalStrength signalStrength = Hive.INST.route(ApProxyService.class).getSignalStrength(mainSubId);

            if (signalStrength == null) {
                Logger.w(TAG, getName() + " getNetWorkQuality: signalStrength is null");
                return null;
            }

            if (Logger.isSupportDebug()) {
                Logger.d(TAG, getName() + " getNetWorkQuality signalStrength:  " + signalStrength);
            }

            NetworkQualityEstimator networkQualityEstimator = new NetworkQualityEstimator(signalStrength, qualityDescs);
            OperatorNetworkQuality operatorNetworkQuality;
            if (networkQualityEstimator.isSignalValid()) {
                Logger.i(TAG, "getNetWorkQuality: signal is valid");
                operatorNetworkQuality = networkQualityEstimator.getOperatorNetworkQuality();
            } else {
                Logger.i(TAG, "getNetWorkQuality: signal is invalid");
                operatorNetworkQuality = null;
            }
            return operatorNetworkQuality;
        }

        @Override
        public String getName() {
            return "NetworkConnectState";
        }
    }

    /**
     * Entered when there is no data on mobile, either directly or after the judge period. Its
     * reports carry code 3 and text 4.
     */
    class NetworkDisconnectState extends BaseNetworkState {
        @Override
        public boolean processMessage(Message message) {
            Logger.i(TAG, getName() + " processMessage: " + message.what);
            boolean handled = true;
            switch (message.what) {
                // A repeated DISCONNECTED is only logged here and marked handled; no re-check runs
                // in this state.
                case DISCONNECTED:
                    LogX.i(TAG, "NetworkDisconnectState: " + DISCONNECTED);
                    break;
                default:
                    handled = false;
                    break;
            }
            return handled ? handled : super.processMessage(message);
        }

        /**
         * Replaces the base rule without calling it. Every disconnect report stamps the notify
         * time and stores notify state 3; the quality itself was already set by
         * saveNetWorkQuality.
         */
        @Override
        protected void updateNotifyState(WeakNetInfo weakNetInfo, OperatorNetworkQuality operatorNetworkQuality) {
            weakNetInfo.setLastWeakNetNotifyTime(System.currentTimeMillis());
            weakNetInfo.setLastNotifyState(3);
        }

        @Override
        protected String getWeakNetContent(OperatorNetworkQuality operatorNetworkQuality) {
            WeakNetInfo weakNetInfo =
                Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class);
            return WeakNetInfo.queryWeakNetText(4, weakNetInfo);
        }

        /**
         * Queues a report with no quality, so listeners receive code 3 and text 4, and the saved
         * quality becomes null.
         */
        @Override
        public void enter() {
            super.enter();
            sendMessage(NOTIFY_UI);
        }

        @Override
        protected int getNetworkCode(OperatorNetworkQuality operatorNetworkQuality) {
            return 3;
        }

        @Override
        public String getName() {
            return "NetworkDisconnectState";
        }
    }

    /**
     * A grace period for a lost connection on mobile. On entry it arms an alarm whose length comes
     * from the configured timeout in seconds. When the alarm fires, preCheck(true) forces the
     * disconnect state if data is still down. Leaving earlier, for example on reconnect, cancels
     * the alarm in exit().
     */
    class NetworkDisconnectJudgeState extends BaseNetworkState {
        /**
         * The same action string is used to request and to cancel the alarm, pairing the two
         * calls.
         */
        private static final String disconnectAction = "slave_network_disconnect_ACTION";

        private final VSimCommonTimer.OnVSimAlarmListener alarmListener = new VSimCommonTimer.OnVSimAlarmListener() {
            @Override
            public void onAlarm() {
                LogX.d(TAG, NetworkDisconnectJudgeState.this.getName() + "handler timeout");
                // The alarm only posts a message, so the check itself runs on the machine's
                // handler thread.
                sendMessage(UNSTABLE_TIMEOUT);
            }
        };

        /**
         * 注册定时器
         */
        private void setDisconnectUnstableTimeout() {
            long timeout = VSimSpManager.getInstance().getDisconnectUnstableTimeout() * 1000L;
            VSimCommonTimer.getInstance()
                .requestAlarmManagerTimer(1, timeout, TAG, alarmListener,
                    disconnectAction);
        }

        /**
         * 取消定时器
         */
        private void cancelDisconnectUnstableTimeout() {
            VSimCommonTimer.getInstance().cancelAlarmManagerTimer(alarmListener, disconnectAction);
        }

        @Override
        public void enter() {
            super.enter();
            setDisconnectUnstableTimeout();
        }

        @Override
        public void exit() {
            super.exit();
            cancelDisconnectUnstableTimeout();
        }

        @Override
        public boolean processMessage(Message message) {
            Logger.i(TAG, getName() + " processMessage: " + message.what);
            boolean handled = true;
            switch (message.what) {
                case UNSTABLE_TIMEOUT:
                    // The true flag makes preCheck pick the disconnect state instead of
                    // re-entering this judge state.
                    preCheck(true);
                    break;
                default:
                    handled = false;
                    break;
            }
            return handled ? handled : super.processMessage(message);
        }

        @Override
        protected int getNetworkCode(OperatorNetworkQuality operatorNetworkQuality) {
            // Code 2. This state posts no NOTIFY_UI of its own and uses the base text rule.
            return 2;
        }

        @Override
        public String getName() {
            return "NetworkDisconnectJudgeState";
        }
    }

    /**
     * Preference store for the id of the last connected VSIM under the key "enableId". The default
     * empty string counts as no saved id, which sends the connect state down its wait-window path.
     */
    static class NetworkStateSp extends BaseSpManager {
        private static final NetworkStateSp instance = new NetworkStateSp("NetworkStateSp");

        NetworkStateSp(String type) {
            super(type, true);
        }

        public NetworkStateSp getInstance() {
            return instance;
        }

        public void saveEnableId(String id) {
            putString("enableId", id);
        }

        public String getEnableId() {
            return getString("enableId", "");
        }
    }

    /**
     * Shared behaviour of all four states: handling NOTIFY_UI, choosing the target state, and
     * building, saving and sending reports. Subclasses change only the code, the text and the
     * notify-state rules.
     */
    class BaseNetworkState extends BaseState {
        @Override
        public boolean processMessage(Message message) {
            boolean handled = false;
            if (message.what == NOTIFY_UI) {
                LogX.d(TAG, getName() + " : NOTIFY_UI  ");
                notifyUi(ClassCastUtils.cast(message.obj, OperatorNetworkQuality.class));
                handled = true;
            }
            return handled;
        }

        @Override
        public void enter() {
            LogX.i(TAG, "enter in " + getName());
        }

        @Override
        public void exit() {
            LogX.i(TAG, "exit in " + getName());
        }

        /**
         * Skipping a transition to the current state avoids an exit and re-entry, which would
         * reset the connect state's timers and samples and post another NOTIFY_UI.
         */
        protected void transitionIfChanged(IBaseState target) {
            if (getCurrentState() != target) {
                transitionTo(target);
            }
        }

        /**
         * Decision order: a switch other than 1, or a VSIM status other than 203 or 204, leads to
         * idle. Otherwise connected data leads to connect. Mobile without data leads to disconnect
         * when isTimeout is true or the configured timeout is 0 or less, and to disconnect-judge
         * otherwise. If none of these conditions holds, the state stays as it is.
         */
        void preCheck(boolean isTimeout) {
            if (qualitySwitch != 1) {
                transitionIfChanged(mIdleState);
                return;
            }

            int serviceStatus = Hive.INST.route(VSimCoreService.class).getService().getVSimStatus();
            LogX.i(TAG, "preCheck: " + serviceStatus);
            if (serviceStatus != 203
                && serviceStatus != 204) {
                transitionIfChanged(mIdleState);
            } else {
                if (NetworkUtils.isNetWorkConnected()) {
                    transitionIfChanged(mConnectState);
                } else if (NetworkUtils.isMobile()) {
                    // The stored timeout is in seconds; for example, 10 gives 10000 ms, and 0
                    // skips the judge state entirely.
                    long timeout = VSimSpManager.getInstance().getDisconnectUnstableTimeout() * 1000L;
                    if (isTimeout || timeout <= 0) {
                        LogX.i(TAG, getName() + "timeout is invalid, change to disconnect state");
                        transitionIfChanged(mDisconnectState);
                    } else {
                        transitionIfChanged(mDisconnectJudgeState);
                    }
                }
            }
        }

        /**
         * Returns text 3 only when the quality is below NORMAL_NETWORK; a null or unrated quality
         * gives an empty string.
         */
        protected String getWeakNetContent(OperatorNetworkQuality operatorNetworkQuality) {
            WeakNetInfo weakNetInfo =
                Hive.INST.route(ConfigurableService.class).getConfigurable(WeakNetInfo.class);
            if (operatorNetworkQuality != null) {
                NetWorkQuality netWorkQuality = operatorNetworkQuality.getNetWorkQuality();
                if (netWorkQuality != null && netWorkQuality.compare(NetWorkQuality.NORMAL_NETWORK) < 0) {
                    return WeakNetInfo.queryWeakNetText(3, weakNetInfo);
                }
            }
            return "";
        }

        /**
         * An unstable quality stamps the notify time and stores state 2. A stable or null quality
         * stores state 0 and leaves the last notify time as it was.
         */
        protected void updateNotifyState(WeakNetInfo weakNetInfo, OperatorNetworkQuality operatorNetworkQuality) {
            weakNetInfo.setNetWorkQuality(operatorNetworkQuality);
            if (!isNetworkStable(operatorNetworkQuality)) {
                LogX.d(TAG, getName() + "notifysave network is unstable");
                weakNetInfo.setLastWeakNetNotifyTime(System.currentTimeMillis());
                weakNetInfo.setLastNotifyState(2);
            } else {
                weakNetInfo.setLastNotifyState(0);
            }
        }

        /**
         * The code and text are computed before getNetMode, which can overwrite a 2G quality with
         * UNKNOWN_NETWORK. So the serialized and saved quality may show UNKNOWN while the code and
         * text reflect the earlier level. The report is saved before it goes to AIDL listeners and
         * EventBus.
         */
        private void notifyUi(OperatorNetworkQuality operatorNetworkQuality) {
            NetStatusNotifyInfo netStatusNotifyInfo = new NetStatusNotifyInfo();
            netStatusNotifyInfo.setWeakNetType(1);
            int networkCode = getNetworkCode(operatorNetworkQuality);
            netStatusNotifyInfo.setNetworkCode(networkCode);
            netStatusNotifyInfo.setWeakNetContent(getWeakNetContent(operatorNetworkQuality));
            netStatusNotifyInfo.setNetMode(getNetMode(operatorNetworkQuality));
            netStatusNotifyInfo.setOperatorNetworkQuality(operatorNetworkQuality);
            String notifyValue = GsonWrapper.toJSONString(netStatusNotifyInfo);
            LogX.d(TAG, getName() + "notifyValue: " + notifyValue);
            saveNetWorkQuality(operatorNetworkQuality);

            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onNetStatusChanged", notifyValue);
            EventBus.getDefault().post(netStatusNotifyInfo);
        }

        /**
         * Default code 0, used by the idle state.
         */
        protected int getNetworkCode(OperatorNetworkQuality operatorNetworkQuality) {
            return 0;
        }

        /**
         * Writes through the config service. The SaveAction sets the quality and then applies the
         * current state's updateNotifyState to the stored WeakNetInfo.
         */
        protected void saveNetWorkQuality(final OperatorNetworkQuality operatorNetworkQuality) {
            Hive.INST.route(ConfigurableService.class).saveConfigurable(WeakNetInfo.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    applyTo((WeakNetInfo) configurable);
                }

                public void applyTo(WeakNetInfo weakNetInfo) {
                    weakNetInfo.setNetWorkQuality(operatorNetworkQuality);
                    updateNotifyState(weakNetInfo, operatorNetworkQuality);
                }
            });
        }
    }
}
