/*
 * Receives system and telephony broadcasts through handleBroadcast, passes each action through a
 * chain of matcher methods, and turns matches into state-machine events on VSimManager, Dispatcher
 * messages, event-bus posts or direct calls on services looked up through Hive. It also keeps
 * phone-state listeners per slot or per subscription, a per-slot record of the last voice
 * registration state used to detect entering or leaving service, and a delayed timer task that
 * disables the virtual SIM after the user withdraws the agreement. The notify methods turn status
 * or data into JSON and push it to AIDL listeners through VSimCoreService; status changes fall
 * back to a permission-guarded broadcast. registerPhoneStateListener and
 * unregisterPhoneStateListener are meant to be called in pairs, and an atomic flag turns repeated
 * calls into no-ops.
 */
package com.huawei.android.vsim.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.ArrayMap;

import com.huawei.android.vsim.behaviour.record.OverseaRecorder;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.android.vsim.model.OverseasRecords;
import com.huawei.android.vsim.model.VSimInfo;
import com.huawei.android.vsim.qos.ConnectStatusTester;
import com.huawei.hive.core.Hive;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.skytone.base.concurrent.ThreadExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.base.utils.PlmnUtils;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.BroadcastUtils;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.ScreenUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.manualswitch.ManualSwitchConfig;
import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.model.constant.VSimConstant;
import com.huawei.skytone.model.vsim.EntranceType;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.notify.NotifyUtil;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.area.AreaStateService;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.dispatcher.MccChangedEvent;
import com.huawei.skytone.service.dispatcher.NetworkConnectEvent;
import com.huawei.skytone.service.dispatcher.ScreenEvent;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.service.vsim.VSimMainService;
import com.huawei.skytone.service.vsim.VSimSer;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.model.ExtTrafficInfo;
import com.huawei.skytone.support.data.model.IntelligenceSwitchData;
import com.huawei.skytone.support.data.sp.PrivacyInfoSpManager;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.event.busevent.ChargeEvent;
import com.huawei.skytone.support.notify.NotifyManager;
import com.huawei.skytone.support.utils.NetworkModeUtil;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ThreadExecutor so that submit() is available; this class submits only the status
 * notification that follows an MCC change, which keeps it off the broadcast path.
 */
public class VSimSerImpl extends ThreadExecutor implements VSimSer {
    private static final String TAG = "VSimServiceImpl";

    private static final String VSIM_STATUS_CHANGED_ACTION = "com.huawei.vsim.action.VSIM_STATUS_CHANGED";
    private static final String VSIM_EVENT_RPT_ACTION = "com.huawei.vsim.action.VSIM_EVENT_RPT";
    private static final String VSIM_DATA_STATUS_RPT_ACTION = "com.huawei.vsim.action.VSIM_DATA_STATUS_RPT";
    private static final String VSIM_PERMISSION = "com.huawei.skytone.permission.VSIM_BUSSINESS";
    /**
     * 20 * 60 * 1000 = 1,200,000 ms. handleScreenOn marks a screen-on as frequent when it comes
     * within this window of the persisted last screen-on time.
     */
    private static final long SCREEN_ON_TRIGGER_FREQUENCY = 20 * 60 * 1000L;
    /**
     * Written into several preference flags by onLostUiData to mark them as unset after the UI
     * data is lost.
     */
    private static final int INVALID_VALUE = -1;

    /**
     * Values of the "type" extra of the disable broadcast: TYPE_REASON_CL switches the virtual SIM
     * off at once, and TYPE_CLICK_DATA_BTN shows a confirmation dialog.
     */
    private static final int TYPE_REASON_CL = 1;
    private static final int TYPE_CLICK_DATA_BTN = 2;

    /**
     * Static, so all instances share it. It starts at 0, which lets the first throttled screen-on
     * pass, and is then set to the time of each screen-on that passes the one-hour limit in
     * handleScreenOn.
     */
    private static long lastScreenOnTime = 0;

    /**
     * The status value sent by the previous notifyVSimStatusChanged call, reported as "laststatus"
     * in the next one.
     */
    private int mLastStatus = 0;
    /**
     * Keys are slot indexes when isEmui10x() is false, and subscription ids when it is true, with
     * the extra key 999999 holding the listener for the virtual slot.
     */
    private ArrayMap<Integer, VSimPhoneStateListener> mPhoneStateListeners =
            new ArrayMap<>(0);
    /**
     * Set by registerPhoneStateListener and cleared by unregisterPhoneStateListener through
     * compareAndSet, so a second register or unregister in a row returns without acting.
     */
    private AtomicBoolean mPhoneStateListenerRegistered = new AtomicBoolean(false);
    /**
     * Volatile because registration assigns it inside a task posted to the main looper, while
     * unregisterPhoneStateListener may read and clear it from another thread.
     */
    private volatile SubscriptionManager.OnSubscriptionsChangedListener mSubscriptionsChangedListener;

    //Map<SlotId, state>
    private Map<Integer, Integer> mServiceStateMap = new HashMap<>();
    /**
     * Time of the last checkConn call. Because it starts at 0, the first retry after a failed
     * check always passes the 10-minute gate in handleCheckConn.
     */
    private long lastCheckConn = 0;

    /**
     * Stays 0 when no network is connected at construction. In that case "now minus 0" is always
     * far above 5000 ms, so no network change event is dropped.
     */
    private long initialTimestamp = 0;
    /**
     * Cleared on the first network change event that reaches negativeNetworkChangeEvent, whether
     * or not that event is dropped.
     */
    private AtomicBoolean firstTimeNetworkChangeEvent = new AtomicBoolean(true);
    /**
     * The pending delayed disable task. It is replaced on each agreement withdrawal and set back
     * to null once the task disables the SIM; every access is guarded by disableAgreementLock.
     */
    private HandleDisableAgreementTask disableAgreementTask;
    private final Object disableAgreementLock = new Object();

    protected VSimSerImpl() {
        // Passes 1, 1 to the ThreadExecutor base before any listener or flag setup runs.
        super(1, 1);
        setInitialTimestamp();
        initListeners();
        initSimChanged();

        // Slots 0, 1 and 2 start as out of service, so the first IN_SERVICE report for a slot
        // counts as a change. Slots outside these three have no entry, and
        // handleServiceStateAndRPChange ignores them.
        mServiceStateMap.put(0, ServiceState.STATE_OUT_OF_SERVICE);
        mServiceStateMap.put(1, ServiceState.STATE_OUT_OF_SERVICE);
        mServiceStateMap.put(2, ServiceState.STATE_OUT_OF_SERVICE);
    }

    private void setInitialTimestamp() {
        // Records the construction time only when a network is already up, so that the network
        // change broadcast that restates this connection can be recognized as stale.
        if (Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            initialTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * 判定首次network change事件是否可丢弃
     * @return boolean
     */
    private boolean negativeNetworkChangeEvent() {
        // compareAndSet lets only the first call see true, so only one event can ever be dropped.
        // For example, with construction at t=1000 ms and the first change at t=4000 ms, 3000 <
        // 5000 and the event is dropped; any later event passes.
        if (firstTimeNetworkChangeEvent.compareAndSet(true, false) &&
                (System.currentTimeMillis() - initialTimestamp) < 5000) {
            LogX.d(TAG, "first time network change event, less than 5 seconds after initial, negative");
            return true;
        }
        return false;
    }

    private void initListeners() {
        // When isEmui10x() is false, one listener is built for each slot up front and reused on
        // every registration. Otherwise the map stays empty until registerPhoneStateListener fills
        // it by subscription.
        if (!EmuiBuildVersion.isEmui10x()) {
            int slotCount = Hive.INST.route(VSimInterfaceService.class).getSlotCount();
            for (int i = 0; i < slotCount; i++) {
                mPhoneStateListeners.put(i, new VSimPhoneStateListener(i));
            }
        }
    }

    /**
     * 初始化SIM卡是否有变化，判定只有支持虚拟三卡和真实三卡才适用
     */
    private void initSimChanged() {
        LogX.i(TAG, "initSimChanged begin.");
        // The card-presence snapshot is taken only on triple-card platforms, and only once ever,
        // because the persisted flag survives restarts. checkSimChanged later compares against
        // this baseline.
        if (!PlatformUtils.isTripleCardPlatform()) {
            LogX.i(TAG, "not support virtual or real triple card");
            return;
        }

        VSimSpManager sp = VSimSpManager.getInstance();
        if (sp.isSimCardFlag()) {
            LogX.i(TAG, "already init sim flag");
            return;
        }
        // The flag is set before the presence values are stored, and only slots 0 and 1 are
        // recorded, matching the two slots that checkSimChanged accepts.
        sp.setSimCardFlag(true);
        sp.setSimCardChanged(0, Hive.INST.route(ApProxyService.class).hasIccCard(0));
        sp.setSimCardChanged(1, Hive.INST.route(ApProxyService.class).hasIccCard(1));
        LogX.i(TAG, "initSimChanged end.");
    }

    /**
     * Entry point for every received broadcast. A null intent or an intent without an action is
     * logged and ignored, so the handlers below can rely on both being present.
     */
    @Override
    public void handleBroadcast(Intent intent) {
        LogX.d(TAG, "handleBroadcast()");

        if (intent == null) {
            LogX.e(TAG, "intent is null.");
            return;
        }

        String action = intent.getAction();
        if (action == null) {
            LogX.e(TAG, "action is null");
            return;
        }

        handleBroadcastLogic(intent, action);
    }

    private void handleBroadcastLogic(Intent intent, String action) {
        // Boot completion is handled alone and returns at once. Every other action goes through
        // all the matchers in turn; each matcher ignores actions it does not know.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            LogX.d(TAG, "Boot compelete broadcast.");
            handleBootStartEvent();
            return;
        }

        //匹配网络相关的广播
        handleNetBroadcast(intent, action);

        //匹配vsim相关的广播
        handleVSimBroadcast(intent, action);

        //匹配SimState相关的广播
        handleSimStateBroadcast(intent, action);

        //匹配其他广播
        handleGeneralBroadcast(intent, action);

        //handle skytone广播
        handleSkytoneBroadcast(intent, action);

        handleBatteryChanged(intent, action);
    }

    private void handleBatteryChanged(Intent intent, String action) {
        // Only the battery-changed action is handled here. Its status extra defaults to
        // BATTERY_STATUS_UNKNOWN when it is missing and is posted unchanged as a ChargeEvent on
        // the default EventBus.
        if (!action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            return;
        }

        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        LogX.i(TAG, "Battery changed! Current status; " + status);
        EventBus.getDefault().post(new ChargeEvent(status));
    }

    private void handleNetBroadcast(Intent intent, String action) {
        // Both the platform and the vendor scan-complete actions are handled the same way.
        // dispatchEvent drops the event if the intent has no extras, while improveSlaveSource
        // still receives the action and intent.
        if (action.equals("android.intent.action.ACTION_NETWORK_SCAN_COMPLETE")
                || action.equals("com.huawei.vsim.action.NETWORK_SCAN_COMPLETE")) {
            LogX.d(TAG, "scan network compelete broadcast.");
            dispatchEvent(Event.TYPE.SCAN_COMPLETE, intent);
            VSimUtils.improveSlaveSource(action, intent);
            return;
        }

        // handleResident forwards a RESIDENT_NETWORK event only when the "resident" extra is a
        // legal PLMN.
        if (action.equals("com.huawei.vsim.action.SIM_RESIDENT_PLMN")) {
            LogX.d(TAG, "resident network broadcast.");
            handleResident(Event.TYPE.RESIDENT_NETWORK, intent);
            return;
        }

        if (action.equals("com.huawei.vsim.action.SIM_PLMN_SELINFO")) {
            LogX.d(TAG, "register result broadcast.");
            handleRegisterResult(intent);
            return;
        }

        // Because of short-circuit evaluation, negativeNetworkChangeEvent runs only for the two
        // network change actions, so no other broadcast can use up the first-event flag. These two
        // branches do not return, but the service-state checks that follow cannot match the same
        // action.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION) && !negativeNetworkChangeEvent()) {
            LogX.d(TAG, "network change broadcast.");
            handleNetworkChanged(intent);
        } else if (action.equals("com.huawei.vsim.intent.action.INNER_NETWORK_CHANGE") && !negativeNetworkChangeEvent()) {
            LogX.d(TAG, "android N network change broadcast.");
            // The "isconnect" extra defaults to false, so an inner network change without it takes
            // the disconnect path. handleNetworkConnected does not read its intent, which is why
            // null is passed.
            if (intent.getBooleanExtra("isconnect", false)) {
                handleNetworkConnected(null);
            } else {
                handleNetworkDisConnect();
            }
        }

        // A platform service-state change and a vendor registered-PLMN change share one handler,
        // which rewrites the vendor action before passing it on.
        if (action.equals("android.intent.action.SERVICE_STATE")) {
            LogX.d(TAG, "ACTION_SERVICE_STATE broadcast.");
            handleServiceStateAndRPChange(intent);
            return;
        }

        if (action.equals("com.huawei.vsim.action.VSIM_REG_PLMN_CHANGED")) {
            LogX.d(TAG, "ACTION_REG_PLMN_CHANGED broadcast.");
            handleServiceStateAndRPChange(intent);
            return;
        }
    }

    private void handleVSimBroadcast(Intent intent, String action) {
        // Traffic broadcasts go through a root check, the privacy check and a state filter in
        // handleTraffics before they reach the state machine.
        if (action.equals("com.huawei.vsim.action.SIM_TRAFFIC")) {
            LogX.d(TAG, "traffic broadcast.");
            handleTraffics(intent);
            return;
        }

        // Both reject-info actions go to handleUEFailed, which keeps only one specific error code.
        if (action.equals("com.huawei.vsim.action.SIM_REJINFO_ACTION") ||
                action.equals("com.huawei.vsim.action.REJINFO_ACTION")) {
            LogX.d(TAG, "UE failed broadcast.");
            handleUEFailed(intent);
            return;
        }

        if (action.equals("com.huawei.vsim.action.TIMERTASK_EXPIRED_ACTION")) {
            LogX.d(TAG, "timer broadcast.");
            dispatchEvent(Event.TYPE.TIMER_EXPIRED, intent);
            return;
        }

        // handleElectrified sends a status notification only while the state machine is in its
        // closed state.
        if (action.equals("com.huawei.vsim.action.VSIM_SUCCESS_ELECTRIFIED")) {
            LogX.d(TAG, "vsim success electrified");
            handleElectrified();
            return;
        }

        if (action.equals("com.huawei.vsim.action.DISABLE_VSIM_ACTION")) {
            handleDisableReq(intent);
            return;
        }

        // When the service becomes ready, SYNC_STATE is queued before REJUDGE_REJECT, so the UI
        // gets the current registration state before any recovery from a reject state runs.
        if (action.equals("com.huawei.vsim.action.VSIM_SERVICE_READY")) {
            LogX.i(TAG, "need sync state");
            //同步状态机注册状态至UI
            VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.SYNC_STATE, null));
            //尝试跳出reject状态
            LogX.i(TAG, "Try recover from reject state.");
            VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.REJUDGE_REJECT, null));
            return;
        }

        if (action.equals("com.huawei.vsim.action.DIAL_FAILED_ACTION")) {
            LogX.i(TAG, "ps dial failed");
            dispatchEvent(Event.TYPE.PS_FAILED, intent);
            return;
        }
    }

    private void handleSimStateBroadcast(Intent intent, String action) {
        // The four operator-name actions checked in isOperatorNameChanged all share
        // handleOperatorNameChanged, which reads the slot from the intent itself.
        if (isOperatorNameChanged(action)) {
            LogX.d(TAG, "slot network update broadcast.");
            handleOperatorNameChanged(intent);
            return;
        }

        // The platform SIM state action and both virtual-SIM state actions share one handler. That
        // handler tells a real absence of the virtual slot apart from every other case.
        if (action.equals("android.intent.action.SIM_STATE_CHANGED") ||
                action.equals("android.intent.action.VSIM_STATE_CHANGED") ||
                action.equals("com.huawei.vsim.action.VSIM_STATE_CHANGED")) {
            LogX.d(TAG, "vsim state changed broadcast.");
            handleStateChangedEvent(intent);
            return;
        }
    }

    private void handleGeneralBroadcast(Intent intent, String action) {
        if (action.equals(Intent.ACTION_SCREEN_ON)) {
            handleScreenOn();
            return;
        }

        if (action.equals(Intent.ACTION_USER_PRESENT)) {
            LogX.d(TAG, "user present.");
            // User-present sends only the screen-on dialog message, without the scan, throttling
            // and reporting that handleScreenOn performs.
            sendScreenOnEvent();
            return;
        }

        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
            LogX.d(TAG, "screen off! then handleScreenOff.");
            Dispatcher.instance().send(45, null);
            //发送息屏事件
            Hive.INST.route(EventService.class).send(new ScreenEvent(false));
            return;
        }

        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            LogX.i(TAG, "ui package remove");
            handleUninstallAPK(intent);
            return;
        }

        // Any package being added or replaced refreshes the version statistics; the package name
        // is not checked.
        if (action.equals(Intent.ACTION_PACKAGE_REPLACED) || action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            StatisticalTable.getInstance().onStatistVersionInfo();
            return;
        }

        if (action.equals(Intent.ACTION_PACKAGE_DATA_CLEARED)) {
            LogX.i(TAG, "ui package data cleared");
            handleClearDataAPK(intent);
            return;
        }

        // After the Dispatcher message, the state is synced only outside the China region.
        if (action.equals(Intent.ACTION_USER_UNLOCKED)) {
            LogX.i(TAG, "notify user unlocked .");
            Dispatcher.instance().send(5, null);
            if (!Hive.INST.route(RegionService.class).isRegionChina()) {
                VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.SYNC_STATE, null));
            }
            return;
        }

        if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
            LogX.i(TAG, "wifi ap state changed");
            StatisticalTable.getInstance().onStatisticalWifiState();
            if (intent != null) {
                Bundle bundle = new Bundle();
                // The AP state is forwarded under the same key, with 0 when the extra is missing.
                bundle.putInt("wifi_state", intent.getIntExtra("wifi_state", 0));
                Dispatcher.instance().send(61, bundle);
            }
            return;
        }

        if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
            // The airplane state is read from the system when the broadcast is handled rather than
            // from the intent, and is mapped to the event for entering or leaving airplane mode.
            if (Hive.INST.route(SysApiService.class).isAirModeOn()) {
                //进入飞行模式处理
                VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.AIRPLANE_MODE, null));
            } else {
                //退出飞行模式处理
                VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.EXIT_AIRPLANE_MODE, null));
            }
            return;
        }
    }

    private void handleSkytoneBroadcast(Intent intent, String action) {
        // The agreement withdrawal does not disable the SIM at once; handleUserDisableAgreement
        // schedules a delayed check.
        if (action.equals("com.huawei.skytone.DISABLE_USER_AGREEMENT_ACTION")) {
            LogX.i(TAG, "user disable agreement");
            handleUserDisableAgreement();
            return;
        }

        // Timer broadcasts are passed to their owners: the area state judge timeout, a connection
        // check event and the preload network state machine timer.
        if (action.equals("com.huawei.skytone.AREA_STATE_TIMER")) {
            LogX.i(TAG, "area state timeout");
            Hive.INST.route(AreaStateService.class).sendStateJudgeTimeout();
            return;
        }

        if (action.equals("com.huawei.skytone.DO_NET_CHECK")) {
            LogX.i(TAG, "do net check");
            VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.DO_CONNECTION_CHECK,
                    null));
            return;
        }

        if (action.equals("com.huawei.skytone.PRELOAD_NET_TIMER")) {
            LogX.i(TAG, "preload net timeout");
            VSimNetLifeStateMachine.getInstance().timerExpired();
            return;
        }
    }

    private void handleUninstallAPK(Intent intent) {
        // For a package URI the scheme-specific part is the package name. Only removal of the UI
        // package is acted on.
        Uri uri = intent.getData();
        if (uri == null) {
            LogX.e(TAG, "uri is null");
            return;
        }
        String pkgName = uri.getSchemeSpecificPart();
        LogX.i(TAG, "uninstall: " + pkgName);
        if ("com.huawei.hiskytone".equals(pkgName)) {
            // 如果都没有apk了，清除工信部同意标识等状态信息 && 如果都没有apk了，VSim的所有通知栏消息清除
            if (!VSimPackageUtils.isUiAppExist()) {
                onLostUiData();
                NotifyUtil.dismissAll();
            }

            // When the reported version string is "0", the version statistics are reported after a
            // delay instead of at once.
            if ("0".equals(PackageUtils.getPackageVersion("com.huawei.hiskytone"))) {
                // 版本号为0时延时2分钟后上报
                LogX.i(TAG, "Current ui version is 0! Delay 2 mins.");
                StatisticalTable.getInstance().onStatistVersionInfoDelay();
            } else {
                StatisticalTable.getInstance().onStatistVersionInfo();
            }
        }
    }

    private void handleClearDataAPK(Intent intent) {
        // Clearing the UI package data resets the same stored state as a full removal and
        // dismisses one specific notification, but does not check whether other UI apps exist.
        Uri uri = intent.getData();
        if (uri == null) {
            LogX.e(TAG, "uri is null");
            return;
        }
        String pkgName = uri.getSchemeSpecificPart();
        LogX.i(TAG, "clear data: " + pkgName);
        if ("com.huawei.hiskytone".equals(pkgName)) {
            onLostUiData();
            SupportInterface.getInstance().dismissNotify(110, 6);
        }
    }

    /**
     * 数据被清除，只能通过卸载apk或者清除数据的时候调用
     */
    private void onLostUiData() {
        //删掉工信部新同意标识
        SupportSpManager.getInstance().setNewUserAgreement(INVALID_VALUE);

        //清除通知开关状态
        VSimSpManager.getInstance().setNotifySwitchStatus(INVALID_VALUE);

        //清除各项权益开关状态
        SupportSpManager.getInstance().saveTravelService(INVALID_VALUE);
        SupportSpManager.getInstance().saveNetworkAbility(INVALID_VALUE);

        //清理自动更新
        SupportSpManager.getInstance().setAutoUpgradeVSim(INVALID_VALUE);

        //清理后台服务
        SupportSpManager.getInstance().setAllowBackgroundService(INVALID_VALUE);

        //清理智能切换上报数据
        SupportSpManager.getInstance().setIntelliSwitchReportData(new IntelligenceSwitchData());

        //清理免费流量使用标识
        SupportSpManager.getInstance().setFreeTrafficAgree(1);
        SupportSpManager.getInstance().setFreeTrafficNeedRetry(false);

        //重置状态
        VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.RESET_STATE, null));

        //非中国区域清除隐私协议信息
        if (!Hive.INST.route(RegionService.class).isRegionChina()) {
            PrivacyInfoSpManager.getInstance().clearAll();
        }

        //停止VSim服务
        Intent service = new Intent(ContextUtils.getApplicationContext().getApplicationContext(), Hive.INST.route(VSimCoreService.class).
                getVSimClass());
        ContextUtils.getApplicationContext().stopService(service);
    }

    private void handleBootStartEvent() {
        // On a device in the low-convert three-card mode (as reported by isVsimULOnlyMode), slot
        // rule changes are not checked at boot.
        if (Hive.INST.route(ApProxyService.class).isVsimULOnlyMode()) {
            LogX.i(TAG, "Three card, low convert no need to process Slot rule change, ignore.");
            return;
        }

        //开机后检查软卡槽与物理卡位是否变化
        int vsimSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        // An invalid subscription id stops the check only while the switch is on. With the switch
        // off, the id, valid or not, is passed to handleSoftSlotHardCardChange.
        if (VSimSpManager.getInstance().isSwitchOn() && !VSimUtils.isValidSlotId(vsimSubId)) {
            LogX.e(TAG, "subId from ap is invalid. subid:" + vsimSubId);
            return;
        }

        VSimUtils.handleSoftSlotHardCardChange(vsimSubId);
    }

    private boolean isOperatorNameChanged(String action) {
        // Matches the operator-name actions for the first two physical slots and both forms of the
        // virtual slot action. Any other action returns false.
        if (action.equals("android.intent.action.ACTION_DSDS_SUB1_OPERATOR_CHANGED")) {
            LogX.d(TAG, "slot 1 operator name change");
            return true;
        }

        if (action.equals("android.intent.action.ACTION_DSDS_SUB2_OPERATOR_CHANGED")) {
            LogX.d(TAG, "slot 2 operator name change");
            return true;
        }

        if (action.equals("android.provider.Telephony.SPN_STRINGS_UPDATED_VSIM")) {
            LogX.d(TAG, "slot 3 operator name change");
            return true;
        }

        if (action.equals("com.huawei.vsim.action.SPN_STRINGS_UPDATED_VSIM")) {
            LogX.d(TAG, "slot 3 operator name change new action");
            return true;
        }

        return false;
    }

    private boolean isNeedScan() {
        // Periodic scanning is wanted only in the master register, master normal and slave
        // register states; every other state, including null, returns false.
        LogX.i(TAG, "isNeedScan begin");
        State state = VSimManager.getInstance().getVSimState();
        if (StateManager.MASTER_REGISTER_STATE.equals(state)) {
            LogX.w(TAG, "master register state");
            return true;
        } else if (StateManager.MASTER_NORMAL_STATE.equals(state)) {
            LogX.w(TAG, "master normal state");
            return true;
        } else if (StateManager.SLAVE_REGISTER_STATE.equals(state)) {
            LogX.w(TAG, "slave register state");
            return true;
        }

        LogX.i(TAG, "isNeedScan end");
        return false;
    }

    private void handleResident(Event.TYPE event, Intent intent) {
        // An intent without extras, or a "resident" value that fails the PLMN check, is dropped;
        // otherwise the extras, wrapped in a SafeBundle, become the event payload.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogX.w(TAG, "bundle is null.");
            return;
        }

        SafeBundle safeBundle = new SafeBundle(bundle);
        String resident = safeBundle.getString("resident");
        if (!PlmnUtils.isLegalPlmn(resident)) {
            LogX.w(TAG, "plmn illegal, ignore.");
            return;
        }

        VSimManager.getInstance().handleEventAsync(new Event(event, safeBundle));
    }

    /**
     * 处理SIM_PLMN_SELINFO广播
     *
     * @param intent intent
     */
    private void handleRegisterResult(Intent intent) {
        // Only a "flag" of 1, a finished search, is handled. Then "res" 0 means success, and "res"
        // 1 means limited registration, split by getVsimType() 1 into master or 2 into slave. For
        // example flag=1, res=1 with type 2 sends SLAVE_REGISTER_LIMITED, while res=1 with any
        // other type sends nothing.
        final String flag = "flag";
        int complete = intent.getIntExtra(flag, -1);

        if (complete != 1) {
            LogX.d(TAG, "have not search network completely: " + complete);
            return;
        }
        LogX.d(TAG, "have search network completely: " + complete);

        final String res = "res";
        complete = intent.getIntExtra(res, -1);
        if (complete == 0) {
            dispatchEvent(Event.TYPE.REGISTER_SUCCESS, intent);
        } else if (complete == 1) {
            if (VSimStatus.getVsimType() == 1) {
                LogX.i(TAG, "handleRegisterResult master register limited");
                dispatchEvent(Event.TYPE.MASTER_REGISTER_LIMITED, intent);
            } else if (VSimStatus.getVsimType() == 2) {
                LogX.i(TAG, "handleRegisterResult slave register limited");
                dispatchEvent(Event.TYPE.SLAVE_REGISTER_LIMITED, intent);
            }
        } else {
            LogX.w(TAG, "register result exception: " + complete);
        }
    }

    /**
     * 注册失败处理
     *
     * @param intent intent
     */
    private void handleUEFailed(Intent intent) {
        // Only one specific error code continues. A missing or other code, or no current virtual
        // SIM PLMN, ends the handling.
        LogX.d(TAG, "handleUEFailed begin.");
        final String errCode = "errcode";
        int UECode = intent.getIntExtra(errCode, -1);
        if (65538 != UECode) {
            LogX.d(TAG, "not UE auth code, ignore.");
            return;
        }

        String vsimPlmn = VSimUtils.getVSimPlmn(false);
        if (vsimPlmn == null) {
            LogX.e(TAG, "plmn is null.");
            return;
        }
        // Yields 1 for master states, 2 for slave states and -1 otherwise. The slave IMSI stays an
        // empty string when there is no slave card info.
        int carType = getCurrentVSimType();
        String cardImsi = "";

        VSimInfo slaveInfo = Hive.INST.route(TaInterfaceService.class).getVSimInfo(2);
        if (slaveInfo != null) {
            LogX.i(TAG, "Slave vsimInfo is not null.");
            cardImsi = slaveInfo.getImsi();
        }

        final String cardType = "cardType";
        // The card type and IMSI are written into the intent before dispatchEvent copies its
        // extras, so the UE_FAILED payload carries them.
        intent.putExtra(cardType, carType);
        final String imsi = "cardImsi";
        intent.putExtra(imsi, cardImsi);

        dispatchEvent(Event.TYPE.UE_FAILED, intent);
        LogX.d(TAG, "handleUEFailed end.");
    }

    private int getCurrentVSimType() {
        // Maps the current state to a card type: the two master states give 1, the four slave
        // states (preload, register, normal, limited) give 2, and any other state gives -1.
        State curSate = VSimManager.getInstance()
                .getVSimState();
        if ((curSate == StateManager.MASTER_NORMAL_STATE)
                || (curSate == StateManager.MASTER_REGISTER_STATE)) {
            return 1;
        } else if ((curSate == StateManager.SLAVE_PRELOAD_STATE)
                || (curSate == StateManager.SLAVE_REGISTER_STATE)
                || (curSate == StateManager.SLAVE_NORMAL_STATE)
                || (curSate == StateManager.SLAVE_LIMITED_STATE)) {
            return 2;
        }
        return -1;
    }

    private boolean isMasterInSlot() {
        // True only in the master normal or master register state.
        State curState = VSimManager.getInstance().getVSimState();
        if (StateManager.MASTER_NORMAL_STATE.equals(curState)
                || StateManager.MASTER_REGISTER_STATE.equals(curState)) {
            LogX.i(TAG, "master in slot.");
            return true;
        }
        return false;
    }

    private void handleScanNetwork() {
        LogX.d(TAG, "handleScanNetwork begin.");
        // A scan is requested only when all of these hold: a master card is in the slot, both the
        // mobile and scan flags are set, and airplane mode is off. The first failed check returns.
        if (!isMasterInSlot()) {
            LogX.i(TAG, "not master in slot, ignore.");
            return;
        }

        VSimSpManager vSimSp = VSimSpManager.getInstance();
        if (!vSimSp.isMobileFlag()) {
            LogX.i(TAG, "no mobile flag.");
            return;
        }
        if (!vSimSp.isScanFlag()) {
            LogX.i(TAG, "no scan flag.");
            return;
        }
        if (Hive.INST.route(SysApiService.class).isAirModeOn()) {
            LogX.i(TAG, "air plane mode on.");
            return;
        }

        LogX.i(TAG, "have mobile and scan flag.");
        // The scan flag is cleared before the request is made, so each setting of the flag yields
        // at most one network scan.
        vSimSp.clearScanFlag();
        //调用Ap接口完成搜网操作
        Hive.INST.route(ApProxyService.class).getVsimAvailableNetworks();
        LogX.d(TAG, "handleScanNetwork end.");
    }

    private void handleStateChangedEvent(Intent intent) {
        LogX.d(TAG, "handleStateChangedEvent.");
        // The "ss" state string and the slot id, -1 when missing, come from the intent; the
        // Dispatcher message with the slot is sent for every state change, reloads included.
        String ss = intent.getStringExtra("ss");
        String slot = ApConstant.SLOT_KEY;
        int slotId = intent.getIntExtra(slot, -1);

        LogX.d(TAG, "SIM_STATUS_CHANGED slotId: " + slotId + ", state: " + ss);

        Bundle bundle = new Bundle();
        bundle.putInt(ApConstant.SLOT_KEY, slotId);
        Dispatcher.instance().send(67, bundle);

        final String vsimKey = "vsim";
        String reason = intent.getStringExtra(vsimKey);
        // A reload of the virtual SIM is not a real state change, so it skips both the card-change
        // check and the absent handling.
        if ("VSIM_RELOAD".equals(reason)) {
            LogX.d(TAG, "VSim reload, ignore.");
            return;
        }

        // Runs before the absent filter, so card insertions as well as removals on slots 0 and 1
        // are noticed.
        checkSimChanged(slotId);

        // From here on only an ABSENT state on a valid slot that is the virtual SIM slot and has
        // no ICC card counts as a real removal. It then resets the absent state and queues
        // SIM_ABSENT.
        if (!"ABSENT".equals(ss)) {
            LogX.d(TAG, "not absent sim state, no need to handle.");
            return;
        }

        VSimInterfaceService vSimInterfaceService = Hive.INST.route(VSimInterfaceService.class);
        if (!vSimInterfaceService.isSlotIdValid(slotId)) {
            LogX.d(TAG, "subId is invalid.");
            return;
        }

        //VSim模拟移除
        if (slotId != Hive.INST.route(ApProxyService.class).getVSimSubId()) {
            LogX.d(TAG, "not VSim event.");
            return;
        }

        if (Hive.INST.route(ApProxyService.class).hasIccCard(slotId)) {
            LogX.d(TAG, "not real absent state, ignore.");
            return;
        }

        VSimUtils.initInAbsentState();

        //处理absent事件
        LogX.i(TAG, "ready to syncVSimStateInAbsent.");
        VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.SIM_ABSENT, new SafeBundle(intent.getExtras())));
    }

    private void handleElectrified() {
        State vsimState = VSimManager.getInstance()
                .getVSimState();
        // Status code 103 is sent to the UI only in the closed state; in any other state the
        // broadcast is ignored.
        if (StateManager.CLOSED_STATE.equals(vsimState)) {
            LogX.d(TAG, "close state, notify the UI");
            notifyVSimStatusChanged(103);
        }
    }

    private void handleDisableReq(Intent intent) {
        LogX.i(TAG, "DisableReq, receive exit vsim message.");
        // A missing "type" extra gives -1 and, like any unknown value, is only logged.
        int type = intent.getIntExtra("type", -1);
        if (type == TYPE_REASON_CL) {
            LogX.w(TAG, "switch off vsim.");
            VSimManager.getInstance().disableVSimEx(true, 8);
        } else if (type == TYPE_CLICK_DATA_BTN) {
            showCloseVSimDialog();
        } else {
            LogX.w(TAG, "type is unkown: " + type);
        }
    }

    private void showCloseVSimDialog() {
        LogX.i(TAG, "showCloseVSimDialog");
        int subId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        // The dialog is shown only when the virtual SIM subscription id is 0, 1 or 2.
        if (subId < 0 || subId > 2) {
            LogX.e(TAG, "showCloseVSimDialog invaild subid !");
            return;
        }

        NotifyManager.ManualCloseVSim.showDialog();
    }

    private void handleScreenOn() {
        LogX.w(TAG, "screen on");
        // Screen-on work is throttled only when no virtual SIM subscription is enabled, the switch
        // is off and the device is not overseas. Otherwise every screen-on is fully processed.
        int cloudSimSlot = PlatformUtils.getVSimEnabledSubId();
        VSimMainService serviceInterface = Hive.INST.route(VSimMainService.class);

        Dispatcher instance = Dispatcher.instance();

        // 未开启VSim且不在境外时，限制亮屏处理频率
        boolean showDialog = cloudSimSlot < 0 && !serviceInterface.isSwitchOn() && !VSimStatus.isOverseas();
        if (showDialog) {
            long currentTime = System.currentTimeMillis();
            // Within one hour (3,600,000 ms) of the last accepted screen-on the event is dropped.
            // For example, last at 10:00 and now 10:30 gives 1,800,000 ms, so it returns. A
            // negative difference, from a clock moved back, is accepted and resets the time.
            if ((currentTime - lastScreenOnTime) <= 60 * 60 * 1000 && (currentTime - lastScreenOnTime) >= 0) {
                LogX.i(TAG, "screen on restraining");
                return;
            }

            lastScreenOnTime = currentTime;
            LogX.i(TAG, "screen on dispatch");
        }

        // 需要扫网时触发周期扫网
        if (isNeedScan()) {
            // PERIODIC_SCAN is queued before SCREEN_ON, so the state machine sees the scan request
            // first.
            VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.PERIODIC_SCAN, null));
        }
        VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.SCREEN_ON, null));
        logOverseasNetInfo(OverseasRecords.RecordType.SCREEN_ON);

        // 亮屏重复上报
        boolean screenFrequency = false;
        long currentTime = System.currentTimeMillis();
        // The persisted time advances only when more than 20 minutes have passed. With screen-ons
        // every 10 minutes starting at t=0, t=10 and t=20 are frequent (20 is not greater than
        // 20), and t=30 resets the window.
        if (currentTime - VSimSpManager.getInstance().getLastScreenOnTime() > SCREEN_ON_TRIGGER_FREQUENCY) {
            VSimSpManager.getInstance().setLastScreenOnTime(currentTime);
        } else {
            screenFrequency = true;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isScreenFrequency", screenFrequency);
        instance.send(1, bundle);

        //发送亮屏事件
        Hive.INST.route(EventService.class).send(new ScreenEvent(true));

        // The dialog message from sendScreenOnEvent is sent only when the screen is not locked; a
        // locked screen waits for the user-present broadcast.
        if (!ScreenUtils.isScreenLock()) {
            sendScreenOnEvent();
        } else {
            LogX.i(TAG, "screen on, but screen locked");
        }
    }

    private void sendScreenOnEvent() {
        Dispatcher instance = Dispatcher.instance();
        Bundle bundle = new Bundle();
        // Cached dialogs may be shown only when the device is not overseas.
        bundle.putBoolean("show_cache_dialog", !VSimStatus.isOverseas());
        instance.send(27, bundle);
    }

    private void checkSimChanged(int slotId) {
        LogX.i(TAG, "check sim changed begin");
        // Only slots 0 and 1 on triple-card platforms are checked, the same slots whose baseline
        // initSimChanged recorded.
        if (!PlatformUtils.isTripleCardPlatform()) {
            LogX.i(TAG, "not virtual or real triple card, ignore");
            return;
        }

        if (slotId != 0 && slotId != 1) {
            LogX.i(TAG, "not handle, slotId is: " + slotId);
            return;
        }

        if (isSimCardChanged(slotId)) {
            Hive.INST.route(VSimCoreService.class).notifyMessage(90024, "sim card changed");
        }

        LogX.i(TAG, "check sim changed end");
    }

    private boolean isSimCardChanged(int slotId) {
        VSimSpManager sp = VSimSpManager.getInstance();
        // A missing init flag is logged, but the comparison still runs against whatever value is
        // stored.
        if (!sp.isSimCardFlag()) {
            LogX.e(TAG, "init sim changed error");
        }

        boolean currentSimState = Hive.INST.route(ApProxyService.class).hasIccCard(slotId);
        // The XOR is true only when the stored and current presence differ. Storing the current
        // value means each insertion or removal is reported once; for example stored false and
        // current true returns true and stores true.
        if (sp.getSimCardChanged(slotId) ^ currentSimState) {
            LogX.i(TAG, "sim changed, id: " + slotId + ", hasCard: " + currentSimState);
            sp.setSimCardChanged(slotId, currentSimState);
            return true;
        } else {
            LogX.i(TAG, "sim not changed, id: " + slotId + ", hasCard: " + currentSimState);
            return false;
        }
    }

    private void handleOperatorNameChanged(Intent intent) {
        String plmnKey = "plmn";
        String plmn = intent.getStringExtra(plmnKey);

        String spnKey = "spn";
        String spn = intent.getStringExtra(spnKey);

        String showSpnKey = "showSpn";
        boolean showSpn = intent.getBooleanExtra(showSpnKey, false);

        String showPlmnKey = "showPlmn";
        boolean showPlmn = intent.getBooleanExtra(showPlmnKey, false);

        String slotKey = ApConstant.SLOT_KEY;
        int slotId = intent.getIntExtra(slotKey, -1);
        LogX.i(TAG, "OperatorNameChanged: slotId =" + slotId + ", show spn =" + showSpn +
                ", spn =" + spn + ", show plmn= " + showPlmn + ", plmn =" + plmn);

        // Only updates that show the PLMN continue, and then only for a valid slot with a PLMN
        // that is not empty and not the literal text "null".
        if (!showPlmn) {
            return;
        }

        VSimInterfaceService vSimInterfaceService = Hive.INST.route(VSimInterfaceService.class);
        if (!vSimInterfaceService.isSlotIdValid(slotId)) {
            LogX.e(TAG, "bad subscription");
            return;
        }

        if (StringUtils.isEmpty(plmn) || "null".equals(plmn)) {
            LogX.e(TAG, "bad display plmn");
            return;
        }

        // The name is stored for any valid slot, but only the virtual SIM slot forwards it.
        // filterInvalidName serves only as a check here, and the raw plmn is what gets sent.
        VSimStatus.setOperatorName(slotId, plmn);

        if (Hive.INST.route(ApProxyService.class).getVSimSubId() == slotId) {
            Logger.i(TAG, "handleOperatorNameChanged: start to send operator name changed");
            String networkName = NetworkModeUtil.filterInvalidName(plmn);
            if (StringUtils.isEmpty(networkName)) {
                Logger.i(TAG, "handleOperatorNameChanged: operator name invalid ");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("OPERATOR_NAME", plmn);
            Dispatcher.instance().send(65, bundle);
            Logger.i(TAG, "handleOperatorNameChanged: send operator name changed end");
        }
    }

    /**
     * 异步执行接收的广播
     *
     * @param type   事件类型
     * @param intent intent
     */
    private void dispatchEvent(Event.TYPE type, Intent intent) {
        // Intents without extras are dropped. Otherwise the extras, wrapped in a SafeBundle,
        // become the payload of an event queued asynchronously on VSimManager.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogX.w(TAG, "bundle is null.");
            return;
        }

        SafeBundle safeBundle = new SafeBundle(bundle);
        Event event = new Event(type, safeBundle);
        VSimManager.getInstance().handleEventAsync(event);
    }

    @Override
    public int getVSimStatus() {
        // Reports the status code of whatever state VSimManager holds now.
        return VSimManager.getInstance()
                .getVSimState()
                .getVSimStatus();
    }

    /**
     * 注册状态监控
     */
    public void registerPhoneStateListener() {
        // Registration either starts the prebuilt per-slot listeners or, when isEmui10x() is true,
        // builds listeners on the main thread for the virtual slot and for each active
        // subscription.
        LogX.d(TAG, "registerPhoneStateListener()");

        if (!mPhoneStateListenerRegistered.compareAndSet(false, true)) {
            LogX.d(TAG, "phone listener is already registered");
            return;
        }

        if (!EmuiBuildVersion.isEmui10x()) {
            for (VSimPhoneStateListener listener : mPhoneStateListeners.values()) {
                Hive.INST.route(ApProxyService.class).listen(listener, 321);
            }
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The virtual slot listener is bound to slot 2 and stored under the key
                    // 999999. updatePhoneStateListeners skips that key, so subscription changes
                    // never remove it.
                    LogX.i(TAG, "register vsim slot in Q");
                    // 虚拟卡监听使用卡槽2，以999999为键保存
                    VSimPhoneStateListener listener = new VSimPhoneStateListener(2);
                    mPhoneStateListeners.put(999999, listener);
                    Hive.INST.route(ApProxyService.class).listen(listener, 321);
                    registerListenersForAndroidQ();
                }
            });
        }
    }

    /**
     * Registers a subscription change callback that keeps the listener map in step with the active
     * subscriptions. It does nothing unless isEmui10x() is true.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void registerListenersForAndroidQ() {
        LogX.i(TAG, "registerListenersForAndroidQ");
        if (!EmuiBuildVersion.isEmui10x()) {
            LogX.i(TAG, "vsim slot is not on, do NOT register hard card listener");
            return;
        }

        final SubscriptionManager subscriptionManager =
                (SubscriptionManager) ContextUtils.getApplicationContext().
                        getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

        mSubscriptionsChangedListener = new SubscriptionManager.OnSubscriptionsChangedListener() {
            @Override
            public void onSubscriptionsChanged() {
                // Each change passes the current active subscription list, which may be null or
                // empty, to updatePhoneStateListeners.
                updatePhoneStateListeners(subscriptionManager.getActiveSubscriptionInfoList());
            }
        };
        subscriptionManager.addOnSubscriptionsChangedListener(mSubscriptionsChangedListener);
    }

    /**
     * Runs in two passes: first stop and remove listeners whose subscription is no longer active,
     * then add listeners for new subscriptions. For example map {999999, 3, 4} with active [4, 5]
     * ends as {999999, 4, 5}.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private void updatePhoneStateListeners(List<SubscriptionInfo> subscriptionInfos) {
        LogX.i(TAG, "update vsim PhoneStateListeners begin");

        // The keys are copied into a list so that the map can be changed while they are iterated.
        List<Integer> subIds = new ArrayList<>(mPhoneStateListeners.keySet());
        for (int i = 0; i < subIds.size(); i++) {
            int subId = subIds.get(i);
            // 虚拟卡单独逻辑，这里不做处理
            if (subId == 999999) {
                continue;
            }
            if (!contains(subscriptionInfos, subId)) {
                // 不在当前订阅列表中的监听先解注册
                LogX.i(TAG, "unregister listen for sub: " + subId);
                Hive.INST.route(ApProxyService.class).listen(mPhoneStateListeners.get(subId), PhoneStateListener.LISTEN_NONE);
                mPhoneStateListeners.remove(subId);
            }
        }

        // With no active subscriptions, only the virtual slot listener is left after the removal
        // pass.
        if (ArrayUtils.isEmpty(subscriptionInfos)) {
            LogX.i(TAG, "no valid sub id");
            return;
        }

        for (int i = 0; i < subscriptionInfos.size(); i++) {
            int subId = subscriptionInfos.get(i).getSubscriptionId();
            if (!mPhoneStateListeners.containsKey(subId)) {
                // New listeners are keyed by subscription id but bound to the SIM slot index from
                // the same SubscriptionInfo.
                VSimPhoneStateListener listener = new VSimPhoneStateListener(subscriptionInfos.get(i).getSimSlotIndex());
                Hive.INST.route(ApProxyService.class).listen(listener, 321);
                mPhoneStateListeners.put(subId, listener);
            }
        }
        LogX.i(TAG, "update vsim PhoneStateListeners end " + mPhoneStateListeners.size());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private boolean contains(List<SubscriptionInfo> subscriptionInfos, int subId) {

        // A null or empty list means no subscription matches, so every non-virtual listener is
        // removed.
        if (ArrayUtils.isEmpty(subscriptionInfos)) {
            return false;
        }

        boolean hasSubId = false;
        for (SubscriptionInfo info : subscriptionInfos) {
            if (subId == info.getSubscriptionId()) {
                hasSubId = true;
                break;
            }
        }
        return hasSubId;
    }

    /**
     * 注销状态监控
     */
    public void unregisterPhoneStateListener() {
        // Undoes registration in reverse order: remove the subscription callback, then stop every
        // listener and clear its cache.
        LogX.d(TAG, "unregisterPhoneStateListener()");

        if (!mPhoneStateListenerRegistered.compareAndSet(true, false)) {
            LogX.d(TAG, "phone listener is not yet registered");
            return;
        }

        SubscriptionManager.OnSubscriptionsChangedListener subListener = mSubscriptionsChangedListener;
        if (subListener != null) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) ContextUtils.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            subscriptionManager.removeOnSubscriptionsChangedListener(subListener);
            mSubscriptionsChangedListener = null;
        }

        for (VSimPhoneStateListener listener : mPhoneStateListeners.values()) {
            Hive.INST.route(ApProxyService.class).listen(listener, PhoneStateListener.LISTEN_NONE);
            listener.clearCache();
        }

        // 清除监听列表，重新注册时会重新添加
        if (EmuiBuildVersion.isEmui10x()) {
            mPhoneStateListeners.clear();
        }
    }

    private void handleNetworkChanged(Intent intent) {
        LogX.i(TAG, "handleNetworkChanged begin.");
        // The no-connectivity extra, false when missing, chooses between the lost and connected
        // handlers.
        boolean hasLostNet = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

        if (hasLostNet) {
            LogX.i(TAG, "network has lost.");
            handleNetworkDisConnect();
        } else {
            LogX.i(TAG, "network connected.");
            handleNetworkConnected(intent);
        }
        LogX.i(TAG, "handleNetworkChanged end.");
    }

    /**
     * 网络断开处理
     */
    private void handleNetworkDisConnect() {
        // Connectivity is checked again, so a loss on one network while another stays up does
        // nothing. Only a real loss restores Wi-Fi state, tries a network scan and sends the
        // Dispatcher message.
        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            LogX.i(TAG, "network not connected.");
            Hive.INST.route(VSimCoreService.class).notifyWifiRestore();

            handleScanNetwork();
            Dispatcher.instance().send(57, null);
        }
    }

    /**
     * 网络连接处理
     *
     * @param intent intent
     */
    private void handleNetworkConnected(Intent intent) {
        // If the network is not actually up, this does the same work as handleNetworkDisConnect
        // and returns; the connected work below runs only on a real connection.
        if (!Hive.INST.route(SysApiService.class).isNetworkConnected()) {
            LogX.i(TAG, "network not connected.");
            Hive.INST.route(VSimCoreService.class).notifyWifiRestore();

            handleScanNetwork();
            Dispatcher.instance().send(57, null);
            return;
        }

        Dispatcher.instance().send(2, null);
        Hive.INST.route(EventService.class).send(new NetworkConnectEvent(null));

        int vSimSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        // A dead slave is confirmed only when one is recorded and no virtual SIM subscription is
        // active.
        if (VSimSpManager.getInstance().hasDeadSlave() && vSimSubId < 0) {
            VSimManager.confirmDeadSlave();
        } else {
            LogX.i(TAG, "no dead slave to confirm");
        }

        if (Hive.INST.route(SysApiService.class).isWifiNetwork()) {
            logOverseasNetInfo(OverseasRecords.RecordType.WIFI_CONNECTION);
        } else {
            logOverseasNetInfo(OverseasRecords.RecordType.MOBILE_CONNECTION);
        }

        // The connection check runs before NETWORK_CHANGED is queued and the status notification
        // and master parameter update go out.
        handleCheckConn();

        LogX.i(TAG, "network connected.");
        Event connectEvent = new Event(Event.TYPE.NETWORK_CHANGED, new SafeBundle());
        //网络连接成功,发送至状态机
        VSimManager.getInstance().handleEventAsync(connectEvent);
        // 通知VSim状态变化
        Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
        VSimManager.getInstance().updateMasterParams(true, 2, false
                , EntranceType.NET_CHANGE_ENTRANCE);

        VSimManager.getInstance().confirmCardDownload();
        // The device root check runs only while the switch is on and the connection is mobile.
        if (VSimSpManager.getInstance().isSwitchOn() && Hive.INST.route(SysApiService.class).isMobileConnected()) {
            VSimManager.getInstance().checkDeviceRootAsync();
        }
    }

    /**
     * 移动网络连接时按需执行网络检测
     */
    private void handleCheckConn() {
        // Outside the slave serving state the pending first-check flag is cleared, so a check that
        // was due does not survive leaving that state.
        if (!VSimManager.isSlaveServingState()) {
            VSimStatus.setNeedCheckConn(false);
            return;
        }

        // Only network type 3 continues, which the log message describes as mobile.
        if (VSimUtils.getNetworkType() != 3) {
            LogX.i(TAG, "net work type is not mobile");
            return;
        }
        // The first APN change always checks and clears the flag. After that, a check runs only if
        // the last one failed and more than 10 minutes (600,000 ms) have passed; for example last
        // at 12:00, now 12:05 skips, and now 12:11 checks.
        if (VSimStatus.isNeedCheckConn()) {
            LogX.i(TAG, "first change apn, check if connected");
            checkConn();
            VSimStatus.setNeedCheckConn(false);
        } else if (!VSimStatus.isHasConnChecksuccess()) {
            //如果上一次不是首次连接APN检测，并且上次检测失败了，这次也执行一次。
            if ((System.currentTimeMillis() - lastCheckConn) > (10 * 60 * 1000)) {
                LogX.i(TAG, "not first change apn and last check failed");
                checkConn();
            } else {
                LogX.d(TAG, "last conn check less than 10 mins, do not check");
            }
        }
    }

    /**
     * 网络检测
     */
    private void checkConn() {
        // The timestamp is set before the state is read, so even a call made in a state matching
        // neither branch restarts the 10-minute retry window.
        lastCheckConn = System.currentTimeMillis();
        State state = VSimManager.getInstance().getVSimState();
        if (state == StateManager.SLAVE_PRELOAD_STATE) {
            ConnectStatusTester.dataStatusToSkytone();
        }

        if (state == StateManager.SLAVE_NORMAL_STATE
                || state == StateManager.SLAVE_LIMITED_STATE) {
            ConnectStatusTester.dataStatusToBAG();
        }
    }

    /**
     * 处理服务状态和注册plmn变化
     *
     * @param intent intent
     */
    private void handleServiceStateAndRPChange(Intent intent) {
        // Detects a slot entering service, leaving service, or staying in service while the
        // country MCC changes. On any of these it updates area and country state and sends MCC
        // events.
        LogX.i(TAG, "handleServiceStateAndRPChange from:" + intent.getAction() + " begin");

        // 检查是否允许隐私协议，不允许时关闭vsim
        checkIsAllowPrivacy();

        if (intent.getExtras() == null) {
            LogX.i(TAG, "intent.getExtras() is null!");
            return;
        }

        final String voiceRegState = "voiceRegState";
        // A missing voice state counts as IN_SERVICE and a missing slot as -1. The -1 slot, or any
        // slot not seeded in the constructor, has no last state and returns.
        int state = intent.getIntExtra(voiceRegState, ServiceState.STATE_IN_SERVICE);
        final String slot = ApConstant.SLOT_KEY;
        int slotId = intent.getIntExtra(slot, -1);

        LogX.i(TAG, "voiceRegState = " + state + " slot = " + slotId);
        Integer lastState = mServiceStateMap.get(slotId);
        if (null == lastState) {
            LogX.e(TAG, "ServiceState lastServiceState is invalid ! ");
            return;
        }

        // Leaving means the slot was IN_SERVICE and now is not. A slot that was already out of
        // service and stays out skips all work except storing the new state.
        boolean isLeavingService = (lastState == ServiceState.STATE_IN_SERVICE) &&
                (state != ServiceState.STATE_IN_SERVICE);
        boolean isInService = (state == ServiceState.STATE_IN_SERVICE);

        if (!isInService && !isLeavingService) {
            LogX.i(TAG, "the state is  NOT IN_SERVICE.quit!");
        } else {
            String uniqueMcc = VSimUtils.getUniqueMcc(false);
            String curCountryMcc = VSimStatus.getCurrentCountryMcc();
            // The MCC counts as changed only when a unique MCC is known and differs from the
            // stored current country MCC; a null unique MCC never counts as a change.
            boolean mccChanged = (uniqueMcc != null && !uniqueMcc.equals(curCountryMcc));
            Dispatcher.instance().send(52, null);

            // Example: slot 0 goes from OUT_OF_SERVICE to IN_SERVICE, so the state changed into
            // service and the block runs. A repeated IN_SERVICE with the same MCC skips the block,
            // leaving only the Dispatcher message above and the PLMN log below.
            if ((lastState != state && isInService) ||
                    isLeavingService || (isInService && mccChanged)) {
                LogX.i(TAG, "the state is IN_SERVICE, isMccChanged:" + mccChanged);

                // MCC变化时通知状态变化
                if (mccChanged) {
                    submit(getStatusChangeNotifyRunnable());
                }

                // 注册plmn变更按SERVICE_STATE处理
                if (intent.getAction().equals("com.huawei.vsim.action.VSIM_REG_PLMN_CHANGED")) {
                    intent.setAction("android.intent.action.SERVICE_STATE");
                }

                Hive.INST.route(AreaStateService.class).onServiceStateChange();
                VSimUtils.checkCountryChanged("", false);
                Bundle bundle = new Bundle();
                bundle.putString("mcc", uniqueMcc);
                bundle.putString("old_mcc", curCountryMcc);
                bundle.putBoolean("ischangemcc", mccChanged);
                Dispatcher.instance().send(7, bundle);
                // 发送mcc变更事件
                Hive.INST.route(EventService.class).send(new MccChangedEvent(bundle));
                VSimUtils.improveSlaveSource(intent.getAction(), intent);
            }

            if (isInService) {
                logOverseasNetInfo(OverseasRecords.RecordType.PLMN_CHANGED);
            }
        }

        // The new state is stored on every path that found a last state, whether or not any event
        // was sent.
        mServiceStateMap.put(slotId, state);
        LogX.i(TAG, "handleServiceStateAndRPChange from:" + intent.getAction() + " end");
    }

    private Runnable getStatusChangeNotifyRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                LogX.i(TAG, "the state is IN_SERVICE, notifyVSimStatusChanged");
                // Runs on the ThreadExecutor through submit() when the MCC changes, so the status
                // notification does not hold up the broadcast handler.
                Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
            }
        };
    }

    /**
     * 检查当前是否允许隐私状态，隐私状态无效需主动关闭vsim卡槽
     */
    private void checkIsAllowPrivacy() {
        // When privacy is not allowed and the virtual SIM subscription id is 0 to 2, meaning the
        // virtual SIM is active, it is disabled asynchronously with reason 11.
        boolean allow = PrivacyUtils.isAllowPrivacy();
        if (!allow) {
            int vSimSubId = Hive.INST.route(ApProxyService.class).getVSimSubId();
            if (vSimSubId >= 0 && vSimSubId <= 2) {
                LogX.e(TAG, "vsim is on ,but allowprivacy is false !");
                VSimManager.getInstance().disableVSimInnerAsync(true, 11);
            }
        }
    }

    /**
     * 流量变更处理
     *
     * @param intent intent
     */
    private void handleTraffics(Intent intent) {
        if (VSimStatus.isAllowCheckDeviceRoot()) {
           VSimManager.getInstance().checkDeviceRootAsync();
        }

        // The short-term timer is finished only when the broadcast flags itself as coming from
        // that timer, and this happens before any state filtering.
        if (intent.getBooleanExtra("isShortTermTimer", false)) {
            ShortTermTrafficTimer.getInstance().timerFinish();
        }

        // 检查是否允许隐私协议，不允许时关闭vsim
        checkIsAllowPrivacy();

        // Only the slave normal, preload and limited states forward the traffic event; the root
        // check, timer and privacy steps above run in every state.
        if (!isSlaveSuccessState()) {
            LogX.d(TAG, "no need to handle sim traffic broadcast for wrong state");
            return;
        }

        //处理上下行的流量变化，给业务处理
        dispatchEvent(Event.TYPE.SIM_TRAFFIC, intent);
    }

    private boolean isSlaveSuccessState() {
        // True only for the slave normal, preload and limited states; slave register and every
        // master state give false.
        State state = VSimManager.getInstance().getVSimState();

        if (StateManager.SLAVE_NORMAL_STATE.equals(state)) {
            return true;
        }

        if (StateManager.SLAVE_PRELOAD_STATE.equals(state)) {
            return true;
        }

        if (StateManager.SLAVE_LIMITED_STATE.equals(state)) {
            return true;
        }

        return false;
    }

    /**
     * 通知VSIM状态变化
     *
     * @param retValue retValue
     */
    public void notifyVSimStatusChanged(int retValue) {
        // For example, with a previous status of 0, calling with 103 sends newstatus 103 and
        // laststatus 0, then stores 103. "enablevsimtime" is the retry count plus one.
        LogX.d(TAG, "set from " + mLastStatus + " to " + retValue);

        try {
            JSONObject obj = new JSONObject();
            obj.put("newstatus", retValue);
            obj.put("laststatus", mLastStatus);
            obj.put("enablevsimtime", VSimManager.getInstance().getRetryTime() + 1);
            obj.put("cardtype", VSimManager.getInstance().getCardType());

            obj.put("slaveabnormal", VSimSpManager.getInstance().getSlaveNetStatus());
            obj.put("renewalflag", VSimSpManager.getInstance().getRenewalFlag());

            String orderId = VSimSpManager.getInstance().getOfflineOrderId();
            String couponId = VSimSpManager.getInstance().getOfflineCouponId();
            obj.put("offline_orderId", orderId);
            obj.put("offline_couponId", couponId);

            ManualSwitchConfig configurable =
                    Hive.INST.route(ConfigurableService.class).getConfigurable(ManualSwitchConfig.class);
            boolean inManualMode = configurable.isInManualProcess();
            obj.put("manual_switch", inManualMode);
            String manualOrderId = configurable.getManualOrderId();
            obj.put("manual_orderId", manualOrderId);

            String strValue = obj.toString();
            // When the AIDL notification reports no delivery (returns false), the same JSON is
            // broadcast to the UI package and restricted by VSIM_PERMISSION.
            if (!Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onVSimStatusChanged", strValue)) {
                LogX.i(TAG, "send Broadcast " + "VSimStatusChanged" + ":" + strValue);
                Intent intent = new Intent(VSIM_STATUS_CHANGED_ACTION);
                final int intentFlag = 0x00000020;
                intent.addFlags(intentFlag);
                final String vsimStatus = "VSimStatus";
                intent.putExtra(vsimStatus, strValue);
                BroadcastUtils.sendBroadcastToHiSkyTone(intent, VSIM_PERMISSION, "com.huawei.hiskytone");
            }
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when " + "onVSimStatusChanged" + ": ");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }

        // The status is stored even after a JSONException, so the next call reports this value as
        // the last status.
        mLastStatus = retValue;
    }

    /**
     * notifyDataFlowUpdate
     * @param traffic data flow
     */
    public void notifyDataFlowUpdate(long traffic) {
        // Delivered only through the AIDL listener, with no broadcast fallback.
        try {
            JSONObject obj = new JSONObject();
            obj.put("traffic", traffic);

            String strValue = obj.toString();
            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onDataFlowUpdated", strValue);
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when " + "onDataFlowUpdated" + ": ");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
    }

    /**
     * notifyNotifyChanged
     *
     * @param retValue notification change ret value
     */
    public void notifyNotifyChanged(int retValue) {
        // Sends the result value under "retvalue" to the notification-changed AIDL callback.
        try {
            JSONObject obj = new JSONObject();
            obj.put("retvalue", retValue);
            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onNotificationChanged", obj.toString());
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when " + "notifyStrategyUpdated");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
    }

    /**
     * notify Local Product List Updated
     */
    public static void notifyLocalProductListUpdated() {
        // Static, and sends a null payload, so listeners learn only that the local product list
        // changed.
        Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onLocalProductListUpdated", null);
    }

    public void notifySimInfoChanged() {
        Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onSimInfoUpdated", null);
    }

    /**
     * notifyManualSwitch
     *
     * @param retValue Manual Switch operation ret value
     */
    public void notifyManualSwitch(int retValue) {
        // Reports the manual switch result under "retvalue" to the manualSwitchResult AIDL
        // callback.
        try {
            JSONObject obj = new JSONObject();
            obj.put("retvalue", retValue);
            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("manualSwitchResult", obj.toString());
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when " + "notifyStrategyUpdated");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
    }

    /**
     * notifyStrategyUpdated
     *
     * @param extTrafficInfo data flow strategy
     */
    public void notifyStrategyUpdated(ExtTrafficInfo extTrafficInfo) {
        // A null traffic info is logged but an empty JSON object is still sent. Otherwise the
        // encoded info, rebuy policy, local usage, extended traffic and trial state are added.
        try {
            JSONObject obj = new JSONObject();
            if (extTrafficInfo != null) {
                obj.put("extTrafficInfo", extTrafficInfo.encode());
                obj.put("rebuyPolicy", new JSONObject()
                        .put("thorttlingNotifyThreshold",
                                VSimSpManager.getInstance().getThorttlingNotifyThreshold())
                        .put("rebuyTime", (VSimSpManager.getInstance().getRebuyTime())));
                obj.put("localUsed", new JSONObject().put("localUsedTraffic", extTrafficInfo.getLocalUsed()));
                obj.put("localNormalUsed", extTrafficInfo.getLocalNormalUsed());
                obj.put("extendTraffic", extTrafficInfo.getExtendTraffic());
                obj.put("isUsingTrial", FreeTrialManager.getInst().isUsingTrial());
            } else {
                LogX.e(TAG, "extTrafficInfo is null.");
            }
            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onStrategyUpdate", obj.toString());
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when " + "notifyStrategyUpdated");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
    }

    /**
     * notifyDataFlowLimit
     *
     * @param limit whether the data flow is limited
     */
    public void notifyDataFlowLimit(boolean limit) {
        try {
            JSONObject obj = new JSONObject();
            // Sends the limited flag to the data-flow-limited AIDL callback.
            obj.put("limit", limit);
            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onDataFlowLimited", obj.toString());
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when " + "onDataFlowLimited" + ": ");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
    }

    public void notifyDeviceStatus(int retValue) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("status", retValue);
            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onDeviceStatusChanged", obj.toString());
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when " + "onDeviceStatusChanged" + ": ");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
    }

    /**
     * 通知消息提示
     *
     * @param code notify code
     * @param desc notify desc
     */
    public void notifyMessage(int code, String desc) {
        // Sends a code and description to the onMessage callback; notifyQueryTravel and
        // notifyAvailableChange use the same callback with extra fields.
        LogX.d(TAG, "notifyMessage: " + code);
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", code);
            obj.put("desc", desc);
            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onMessage", obj.toString());
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when " + "onMessage" + ": ");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
    }

    public void notifyQueryTravel(int code, String desc, int srvCode, boolean showPayView, boolean showRedHot) {
        // The srvCode, pay-view and red-dot flags are sent as "srvCode", "suggestReq" and "redhot"
        // alongside the code and description.
        LogX.d(TAG, "notifyMessage: " + code);
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", code);
            obj.put("desc", desc);
            obj.put("srvCode", srvCode);
            obj.put("suggestReq", showPayView);
            obj.put("redhot", showRedHot);
            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onMessage", obj.toString());
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when " + "onMessage" + ": ");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
    }

    public void notifyAvailableChange(int code, String desc, boolean isDel) {
        // Adds an "isDel" flag to the code and description sent to onMessage.
        LogX.d(TAG, "notifyMessage: " + code);
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", code);
            obj.put("desc", desc);
            obj.put("isDel", isDel);
            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onMessage", obj.toString());
        } catch (JSONException ex) {
            LogX.e(TAG, "catch JSONException when " + "onMessage" + ": ");
            LogX.d(TAG, "Details: " + ex.getMessage());
        }
    }

    /**
     * 通知新策略
     * @param type 生效类型
     */
    public void notifyNewStrategy(int type) {
        LogX.d(TAG, "notifyNewStrategy type=" + type);
        // Types 0, 1 and 2 each send their own Dispatcher message; only type 0 also calls the
        // strategy-enabled AIDL callback, with an empty string. Any other type is only logged.
        if (type == 0) {
            Dispatcher.instance().send(15, null);
            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onStrategyEnabled", "");
        } else if (type == 1) {
            Dispatcher.instance().send(16, null);
        } else if (type == 2) {
            Dispatcher.instance().send(17, null);
        } else {
            LogX.i(TAG, "no event match reason in handleStrategyUpdated");
        }
    }

    /**
     *  通知删除从卡
     */
    public void notifyDelSlave() {
        // Signals slave card deletion through a Dispatcher message alone, with no AIDL or
        // broadcast call.
        LogX.d(TAG, "notifyDelSlave");
        Dispatcher.instance().send(18, null);
    }

    /**
     * 通知虚卡模式和虚卡状态
     */
    public void notifyVitualCardMode() {
        // Broadcasts the absent event code to the UI package with the same flag and permission
        // used for status broadcasts.
        Intent intent = new Intent(VSIM_EVENT_RPT_ACTION);
        final int intentFlag = 0x00000020;
        intent.addFlags(intentFlag);
        intent.putExtra("event", VSimConstant.EventRPT.EVENT_SIM_STATE_ABSENT.value());
        intent.putExtra("desc ", "nodtify virtual card mode and status(absent)");
        BroadcastUtils.sendBroadcastToHiSkyTone(intent, VSIM_PERMISSION, "com.huawei.hiskytone");
    }

    /**
     * 通知skytone进程要被重启
     */
    public void notifySkytoneRestart() {
        // Same broadcast shape as notifyVitualCardMode, but carries the restart event code.
        Intent intent = new Intent(VSIM_EVENT_RPT_ACTION);
        final int intentFlag = 0x00000020;
        intent.addFlags(intentFlag);
        intent.putExtra("event", VSimConstant.EventRPT.EVENT_SKYTONE_RESTART.value());
        intent.putExtra("desc ", "skytone block and restart");
        BroadcastUtils.sendBroadcastToHiSkyTone(intent, VSIM_PERMISSION, "com.huawei.hiskytone");
    }

    /**
     * 通知流量卡状态
     * @param eventRptId  事件类型
     * @param msgId  当前消息ID
     * @param ueStatus   终端当前状态：1表示失败，0成功
     * @param errCode    错误码
     */
    public void notifyCardStatus(int eventRptId, String msgId, int ueStatus, int errCode) {
        // "msgid" is added only when not null, and "errcode" only when ueStatus is 1 (failure);
        // "status" is always added.
        Intent intent = new Intent(VSIM_DATA_STATUS_RPT_ACTION);
        Bundle bundle = new Bundle();
        bundle.putInt("event", eventRptId);
        if (null != msgId) {
            bundle.putString("msgid", msgId);
        }
        // 1表示失败，0成功
        if (ueStatus == 1) {
            bundle.putInt("errcode", errCode);
        }
        bundle.putInt("status", ueStatus);
        intent.putExtras(bundle);

        BroadcastUtils.sendBroadcastToHiSkyTone(intent, VSIM_PERMISSION, "com.huawei.hiskytone");
    }

    /**
     * 处理用户不允许用户协议时，关闭VSIM异步操作
     */
    private void handleUserDisableAgreement() {
        //同步用户隐私数据
        PrivacyUtils.updatePrivacyReadFromUISync();

        //异步执行关闭操作
        synchronized (disableAgreementLock) {
            // The privacy data is synced from the UI first so that the delayed check sees it.
            // Cancelling the pending task means repeated withdrawals within 3000 ms lead to a
            // single check, 3000 ms after the last one.
            if (disableAgreementTask != null) {
                disableAgreementTask.cancel();
            }

            Timer disableTimer = new Timer();
            disableAgreementTask = new HandleDisableAgreementTask(disableTimer);
            disableTimer.schedule(disableAgreementTask, 3000);
        }
    }

    public void notifyCoverageUpdate(String coverage) {
        // Passes the coverage string unchanged as the AIDL payload.
        Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onCoverageUpdated", coverage);
    }

    /**
     * 记录海外网络信息。
     * @param remark remark
     */
    private void logOverseasNetInfo(OverseasRecords.RecordType remark) {
        // Screen-on records are limited to one per hour. The timestamp is updated before the
        // overseas check, so a screen-on at home still uses up that hour.
        LogX.i(TAG, "logOverseasNetInfo " + remark);
        if (remark == OverseasRecords.RecordType.SCREEN_ON) {
            long now = System.currentTimeMillis();
            long last = VSimStatus.getLastRecordOverseasInScreenOn();
            if ((now - last) < 60 * 60 * 1000) {
                LogX.d(TAG, "do NOT record overseas, less than one hour since last screen on");
                return;
            }
            VSimStatus.setLastRecordOverseasInScreenOn(now);
        }

        if (!VSimStatus.isOverseas()) {
            LogX.i(TAG, "not in oversea, do NOT record overseas network info");
            return;
        }

        String overseasPlmn = VSimUtils.getDefaultDataPlmn();
        String overseasMcc = VSimUtils.getMccFromPlmn(overseasPlmn);

        // The default-data PLMN and its MCC must pass checkOverseasRecord before the record is
        // written, together with whether the device is in a virtual SIM state.
        if (OverseasRecordChecker.checkOverseasRecord(remark, overseasPlmn, overseasMcc)) {
            OverseaRecorder.overseaNetwork(overseasMcc, "", remark.getRemark(), VSimStatusUtils.isVSimState());
        } else {
            LogX.i(TAG, "can not record overseas behavior log " + remark);
        }
    }

    /**
     * 通知网络变化
     */
    public void notifyNetworkStateChanged(int connectStatus) {
        // The current status code from getVSimStatus is sent alongside the connect status.
        LogX.i(TAG, "notifyNetworkStateChanged " + connectStatus);
        try {
            JSONObject obj = new JSONObject();
            obj.put("netconnectstatus", connectStatus);
            obj.put("vsimstatus", getVSimStatus());
            String strValue = obj.toString();
            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onVSimNetConnectStatusChanged", strValue);
        } catch (JSONException ex) {
            LogX.d(TAG, "catch JSONException when " + "notifyNetworkStateChanged" + ": " + ex.getMessage());
            LogX.e(TAG, "catch JSONException when " + "notifyNetworkStateChanged");
        }
    }

    public void notifyDnsConfigDataChanged(String dnsData) {
        // Passes the DNS data string unchanged as the AIDL payload.
        LogX.i(TAG, "notifyDnsConfigDataChanged");
        Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onDnsDataChanged", dnsData);
    }

    public void notifyFakeWifiStatusChanged(int wifiStatus, String bssid) {
        LogX.i(TAG, "notifyFakeWifiStatusChanged");
        try {
            // Sends the Wi-Fi status and BSSID as JSON to the matching AIDL callback.
            JSONObject obj = new JSONObject();
            obj.put("wifiStatus", wifiStatus);
            obj.put("bssid", bssid);
            String strValue = obj.toString();
            Hive.INST.route(VSimCoreService.class).notifyAIDLListener("onFakeWifiStatusChanged", strValue);
        } catch (JSONException ex) {
            LogX.d(TAG, "catch JSONException when " + "notifyFakeWifiStatusChanged" + ": " + ex.getMessage());
            LogX.e(TAG, "catch JSONException when " + "notifyFakeWifiStatusChanged");
        }
    }

    /**
     * Deferred disable step scheduled by handleUserDisableAgreement; it holds its own Timer so
     * that it can stop that timer once it has disabled the SIM.
     */
    class HandleDisableAgreementTask extends TimerTask {
        private Timer timer;

        public HandleDisableAgreementTask(Timer timer) {
            this.timer = timer;
        }

        @Override
        public void run() {
            // Acts only if privacy is still not allowed when the delay ends. It then disables the
            // virtual SIM with reason 11, clears the pending task under the shared lock and
            // cancels its timer.
            if (!PrivacyUtils.isAllowPrivacy()) {
                LogX.d(TAG, "user disable agreement, disable skytone");
                VSimManager.getInstance()
                        .disableVSimInnerAsync(true, 11);
                synchronized (disableAgreementLock) {
                    disableAgreementTask = null;
                }
                this.timer.cancel();
            }
        }
    }
}
