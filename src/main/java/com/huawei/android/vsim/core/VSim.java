/*
 * Brings up the virtual SIM core once per process and relays its state to bound clients through a
 * single shared instance. init returns early for a null context, a non-owner user, or an unagreed
 * privacy policy when there is no valid VSim slot. Past those checks, an atomic flag makes sure
 * the long chain of subsystem initialisations runs only once. registerReceiver, guarded by its own
 * atomic flag, registers the dynamic broadcast receivers and, on N and later, a default-network
 * callback whose events are re-sent as a local INNER_NETWORK_CHANGE broadcast. Most notify methods
 * forward to the VSimSerImpl that init creates, while named callbacks go through the VSimBinder.
 */
package com.huawei.android.vsim.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.android.vsim.alert.IntelligentAlertFlow;
import com.huawei.android.vsim.alert.NotifyNewUserFlow;
import com.huawei.android.vsim.alert.OverseaCacheFlow;
import com.huawei.android.vsim.alert.PrepareVSimBaseOOBEFlow;
import com.huawei.android.vsim.alert.fastsmart.FastSmartExecuteFlow;
import com.huawei.android.vsim.base.StartUpController;
import com.huawei.android.vsim.behaviour.LogEjector;
import com.huawei.android.vsim.behaviour.chr.ChrReportReceiver;
import com.huawei.android.vsim.behaviour.core.LogReportFlow;
import com.huawei.android.vsim.behaviour.core.LogReporter;
import com.huawei.android.vsim.behaviour.record.ErrLogRecorder;
import com.huawei.android.vsim.bi.analytic.HiAnalyticsReportFlow;
import com.huawei.android.vsim.bluetooth.BluetoothReceiver;
import com.huawei.android.vsim.cache.AvailableServicesFlow;
import com.huawei.android.vsim.cache.BookProductsCacheFlow;
import com.huawei.android.vsim.cache.CacheManagerFlow;
import com.huawei.android.vsim.cache.CoverageMgr;
import com.huawei.android.vsim.cache.FeatureDataFlow;
import com.huawei.android.vsim.cache.PopupPolicyCacheFlow;
import com.huawei.android.vsim.cache.ServiceMccCacheFlow;
import com.huawei.android.vsim.cache.SimInfoUpdateFlow;
import com.huawei.android.vsim.cache.TrailPolicyFlow;
import com.huawei.android.vsim.config.SyncConfigFlow;
import com.huawei.android.vsim.dualcardmgr.DualCardAlertMgr;
import com.huawei.android.vsim.fakewifistate.FakeWifiStateFlow;
import com.huawei.android.vsim.location.ShakingFenceDetectionManager;
import com.huawei.android.vsim.logic.aptraffic.WifiApStateFlow;
import com.huawei.android.vsim.logic.basestationcheck.BaseStationCheckFlow;
import com.huawei.android.vsim.logic.downloader.ProcessorManager;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.android.vsim.logic.freetrial.FreeTrialManager;
import com.huawei.android.vsim.logic.hwid.RefreshSlaveStrategyFlow;
import com.huawei.android.vsim.logic.networkquality.NetworkQualityEventFlow;
import com.huawei.android.vsim.logic.reportdevice.ReportDeviceInfoManager;
import com.huawei.android.vsim.logic.reportfreetraffic.IntelligenceSwitchFlow;
import com.huawei.android.vsim.logic.slaveabnormal.flow.SlaveHealthStateMgr;
import com.huawei.android.vsim.logic.slaveabnormal.flow.SwitchCardPolicyUpdateFlow;
import com.huawei.android.vsim.logrecord.RecordLog;
import com.huawei.android.vsim.net.alipay.collect.impl.AlipayIpWhiteListCollector;
import com.huawei.android.vsim.networkstate.NetworkStateFlow;
import com.huawei.android.vsim.outbound.execution.ExecutionManager;
import com.huawei.android.vsim.outbound.preprocess.processor.ProcessorFactory;
import com.huawei.android.vsim.paystate.PayStateFlow;
import com.huawei.android.vsim.persistentpolicy.PersistentPolicyFlow;
import com.huawei.android.vsim.persistentpolicy.PersistentPolicyManager;
import com.huawei.android.vsim.powerkit.VsimPowerKitManager;
import com.huawei.android.vsim.receiver.VSimBroadcastReceiver;
import com.huawei.android.vsim.receiver.VSimDynamicBroadcastReceiver;
import com.huawei.android.vsim.service.VSimBinder;
import com.huawei.android.vsim.service.VSimService;
import com.huawei.android.vsim.settingrecmd.SettingRecommendFlow;
import com.huawei.android.vsim.state.optimize.SlaveAbnormalOptimize;
import com.huawei.android.vsim.support.SupportProviderImpl;
import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.android.vsim.ui.alert.OverseaPredicationFlow;
import com.huawei.android.vsim.ui.alert.renewal.DuringRenewalAlertFlow;
import com.huawei.android.vsim.ui.alert.resident.ArrivalPreOutboundNotiFlow;
import com.huawei.android.vsim.ui.alert.resident.ResidentNotifyFlow;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.skytone.R;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.receiver.VSimBaseBroadcastReceiver;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.bean.MultiLanguageBean;
import com.huawei.skytone.framework.beans.BeanService;
import com.huawei.skytone.framework.extend.bundle.SafeBundle;
import com.huawei.skytone.framework.ui.DialogGlobalConfig;
import com.huawei.skytone.framework.utils.BroadcastUtils;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.ResUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.scaffold.annotation.log.model.AbstractLog;
import com.huawei.skytone.service.ap.ApProxyService;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.outbound.location.LocalLocationService;
import com.huawei.skytone.service.outbound.predication.LocalPredicationService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.ta.TaInterfaceService;
import com.huawei.skytone.service.ta.VSimLogicInterface;
import com.huawei.skytone.service.vsim.VSimInterfaceService;
import com.huawei.skytone.service.vsim.VSimSer;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.behaviorlog.BehaviorLogFactory;
import com.huawei.skytone.support.behaviorlog.InterceptLog;
import com.huawei.skytone.support.controller.QueryDataProviderController;
import com.huawei.skytone.support.data.model.ExtTrafficInfo;
import com.huawei.skytone.support.data.sp.SupportSpManager;
import com.huawei.skytone.support.notify.NotifyFlow;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final class with a private constructor; the eager SINSTANCE is the only instance, handed out by
 * the package-private getInstance.
 */
public final class VSim {
    private static final String TAG = "VSim";

    private static final VSim SINSTANCE = new VSim();

    /**
     * Flow classes that registerDispatcher subscribes through BeanService. It is a mutable static
     * ArrayList because, outside China, registerDispatcher removes the oversea entries from this
     * list in place, and that removal lasts for the life of the process.
     */
    private static final List<Class<? extends Flow>> FLOW_DISPATCHER_LIST = new ArrayList(Arrays.asList(new Class[]{
        IntelligentAlertFlow.class, DuringRenewalAlertFlow.class, CacheManagerFlow.class,
        ResidentNotifyFlow.class, AvailableServicesFlow.class, NotifyNewUserFlow.class,
        PayStateFlow.class, PrepareVSimBaseOOBEFlow.class, SwitchCardPolicyUpdateFlow.class,
        DualCardAlertMgr.class, BookProductsCacheFlow.class, SimInfoUpdateFlow.class,
        LogReportFlow.class, HiAnalyticsReportFlow.class, NotifyFlow.class,
        PopupPolicyCacheFlow.class, SlaveHealthStateMgr.class, FastSmartExecuteFlow.class,
        ArrivalPreOutboundNotiFlow.class, ServiceMccCacheFlow.class, SettingRecommendFlow.class,
        FeatureDataFlow.class, RefreshSlaveStrategyFlow.class, OverseaPredicationFlow.class,
        NetworkStateFlow.class, AlipayIpWhiteListCollector.class, FakeWifiStateFlow.class,
        PersistentPolicyFlow.class, IntelligenceSwitchFlow.class, TrailPolicyFlow.class,
        OverseaCacheFlow.class, SyncConfigFlow.class, WifiApStateFlow.class, ReportDeviceInfoManager.class,
        NetworkQualityEventFlow.class, SlaveAbnormalOptimize.class, BaseStationCheckFlow.class,
        VsimPowerKitManager.class
    }));

    /**
     * Classes that registerDispatcher drops from FLOW_DISPATCHER_LIST when the region is not
     * China; removeAll removes every occurrence of each listed class.
     */
    private static final List<Class<? extends Flow>> FLOW_DISPATCHER_OVERSEA_REMOVE_LIST =
        new ArrayList(Arrays.asList(new Class[]{
            IntelligentAlertFlow.class, FastSmartExecuteFlow.class,
            NotifyNewUserFlow.class, PopupPolicyCacheFlow.class, FeatureDataFlow.class,
            OverseaPredicationFlow.class, AlipayIpWhiteListCollector.class,
            IntelligenceSwitchFlow.class, TrailPolicyFlow.class, BookProductsCacheFlow.class,
            OverseaCacheFlow.class, HiAnalyticsReportFlow.class}));

    /**
     * Created only in init, after every early return, so it stays null until init gets that far.
     * Most notify methods dereference it without a check and therefore need init to have run
     * first; notifyAIDLListener and the phone-state listener methods check for null instead.
     */
    private VSimSerImpl mService = null;
    /**
     * Built in init with the application context and returned as the IBinder by getVSimBinder;
     * notifyAIDLListener returns false while it is null.
     */
    private VSimBinder mVSimBinder = null;

    /**
     * Receives the VSim business actions registered under the business permission and, on N and
     * later, the local INNER_NETWORK_CHANGE broadcast.
     */
    private final VSimDynamicBroadcastReceiver mVSimReceiver = new VSimDynamicBroadcastReceiver();

    /**
     * Receives only the action sent when the user withdraws agreement, under the same business
     * permission.
     */
    private final VSimDynamicBroadcastReceiver mNotifRecerver = new VSimDynamicBroadcastReceiver();

    /**
     * Registered twice in registerReceiver, once for system and timer actions and once for package
     * add/replace events, so this one instance handles both filters.
     */
    private final VSimDynamicBroadcastReceiver mSysReceiver = new VSimDynamicBroadcastReceiver();

    private final VSimBaseBroadcastReceiver mChrReportReceiver = new ChrReportReceiver();

    /**
     * Registered only when the region is not Southeast Asia.
     */
    private final VSimBaseBroadcastReceiver bluetoothReceiver = new BluetoothReceiver();

    /**
     * Set by compareAndSet in registerReceiver so that repeated calls register nothing; this class
     * never resets it to false.
     */
    private final AtomicBoolean mReceiverRegistered = new AtomicBoolean(false);

    /**
     * Set only after the owner and privacy checks have passed, so a call that returns before that
     * point leaves init callable again.
     */
    private final AtomicBoolean mInitialized = new AtomicBoolean(false);
    /**
     * InitCode used when notifyInitStatus. Default value is -1.
     */
    private int mInitCode = -1;

    /**
     * Cached payloads that notifyStateChanged replays as onRoamChanged, onServiceStateChanged and
     * onSignalChanged whenever they are not null.
     */
    private String mRoamingInfo;

    private String mServiceStateInfo;

    private String mSignalInfo;

    /**
     * Held as Object and cast to ConnectivityManager.NetworkCallback when registered; it is only
     * assigned on N and later.
     */
    private Object mNetworkCallback = null;

    /**
     * Main-looper handler used only for the delayed Wi-Fi recheck, so removing all its callbacks
     * touches nothing else.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs 15 seconds after onReCheckWifiState schedules it and sends a connected event only if
     * Wi-Fi is connected by then; otherwise nothing is sent.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            LogX.i(TAG, "onReCheckWifiState run");
            if (Hive.INST.route(SysApiService.class).isWifiConnected()) {
                LogX.i(TAG, "onReCheckWifiState do");
                forwardNetworkChangedEvent(ContextUtils.getApplicationContext(), true);
            }
        }
    };

    private VSim() {
    }

    static VSim getInstance() {
        return SINSTANCE;
    }

    /**
     * init vsim.
     * @param context android context
     */
    public void init(Context context) {
        LogX.d(TAG, "init begin");
        // A null context returns before any global configuration is touched.
        if (context == null) {
            LogX.e(TAG, "NULL context!!!");
            return;
        }

        // 对framework中使用的dialog，进行提前设定
        DialogGlobalConfig.instance().init(new DialogGlobalConfig.Builder().setButtonTextColor(ResUtils
            .getColor(R.color.skytone_brand_btn_textColor)));

        // The dialog button colour above is set before this check, so it is applied even for a
        // non-owner user who then returns here.
        if (!SysUtils.isOwner()) {
            LogX.e(TAG, "Init:Current is not Owner,done nothing!");
            return;
        }

        // Without the UI app, the agreement and background-service settings are both reset to -1;
        // with it, the privacy-read state is refreshed asynchronously from the UI.
        if (!VSimPackageUtils.isUiAppExist()) {
            SupportSpManager.getInstance().setNewUserAgreement(-1);
            SupportSpManager.getInstance().setAllowBackgroundService(-1);
        } else {
            PrivacyUtils.updatePrivacyReadFromUIAsync();
        }

        // The OOBE privacy check applies only when the VSim sub id is not a valid slot; with a
        // valid slot, init continues even if privacy was not agreed.
        int vsimSlotId = Hive.INST.route(ApProxyService.class).getVSimSubId();
        if (!Hive.INST.route(VSimInterfaceService.class).isSlotIdValid(vsimSlotId)) {
            // 未同意OOBE隐私协议，不执行后续操作
            if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
                LogX.e(TAG, "Init: disagree OOBE Policy");
                return;
            }
        }


        // compareAndSet lets only one caller run the rest of init, even with concurrent calls; the
        // checks above still run on every call.
        if (!mInitialized.compareAndSet(false, true)) {
            LogX.e(TAG, "Already initialized");
            return;
        }

        // Applies any stored client language before the reporters and flows start.
        configLanguage();

        LogReporter.getInstance().init();

        // registerDispatcher is called only from here, so the region filtering of the flow list
        // happens at most once per process.
        registerDispatcher();
        SupportInterface.getInstance().init(new SupportProviderImpl());
        QueryDataProviderController.canQueryProviderDataFromUI();
        // Installs the VSimLogicHandler so that the routed TA service can push events and strategy
        // calls into this module.
        initTa();
        VSimUtils.refreshExTrafficInfo();
        Hive.INST.route(HwIDService.class).init();
        ProcessorManager.getInstance().init();
        TransactionManager.getInstance().init();

        AutoOrderRunner.getInstance().init();
        FreeTrialManager.getInst().init();

        // The service and binder exist from here on; methods that use them rely on init having
        // reached this point.
        mService = new VSimSerImpl();
        mVSimBinder = new VSimBinder(ContextUtils.getApplicationContext());

        // Re-enables the manifest VSimBroadcastReceiver if it was disabled, before initService
        // starts the state machine.
        checkAndRestoreComponetState(context);

        initService();

        WatchMan.getInstance().onInit();

        VSimManager.getInstance().reStoreConfirmFlag();
        VSimManager.getInstance().reStoreNeedSyncMasterFlag();
        CoverageMgr.initCoverageNeedUpdateFlag();
        StatisticalTable.getInstance().onStatistVersionInfo();
        VSimUtils.checkCountryChanged("", false);
        Hive.INST.routeLocal(LocalLocationService.class).init();
        Hive.INST.routeLocal(LocalPredicationService.class).init();
        ProcessorFactory.getInstance().init();
        ExecutionManager.getInstance().init();
        FileDownloader.getInst().checkInitAsync();

        // Stores the current wall-clock time in milliseconds as the start time.
        VSimSpManager.getInstance().setSkytoneStartTime(System.currentTimeMillis());

        // The end log is written before the fence detection and behaviour-log setup that still
        // follow.
        LogX.d(TAG, "init end");

        ShakingFenceDetectionManager.getInstance().init();
        // A single RecordLog is captured by the interceptor, so every intercepted log passes
        // through the same object.
        final RecordLog log = new RecordLog();
        BehaviorLogFactory.getInstance().init(new InterceptLog() {
            @Override
            public boolean interceptor(AbstractLog broadObj) {
                return log.interceptor(broadObj);
            }
        });
    }

    /**
     * Parses the stored multi-language JSON with GsonWrapper into a MultiLanguageBean and hands it
     * to LanguageUtils; an empty or missing value leaves the language settings unchanged.
     */
    private void configLanguage() {
        String lang = VSimSpManager.getInstance().getClientMultiLanguage();
        if (!StringUtils.isEmpty(lang)) {
            LanguageUtils.handleMultiLanguageBean(GsonWrapper.parseObject(lang, MultiLanguageBean.class));
        }
    }

    /**
     * Starts the persistent-policy service and then the business state machine. It is public, so
     * it can be called outside init as well.
     */
    public void initService() {
        PersistentPolicyManager.getInstance().initService();
        BusinessAsyncExecutor.getInstance().initStateMachine();
    }

    /**
     * Get VSim Service class.
     *
     * @return VSimService class
     */
    public static Class<?> getVSimClass() {
        // Static and free of instance state, so it can be used before init.
        LogX.d(TAG, "vsim service");
        return VSimService.class;
    }

    private void initTa() {
        VSimLogicHandler vsimLogicCallback = new VSimLogicHandler();
        Hive.INST.route(TaInterfaceService.class).setVSimLogicHandler(vsimLogicCallback);
    }

    /*
     * 校验VSimBroadcastReceiver是否被禁用，如果已被禁用，则恢复为启用。
     */
    private void checkAndRestoreComponetState(Context context) {
        // Only the explicit DISABLED state triggers a change, so DEFAULT and ENABLED are left
        // alone. DONT_KILL_APP keeps the running process alive while the state changes, and the
        // state is read again afterwards to log whether the change took effect.
        PackageManager manager = context.getPackageManager();
        if (manager == null) {
            LogX.e(TAG, "failed to get package manager");
            return;
        }

        ComponentName receiver = new ComponentName(context, VSimBroadcastReceiver.class);
        int componnentSetting = manager.getComponentEnabledSetting(receiver);
        LogX.i(TAG, "componnentSetting: " + componnentSetting);
        if (componnentSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            LogX.w(TAG, "VSimBroadcastReceiver has been disabled, try to enable it");
            manager.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

            componnentSetting = manager.getComponentEnabledSetting(receiver);
            if (componnentSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                LogX.i(TAG, "permission restored: " + componnentSetting);
            } else {
                LogX.e(TAG, "failed to restore permission");
            }
        }
    }

    /**
     * Whether startup has been initialized.
     *
     * @return initialized or not.
     */
    public boolean isInitialized() {
        // Reads StartUpController's flag, not mInitialized, so the result can differ from whether
        // init ran its body here.
        return StartUpController.isInitialized();
    }

    VSimSer getService() {
        return mService;
    }

    public IBinder getVSimBinder() {
        return mVSimBinder;
    }

    /**
     * notify AIDLListener.
     *
     * @param method
     *            notify method name
     * @param param
     *            param string
     * @return notify result
     */
    public boolean notifyAIDLListener(String method, String param) {
        // Copies the field to a local so that the null check and the call use the same reference.
        VSimBinder binder = this.mVSimBinder;
        if (binder == null) {
            LogX.e(TAG, "null binder: " + method);
            return false;
        }

        // Returns whatever the binder reports for this method name and payload.
        return binder.notifyMessage(method, param);
    }

    public void registerPhoneStateListener() {
        // Same local-copy pattern: it logs and does nothing until init has created the service.
        VSimSerImpl service = this.mService;
        if (service == null) {
            LogX.e(TAG, "regeister: service is null");
            return;
        }
        service.registerPhoneStateListener();
    }

    public void unregisterPhoneStateListener() {
        // Mirrors registerPhoneStateListener, with the same null handling.
        VSimSerImpl service = this.mService;
        if (service == null) {
            LogX.e(TAG, "unregister: service is null");
            return;
        }
        service.unregisterPhoneStateListener();
    }

    /**
     * True from the first registerReceiver call onward, even though later calls do nothing.
     */
    public boolean receiverRegistered() {
        return mReceiverRegistered.get();
    }

    public void registerReceiver() {
        LogX.d(TAG, "registerReceiver()");

        // Insure register only once
        if (!mReceiverRegistered.compareAndSet(false, true)) {
            LogX.e(TAG, "receiver is already registered");
            return;
        }

        // One filter collects the VSim business actions; builds older than O also get the legacy
        // android-namespace scan-complete and SPN action names next to the vsim-namespace ones.
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("com.huawei.vsim.action.SIM_PLMN_SELINFO");
        intentFilter.addAction("com.huawei.vsim.action.SIM_RESIDENT_PLMN");

        if (!SysUtils.isOOrLater()) {
            intentFilter.addAction("android.intent.action.ACTION_NETWORK_SCAN_COMPLETE");
        }

        intentFilter.addAction("com.huawei.vsim.action.NETWORK_SCAN_COMPLETE");
        intentFilter.addAction("com.huawei.vsim.action.SIM_REJINFO_ACTION");
        intentFilter.addAction("com.huawei.vsim.action.REJINFO_ACTION");
        intentFilter.addAction("com.huawei.vsim.action.DISABLE_VSIM_ACTION");

        if (!SysUtils.isOOrLater()) {
            intentFilter.addAction("android.provider.Telephony.SPN_STRINGS_UPDATED_VSIM");
        }

        intentFilter.addAction("com.huawei.vsim.action.SPN_STRINGS_UPDATED_VSIM");
        intentFilter.addAction("com.huawei.vsim.action.VSIM_SERVICE_READY");
        intentFilter.addAction("com.huawei.vsim.action.DIAL_FAILED_ACTION");
        // On N and later, network changes come from the default-network callback, which
        // re-broadcasts them locally as INNER_NETWORK_CHANGE to mVSimReceiver. For that reason
        // CONNECTIVITY_CHANGE and SERVICE_STATE are added to the system filter only below N, and
        // REG_PLMN_CHANGED is added only from N.
        if (SysUtils.isNOrLater()) {
            IntentFilter innerFilter = new IntentFilter();
            innerFilter.addAction("com.huawei.vsim.intent.action.INNER_NETWORK_CHANGE");
            BroadcastUtils.registerLocalReceiver(mVSimReceiver, innerFilter);
            registerNetworkObserver();
            intentFilter.addAction("com.huawei.vsim.action.VSIM_REG_PLMN_CHANGED");
        }

        // A higher priority places this receiver earlier for ordered broadcasts; the same value is
        // used on the agreement, package and system filters.
        intentFilter.setPriority(999);

        // 注册VSim业务广播，需要业务权限
        ContextUtils.getApplicationContext().registerReceiver(mVSimReceiver, intentFilter,
            "com.huawei.skytone.permission.VSIM_BUSSINESS", null);

        // 注册用户手动更改用户协议为不同意
        IntentFilter userPermissionBroadcastIntentFilter = new IntentFilter();
        // Registered with the same business permission, so only senders holding it are delivered.
        userPermissionBroadcastIntentFilter.addAction("com.huawei.skytone.DISABLE_USER_AGREEMENT_ACTION");
        userPermissionBroadcastIntentFilter.setPriority(999);
        ContextUtils.getApplicationContext()
            .registerReceiver(mNotifRecerver, userPermissionBroadcastIntentFilter,
                "com.huawei.skytone.permission.VSIM_BUSSINESS", null);

        // Two filters are needed because the package filter declares a data scheme, and a filter
        // with a data scheme will not match the data-less system actions. The package filter
        // matches one literal package name, since type 0 is PatternMatcher.PATTERN_LITERAL.
        IntentFilter sysIntentFilter = new IntentFilter();
        IntentFilter pkgIntentFilter = new IntentFilter();
        pkgIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        pkgIntentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        pkgIntentFilter.addDataScheme("package");
        pkgIntentFilter.setPriority(999);
        pkgIntentFilter.addDataSchemeSpecificPart("com.huawei.hiskytone", 0);

        // 监听系统广播消息
        sysIntentFilter.addAction(Intent.ACTION_SCREEN_ON);
        sysIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
        sysIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        sysIntentFilter.addAction("android.intent.action.ACTION_DSDS_SUB1_OPERATOR_CHANGED");
        sysIntentFilter.addAction("android.intent.action.ACTION_DSDS_SUB2_OPERATOR_CHANGED");
        sysIntentFilter.addAction("android.intent.action.AIRPLANE_MODE");
        if (!SysUtils.isNOrLater()) {
            sysIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            sysIntentFilter.addAction("android.intent.action.SERVICE_STATE");
        }
        sysIntentFilter.addAction("android.intent.action.USER_UNLOCKED");
        sysIntentFilter.addAction("com.huawei.skytone.AREA_STATE_TIMER");
        sysIntentFilter.addAction("com.huawei.skytone.PRELOAD_NET_TIMER");
        sysIntentFilter.addAction("com.huawei.skytone.DO_NET_CHECK");
        sysIntentFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        sysIntentFilter.setPriority(999);
        // BATTERY_CHANGED is a sticky broadcast, so registering for it also delivers the current
        // battery intent straight away.
        sysIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);

        ContextUtils.getApplicationContext().registerReceiver(mSysReceiver, sysIntentFilter);
        ContextUtils.getApplicationContext().registerReceiver(mSysReceiver, pkgIntentFilter);

        IntentFilter chrBroadcastFilter = new IntentFilter();
        // Registered with the CHR permission, so only senders holding that permission reach
        // mChrReportReceiver.
        chrBroadcastFilter.addAction("com.huawei.android.chr.action.ACTION_REPORT_CHR");
        ContextUtils.getApplicationContext()
                .registerReceiver(mChrReportReceiver, chrBroadcastFilter, "com.huawei.android.permission.GET_CHR_DATA",
                        null);

        // Bluetooth discovery events are listened to only outside Southeast Asia; inside it,
        // bluetoothReceiver is never registered.
        if (!Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            IntentFilter bluetoothfilter = new IntentFilter();
            bluetoothfilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            bluetoothfilter.addAction(BluetoothDevice.ACTION_FOUND);
            bluetoothfilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            ContextUtils.getApplicationContext().registerReceiver(bluetoothReceiver, bluetoothfilter);
        }

        LogX.d(TAG, "registerReceiver() end");
    }

    // 延迟15秒后重新检查WiFi是否已连接
    private void onReCheckWifiState() {
        // Clears every pending callback and message first, so repeated calls restart the 15000 ms
        // delay instead of stacking rechecks.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, 15000);
    }

    private void registerNetworkObserver() {
        // Same version check as the caller; the callback follows the system default network, not
        // every network.
        if (SysUtils.isNOrLater()) {
            mNetworkCallback = new VsimNetworkCallback();
            ContextUtils.getApplicationContext().getSystemService(ConnectivityManager.class)
                .registerDefaultNetworkCallback((ConnectivityManager.NetworkCallback) mNetworkCallback);
        }
    }

    /**
     * Turns default-network callbacks into local INNER_NETWORK_CHANGE broadcasts: available sends
     * true, lost sends false, and a capabilities change sends true only when the NetworkInfo state
     * moves from SUSPENDED to CONNECTED.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    class VsimNetworkCallback extends ConnectivityManager.NetworkCallback {
        /**
         * Starts as UNKNOWN, so the first capabilities change can never match the
         * SUSPENDED-to-CONNECTED case.
         */
        private State lastState = State.UNKNOWN;

        private VsimNetworkCallback() {
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            LogX.i(TAG, "Network onAvailable");
            forwardNetworkChangedEvent(ContextUtils.getApplicationContext(), true);
            // On P and later, if a network becomes available while Wi-Fi is switched on but not
            // yet connected, a recheck is scheduled; if Wi-Fi connects within 15 seconds, a second
            // true event is sent.
            if (SysUtils.isPOrLater() && !Hive.INST.route(SysApiService.class).isWifiConnected()
                && Hive.INST.route(SysApiService.class).isWifiSwitchOn()) {
                onReCheckWifiState();
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            LogX.i(TAG, "Network onLost");
            forwardNetworkChangedEvent(ContextUtils.getApplicationContext(), false);
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network,
                                          @NonNull NetworkCapabilities networkCapabilities) {
            LogX.i(TAG, "Network onCapabilitiesChanged");
            super.onCapabilitiesChanged(network, networkCapabilities);

            // A null NetworkInfo returns before lastState is updated, so the previous state is
            // kept for the next comparison.
            NetworkInfo info = queryNetworkInfo(network);
            if (info == null) {
                LogX.i(TAG, "onCapabilitiesChanged info is null");
                return;
            }

            // For example, SUSPENDED followed by CONNECTED sends one true event, while CONNECTED
            // followed by CONNECTED sends nothing.
            if (lastState == State.SUSPENDED
                && info.getState() == State.CONNECTED) {
                LogX.i(TAG, "network changed from suspended to connected");
                forwardNetworkChangedEvent(ContextUtils.getApplicationContext(), true);
            }

            LogX.d(TAG, "onCapabilitiesChanged end");
            // Updated only after the comparison, so the next call compares against this state.
            lastState = info.getState();
        }

        private NetworkInfo queryNetworkInfo(Network network) {
            ConnectivityManager connectivityManager = ClassCastUtils.cast(
                ContextUtils.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE),
                ConnectivityManager.class);
            // A null manager yields null, which the caller handles the same way as missing network
            // info.
            if (connectivityManager == null) {
                LogX.e(TAG, "manager is null!");
                return null;
            }

            return connectivityManager.getNetworkInfo(network);
        }
    }

    /**
     * Stores the flag under the isconnect extra; callers pass true for available or connected and
     * false for lost. The broadcast stays inside the app through LocalBroadcastManager.
     */
    private static void forwardNetworkChangedEvent(Context context, boolean isWifiOn) {
        Intent networkChangedIntent = new Intent("com.huawei.vsim.intent.action.INNER_NETWORK_CHANGE");
        networkChangedIntent.putExtra("isconnect", isWifiOn);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        if (localBroadcastManager != null) {
            localBroadcastManager.sendBroadcast(networkChangedIntent);
        }
    }

    /**
     * Reads the status once and passes that same value to both the log ejector and the service;
     * mService must already exist.
     */
    public void notifyVSimStatusChanged() {
        int status = mService.getVSimStatus();
        LogEjector.getInstance().reportVSimStatus(status);
        mService.notifyVSimStatusChanged(status);
    }

    public void notifyDataFlowUpdate(long dataFlow) {
        mService.notifyDataFlowUpdate(dataFlow);
    }

    public void notifyNotifyChanged(int notifyNo) {
        mService.notifyNotifyChanged(notifyNo);
    }

    public void notifyManualSwitch(int notifyType) {
        mService.notifyManualSwitch(notifyType);
    }

    public void notifyDataFlowLimit(boolean isOpen) {
        mService.notifyDataFlowLimit(isOpen);
    }

    /**
     * Sends an empty string as the message text.
     */
    public void notifyMessage(int message) {
        mService.notifyMessage(message, "");
    }

    public void notifyAvailableChange(int signal, boolean isAvailiable) {
        // Sends an empty string as the text argument alongside the signal and availability.
        mService.notifyAvailableChange(signal, "", isAvailiable);
    }

    public void notifyQueryTravel(int signal, String locale, int startHour, boolean isApply, boolean isIgnore) {
        mService.notifyQueryTravel(signal, locale, startHour, isApply, isIgnore);
    }

    public void notifyMessage(int messageType, String message) {
        mService.notifyMessage(messageType, message);
    }

    public void notifyStrategyUpdated(ExtTrafficInfo trafficInfo) {
        mService.notifyStrategyUpdated(trafficInfo);
    }

    /**
     * Notify framework SIM card info changed.
     */
    public void notifySimInfoChanged() {
        mService.notifySimInfoChanged();
    }

    /**
     * Call it when synchronize certain slave card failure.
     *
     * @param iccId The unique number of slave sim
     */
    public void notifySpecifiedSyncSlaveFailed(String iccId) {
        // Goes through the binder rather than mService, so before init it only logs and returns.
        notifyAIDLListener("onSpecifiedSyncSlaveFailed", iccId);
    }

    public void notifyNewStrategy(int slotId) {
        mService.notifyNewStrategy(slotId);
    }

    /**
     * Notify that the slave card was deleted.
     */
    public void notifyDelSlave() {
        mService.notifyDelSlave();
    }

    /**
     * Notify framework SIM card mode changed to virtual mode.
     */
    public void notifyVitualCardMode() {
        mService.notifyVitualCardMode();
    }

    /**
     * 提示VSim重新启动
     */
    public void notifySkytoneRestart() {
        mService.notifySkytoneRestart();
    }

    /**
     * Last Wi-Fi message code sent, or -1 if none yet; volatile so that writes are visible across
     * threads. For example, two calls to notifyWifiNotAvailable send 90013 once; a later
     * notifyWifiRestore sends 90014 and allows 90013 to be sent again.
     */
    private volatile int mLastWifiNotify = -1;

    /**
     * 未获取到Wifi情况的提醒
     */
    public void notifyWifiNotAvailable() {
        LogX.d(TAG, "notifyWifiNotAvailable()");
        if (mLastWifiNotify != 90013) {
            notifyMessage(90013, "bad wifi network");
            mLastWifiNotify = 90013;
        }
    }

    /**
     * Wifi恢复的提醒
     */
    public void notifyWifiRestore() {
        LogX.d(TAG, "notifyWifiRestore()");
        if (mLastWifiNotify != 90014) {
            // The one-argument overload sends an empty text, unlike the unavailable case.
            notifyMessage(90014);
            mLastWifiNotify = 90014;
        }
    }

    /**
     * notifyInitStatus reports this value, and only 0 triggers the init-complete dispatch.
     */
    public void setInitCode(int code) {
        mInitCode = code;
    }

    /**
     * These info setters only cache values; nothing is sent until notifyStateChanged runs.
     */
    public void setRoamingInfo(String info) {
        this.mRoamingInfo = info;
    }

    public void setServiceStateInfo(String info) {
        this.mServiceStateInfo = info;
    }

    public String getSignalInfo() {
        return mSignalInfo;
    }

    public void setSignalInfo(String info) {
        this.mSignalInfo = info;
    }

    /**
     * 将缓存的notify消息都通知出去
     */
    public void notifyStateChanged() {
        // onInitComplete goes out first, followed by the cached roaming, service-state and signal
        // payloads. Each is sent only if it was set, and all stay cached, so later calls replay
        // them again.
        notifyInitStatus(false);
        String roamingInfo = this.mRoamingInfo;
        if (roamingInfo != null) {
            notifyAIDLListener("onRoamChanged", roamingInfo);
        }

        String serviceStateInfo = this.mServiceStateInfo;
        if (serviceStateInfo != null) {
            notifyAIDLListener("onServiceStateChanged", serviceStateInfo);
        }

        String signalInfo = this.mSignalInfo;
        if (signalInfo != null) {
            notifyAIDLListener("onSignalChanged", signalInfo);
        }
    }

    /**
     * Notify init status.
     *
     * @param isInitStateMachine whether to init initStateMachine()
     */
    public void notifyInitStatus(boolean isInitStateMachine) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The payload carries mInitCode, which is -1 until setInitCode is called, giving
            // {"code":-1}.
            jsonObject.put("code", mInitCode);
            // 通知初始化结果
            notifyAIDLListener("onInitComplete", jsonObject.toString());

            // 通知初始化状态机完成
            if (mInitCode == 0) {
                // Only code 0 sends Dispatcher event 6 and the InitCompletedEvent, both carrying
                // the same Bundle that holds isInitStateMachine.
                Bundle data = new Bundle();
                data.putBoolean("isInitStateMachine", isInitStateMachine);
                Dispatcher.instance().send(6, data);

                Hive.INST.route(EventService.class).send(new InitCompletedEvent(data));
            }
        } catch (JSONException e) {
            // Only the put can throw here; the exception text is logged at debug level only.
            LogX.e(TAG, "notifyInitComplete JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * 通知卡状态变更
     *
     * @param slotId    卡槽
     * @param iccId     卡ICCID
     * @param cardState 卡状态变更
     * @param status    卡变更状态码
     */
    public void notifyCardStatus(int slotId, String iccId, int cardState, int status) {
        mService.notifyCardStatus(slotId, iccId, cardState, status);
    }

    /*
     * 在定时器上下线模式下触发策略更新
     */
    public void updateStrategyInSafeTimerMode() {
        // Queues the event only when the network is connected and the TA service reports that a
        // strategy sync is needed; isReportTraffic is set to false for this path.
        if (Hive.INST.route(SysApiService.class).isNetworkConnected()
            && Hive.INST.route(TaInterfaceService.class).ismNeedSyncStrategy()) {
            SafeBundle bundle = new SafeBundle();
            bundle.putBoolean("isReportTraffic", false);
            Event event = new Event(Event.TYPE.UPDATE_STRATEGY, bundle);
            VSimManager.getInstance().handleEventAsync(event);
        }
    }

    public void doCheckRootDevice() {
        LogX.d(TAG, "doCheckRootDevice");
        // Runs the root check synchronously on the caller's thread via VSimManager.
        VSimManager.getInstance().checkDeviceRootSync();
    }

    public void notifyCoverageUpdate(String plmnId) {
        mService.notifyCoverageUpdate(plmnId);
    }

    private void registerDispatcher() {
        // The logged size is taken before any regional filtering.
        LogX.d(TAG, "registerVSimStatusDispatcher " + FLOW_DISPATCHER_LIST.size());
        // Outside China the twelve listed classes are removed from the static list itself, leaving
        // 26 of the 38 to subscribe.
        if (!Hive.INST.routeLocal(RegionService.class).isRegionChina()) {
            FLOW_DISPATCHER_LIST.removeAll(FLOW_DISPATCHER_OVERSEA_REMOVE_LIST);
        }

        // Each remaining class is subscribed through BeanService in list order.
        for (Class<?> item : FLOW_DISPATCHER_LIST) {
            BeanService.subscribe(item);
        }
    }

    /**
     * 通知网络状态变化
     *
     * @param vsimWorkStatus vSim工作状态
     */
    public void notifyNetworkStateChanged(int vsimWorkStatus) {
        mService.notifyNetworkStateChanged(vsimWorkStatus);
    }

    public void notifyDnsConfigDataChanged(String data) {
        mService.notifyDnsConfigDataChanged(data);
    }

    public void notifyFakeWifiStatusChanged(int netType, String severInfo) {
        mService.notifyFakeWifiStatusChanged(netType, severInfo);
    }

    /**
     * Installed by initTa as the TA service's entry point into VSim logic: events are wrapped and
     * queued on VSimManager, strategy calls act on VSimStatus, and error records go to
     * ErrLogRecorder.
     */
    static class VSimLogicHandler implements VSimLogicInterface {
        private VSimLogicHandler() {
        }

        /**
         * 发送异步触发Event给VSimManager处理
         *
         * @param eventType  消息类型
         * @param bundleData 消息数据
         */
        @Override
        public void sendAsyncEventToVSim(Event.TYPE eventType, Bundle bundleData) {
            // The incoming Bundle is wrapped in a SafeBundle before it becomes the event payload,
            // then handled asynchronously.
            SafeBundle safeBundle = new SafeBundle(bundleData);
            Event event = new Event(eventType, safeBundle);
            VSimManager.getInstance().handleEventAsync(event);
        }

        /**
         * 清空当前策略信息
         */
        @Override
        public void clearCurrStrategy() {
            // Setting the strategy to null leaves later checkCalcCycleNoAndLeft calls with nothing
            // to do.
            VSimStatus.setCurrStrategy(null);
        }

        /**
         * 对当前策略检查并计算周期信息
         *
         * @param besilVsimId 传给当前策略的参数
         */
        @Override
        public void checkCalcCycleNoAndLeft(int besilVsimId) {
            // Does nothing when no current strategy is set; otherwise the current strategy
            // recalculates its cycle from the given id.
            if (VSimStatus.getCurrStrategy() != null) {
                VSimStatus.getCurrStrategy().checkCalcCycleNoAndLeft(besilVsimId);
            }
        }

        /**
         * 记录错误日志
         * @param errCode 错误码
         * @param info 错误信息
         */
        @Override
        public void logTeeErr(int errCode,String info) {
            // Passes the code and text straight to ErrLogRecorder.teeError.
            ErrLogRecorder.teeError(errCode,info);
        }
    }
}
