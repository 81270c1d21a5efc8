/*
 * Decides when and how the app's process-level startup runs. tryInit is the gated entry: in the
 * main process it asks isAllowInit, which weighs VSim state, privacy agreement, region and time
 * since boot, and on refusal it reposts itself every minute on the main handler; forceInit skips
 * that gate. Both reach initInner, which the INITIALIZED flag limits to one run per process; it
 * either does the main-process setup or dispatches to a per-process ProcessInitialer.
 * handleBroadcastLogic records the oversea flag in StartUpSpManager and caches the latest
 * registration intent per slot. initInner replays those intents five seconds after initializing.
 */
package com.huawei.android.vsim.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.huawei.android.vsim.base.initialer.UiProcessInitialer;
import com.huawei.android.vsim.behaviour.record.ErrLogRecorder;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.android.vsim.receiver.VSimLowerNBroadcastReceiver;
import com.huawei.hicloud.base.utils.SafeUnbox;
import com.huawei.hive.core.Hive;
import com.huawei.hive.core.config.HiveConfig;
import com.huawei.hwpolicyservice.api.HwPolicyMainService;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.oobe.OOBEUtil;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.EmuiBuildVersion;
import com.huawei.skytone.framework.utils.ProcessUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.config.initial.InitialConfig;
import com.huawei.skytone.model.constant.ApConstant;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.homecountryinfo.HomeCountryInfoService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimMainService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.AvailableInfo;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * StartUp Logic Control
 *
 */
public final class StartUpController {

    /**
     * Two hours in milliseconds (2*60*60*1000 = 7,200,000); initInner reports an init error only
     * when elapsedRealtime, the time since boot, exceeds this.
     */
    public static final long DEFAULT_TIME_ALLOW_RECORD_INIT_LOG = 2 * 60 * 60 * 1000;

    private static final String TAG = "StartUpController";

    /**
     * Set once by initInner's compareAndSet and never reset, so the initInner body runs at most
     * once per process; isInitialized reads it.
     */
    private static final AtomicBoolean INITIALIZED = new AtomicBoolean(false);

    /**
     * Maps the process-name suffix after ':' to the initializer class that
     * dispatchOtherProcessInit instantiates; processes with any other suffix get no extra setup.
     */
    private static final Map<String, Class<? extends ProcessInitialer>> DEFAULT_PROCESSOR = new HashMap<String, Class<? extends ProcessInitialer>>() {{
            put("ui", UiProcessInitialer.class);
        }};

    /**
     * Retry delay for tryInit when isAllowInit refuses: 60,000 ms.
     */
    private static final long CHECK_INTERVAL = 1 * 60 * 1000;

    /**
     * Latest registration broadcast per SIM slot, written by handleBroadcastLogic's async task and
     * read by initInner; volatile so the write is visible across threads.
     */
    private static volatile Intent lastRegIntentSlot0 = null;

    private static volatile Intent lastRegIntentSlot1 = null;

    /**
     * Main-looper handler used for the tryInit retries and the delayed broadcast replay.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    private static ThreadExecutor mExecutor = new ThreadExecutor(1, 1, "StartUpController");

    /**
     * A single shared instance, so removeCallbacks in tryInit cancels any pending retry before a
     * new one is posted and at most one retry stays queued.
     */
    private static final Runnable TRY_RUNNABLE = new Runnable() {

        @Override
        public void run() {
            tryInit(ContextUtils.getApplication());
        }
    };

    /**
     * 是否允许初始化
     * @return true, 允许执行；false, 不执行
     */
    public static boolean isAllowInit() {
        // An active VSim switch or an enabled VSim subscription id (>= 0) allows init regardless
        // of privacy agreement or time since boot.
        if (Hive.INST.route(VSimMainService.class).isSwitchOn()) {
            Logger.i(TAG, "isSwitchOn ");
            return true;
        }

        int vsimSubId = PlatformUtils.getVSimEnabledSubId();
        Logger.d(TAG, "isSwitchOn vsimSubId:" + vsimSubId);
        if (vsimSubId >= 0) {
            Logger.i(TAG, "isSwitchOn vsimSubId:" + vsimSubId);
            return true;
        }

        // Beyond this point a privacy agreement is required; without it init is refused and
        // tryInit retries later.
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            Logger.i(TAG, "do not check, OOBE Policy and privacy not allowed");
            return false;
        }

        // 当前在海外或曾记录为海外时按海外处理
        boolean oversea = VSimStatus.isOverseas() || StartUpSpManager.getInstance().isOversea();
        InitialConfig config = Hive.INST.route(ConfigurableService.class).getConfigurable(InitialConfig.class);
        // The config intervals are in seconds and are scaled to milliseconds to compare with
        // elapsedRealtime. Example: a domestic interval of 300 gives 300,000 ms, so at 120,000 ms
        // since boot init is refused and retried a minute later.
        long startUpTimeInChina = config.getDomesticStartupInterval() * 1000; // 国内开机后运行的延迟
        long startUpTimeOverSea = config.getOverseaStartupInterval() * 1000; // 海外开机后运行的延迟
        long currentTime = SystemClock.elapsedRealtime();
        // 国内处理，超过延迟执行
        if (!oversea) {
            if (currentTime > startUpTimeInChina) {
                Logger.i(TAG, "in ch ,not allowPrivacy, over startup ");
                return true;
            } else {
                Logger.i(TAG, "in ch, inner startup ");
                return false;
            }
        }

        // 海外处理
        if (!Hive.INST.route(PrivacyService.class).isAllowPrivacy()) {
            // 未同意隐私申明时超过延迟执行
            if (currentTime > startUpTimeOverSea) {
                Logger.i(TAG, "oversea, not allowPrivacy, over startup ");
                return true;
            } else {
                Logger.i(TAG, "oversea, not allowPrivacy, inner startup ");
                return false;
            }
        }

        // When privacy is allowed overseas, an existing order allows init at once; with no
        // AvailableInfo or no order the oversea interval still applies.
        AvailableInfo availableInfo = Hive.INST.route(ConfigurableService.class).getConfigurable(AvailableInfo.class);
        if (availableInfo == null || !availableInfo.hasOrder()) {
            if (currentTime > startUpTimeOverSea) {
                Logger.i(TAG, "has not order, over startup ");
                return true;
            } else {
                Logger.i(TAG, "has not order, inner startup ");
                return false;
            }
        } else {
            Logger.i(TAG, "has order, overesea! ");
            return true;
        }

    }

    /**
     * synchronized plus the compareAndSet make concurrent callers wait, and every caller after the
     * first returns at once; tryInit's isInitialized check is only a fast path.
     */
    private synchronized static void initInner(final Context context) {
        LogX.i(TAG, "initInner");
        if (!INITIALIZED.compareAndSet(false, true)) {
            LogX.e(TAG, "Already initialized");
            return;
        }

        String currentProcessName = ProcessUtils.getCurrentProcessName();

        // The main process gets full setup; any other process gets only the initializer mapped to
        // its name suffix.
        if (ProcessUtils.isMainProcess(currentProcessName)) {
            initInMainProcess(context);
            // Only after more than two hours since boot is the previous alive time reported as an
            // init error; the alive time is then refreshed for the next start.
            if (SystemClock.elapsedRealtime() > DEFAULT_TIME_ALLOW_RECORD_INIT_LOG) {
                ErrLogRecorder.vsimInitError(VSimSpManager.getInstance().getLastAliveTime());
            }
            VSimSpManager.getInstance().setLastAliveTime(System.currentTimeMillis());
        } else {
            dispatchOtherProcessInit(context, currentProcessName);
        }

        if (lastRegIntentSlot0 != null || lastRegIntentSlot1 != null) {
            // Copies the cached intents into finals for the delayed task, which hands each
            // non-null one to VSimCoreService on the main thread after 5000 ms.
            final Intent slot0Intent = lastRegIntentSlot0;
            final Intent slot1Intent = lastRegIntentSlot1;
            lastRegIntentSlot0 = null;

            // 初始化完成以后延迟5S处理缓存的广播
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogX.i(TAG, "postDelayed. lastRegIntent ");
                    if (slot0Intent != null) {
                        Hive.INST.route(VSimCoreService.class).getService().handleBroadcast(slot0Intent);
                    }
                    if (slot1Intent != null) {
                        Hive.INST.route(VSimCoreService.class).getService().handleBroadcast(slot1Intent);
                    }
                }
            }, 5000);
        }
    }

    private static void dispatchOtherProcessInit(final Context context, final String processName) {
        LogX.i(TAG, "dispatchOtherProcessInit. process: " + processName);
        // indexOf returns -1 when there is no ':', so the key becomes the whole name; for a name
        // ending in ':ui' the key is 'ui' and UiProcessInitialer is used.
        String key = processName.substring(processName.indexOf(":") + 1);

        if (StringUtils.isEmpty(key)) {
            return;
        }

        if (!DEFAULT_PROCESSOR.containsKey(key)) {
            return;
        }

        ProcessInitialer initialer;
        try {
            // newInstance needs an accessible no-argument constructor; on either reflection
            // exception the error is logged and the process continues without that initializer.
            initialer = DEFAULT_PROCESSOR.get(key).newInstance();
            initialer.init(context);

        } catch (IllegalAccessException e) {
            LogX.e(TAG, "IllegalAccessException:" + e.getMessage());
        } catch (InstantiationException e) {
            LogX.e(TAG, "InstantiationException:" + e.getMessage());
        }

    }

    private static void initInMainProcess(Context context) {
        LogX.i(TAG, "initInMainProcess");

        // Runs the shared setup first, then GRS, the upgrade step and VSimCoreService.init, in
        // that order.
        initInAllProcess(context);

        // GRS初始化
        GrsInit.initWithPolicy();

        UpgradeHelper.getInstance().done(ContextUtils.getApplicationContext());
        Hive.INST.route(VSimCoreService.class).init(ContextUtils.getApplicationContext());

        // 接收小于N的广播
        if (SysUtils.isNOrLater()) {
            disableLowerNBroadcastReceiver();
        } else {
            enableLowerNBroadcastReceiver();
        }
    }

    /**
     * 动态设置可用
     */
    public static void enableLowerNBroadcastReceiver() {
        PackageManager pm = ContextUtils.getApplicationContext().getPackageManager();
        ComponentName cn = new ComponentName(ContextUtils.getApplicationContext(), VSimLowerNBroadcastReceiver.class);
        // Writes the component state only when it differs from the current one; DONT_KILL_APP
        // keeps the app process running through the change.
        if (PackageManager.COMPONENT_ENABLED_STATE_ENABLED != pm.getComponentEnabledSetting(cn)) {
            pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * 动态设置不可用
     */
    public static void disableLowerNBroadcastReceiver() {
        PackageManager pm = ContextUtils.getApplicationContext().getPackageManager();
        ComponentName cn = new ComponentName(ContextUtils.getApplicationContext(), VSimLowerNBroadcastReceiver.class);
        // Same check as enableLowerNBroadcastReceiver, writing the disabled state only when it is
        // not already set.
        if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED != pm.getComponentEnabledSetting(cn)) {
            pm.setComponentEnabledSetting(cn, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * The notification and OOBE steps run only in the main process; the space service check, LogX,
     * Hive config refresh and VSimStatus.init run in whichever process calls this.
     */
    public static void initInAllProcess(final Context context) {
        LogX.i(TAG, "initInAllProcess");

        // 仅主进程执行
        if (ProcessUtils.isMainProcess(ProcessUtils.getCurrentProcessName())) {
            new NotificationStartup().startup(context);
            // The OOBE callback re-enters tryInit once the user agrees, which can start initInner
            // later; a null result unboxes to false and is ignored.
            OOBEUtil.init(ContextUtils.getApplicationContext(), new Action() {
                @Override
                public void call(Object obj) {
                    onOobeAgreed((Boolean) obj);
                }

                public void onOobeAgreed(Boolean isAgreeOObe) {
                    boolean agree = SafeUnbox.unbox(isAgreeOObe, false);
                    Logger.i(TAG, "OOBE isAgreeOObe:" + agree);
                    if (agree) {
                        tryInit(context);
                    }
                }
            });
        }

        Logger.i(TAG, "initInAllProcess() support hwPolicyService:" + true);
        // The space service is started only when isEmui101 holds and the travel switch is on.
        if (EmuiBuildVersion.isEmui101() && Hive.INST.route(HwPolicyMainService.class).isTravelSwitchOn()) {
            startSpaceService();
        }

        LogX.init(ContextUtils.getApplicationContext());
        // Replaces the Hive config with one that has debug turned off.
        Hive.INST.refreshConfig(new HiveConfig.Builder().setDebug(false).build());

        // 初始化漫游状态
        VSimStatus.init();
    }

    /**
     * try to init
     * @param context 应用上下文
     */
    public static void tryInit(Context context) {
        // No-op for a null context or once initialized.
        if (context == null) {
            LogX.i(TAG, "application is null!");
            return;
        }

        if (isInitialized()) {
            LogX.i(TAG, "tryInit has init" + android.os.Process.myPid());
            return;
        }

        // Non-main processes skip the isAllowInit gate and initialize at once. In the main process
        // a refusal reposts TRY_RUNNABLE, which calls tryInit again with the application after
        // CHECK_INTERVAL, and this repeats until init is allowed.
        if (!ProcessUtils.isMainProcess() || isAllowInit()) {
            initInner(context);
        } else {
            mMainHandler.removeCallbacks(TRY_RUNNABLE);
            // 1分钟后重试
            mMainHandler.postDelayed(TRY_RUNNABLE, CHECK_INTERVAL);
        }

    }

    /**
     * try to init,No pre-conditional restrictions
     * @param context 应用上下文
     */
    public static void forceInit(Context context) {
        // Bypasses isAllowInit and the null-context check; initInner still runs at most once.
        if (isInitialized()) {
            LogX.i(TAG, "forceInit has init" + android.os.Process.myPid());
            return;
        }

        initInner(context);
    }

    /**
     * Library is initialized
     * @return true, initialized; false, uninitialized
     */
    public static boolean isInitialized() {
        return INITIALIZED.get();
    }

    /**
     * 处理广播
     * @param intent intent
     */
    public static void handleBroadcastLogic(final Intent intent) {
        if (intent == null) {
            LogX.i(TAG, "handleBroadcastLogic intent is null!");
            return;
        }

        String action = intent.getAction();

        if (StringUtils.isEmpty(action)) {
            LogX.i(TAG, "handleBroadcastLogic action is Empty!");
            return;
        }

        LogX.d(TAG, "handleBroadcastLogic action:" + action);

        // The work runs asynchronously on mExecutor, so the oversea flag and cached intents are
        // updated after this method returns.
        Promise.supplyAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (Intent.ACTION_PACKAGE_REMOVED.endsWith(action)) {
                    handleUninstallAPK(intent);
                } else if ("android.intent.action.SERVICE_STATE".equals(action)
                    || "com.huawei.vsim.action.VSIM_REG_PLMN_CHANGED".equals(action)) {
                    if (intent.getExtras() == null) {
                        LogX.i(TAG, "intent.getExtras() is null!");
                        return null;
                    } else {
                        // Slot defaults to -1, so an intent without a slot can still update the
                        // oversea flag but is not cached.
                        int slot = intent.getIntExtra(ApConstant.SLOT_KEY, -1);

                        String plmn = intent.getStringExtra("operator-numeric");
                        LogX.d(TAG, "intent.getExtras() plmn:" + plmn);
                        // An empty plmn leaves the persisted oversea flag as it was.
                        if (!StringUtils.isEmpty(plmn)) {
                            String mcc = Hive.INST.route(VSimUtilService.class).getPlmnMcc(plmn);
                            if (StringUtils.isEmpty(mcc)) {
                                LogX.i(TAG, "handleBroadcastLogic intent is null!");
                                return null;
                            }

                            String homeMcc = Hive.INST.route(HomeCountryInfoService.class).getHomeMcc();
                            // A matching MCC marks the device domestic and any other MCC marks it
                            // oversea; isAllowInit reads this persisted flag.
                            if (mcc.equals(homeMcc)) {
                                StartUpSpManager.getInstance().setOversea(false);
                            } else {
                                StartUpSpManager.getInstance().setOversea(true);
                            }
                        }

                        // Only the newest intent per slot is kept, overwriting any earlier one.
                        if (slot == 0) {
                            lastRegIntentSlot0 = intent;
                        }

                        if (slot == 1) {
                            lastRegIntentSlot1 = intent;
                        }
                    }

                }

                LogX.d(TAG, "handleBroadcastLogic ignore:" + action);
                return null;
            }
        }, mExecutor);

    }

    private static void handleUninstallAPK(final Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            LogX.e(TAG, "uri is null");
            return;
        }

        // For a package URI the scheme-specific part is the package name.
        String packageName = uri.getSchemeSpecificPart();
        LogX.i(TAG, "uninstall: " + packageName);

        // When the named package is removed and isUiAppExist reports no UI app, the service is
        // force-initialized and the broadcast is handed straight to VSimCoreService.
        if ("com.huawei.hiskytone".equals(packageName) && !VSimPackageUtils.isUiAppExist()) {
            // 激活本地化服务处理广播
            forceInit(ContextUtils.getApplication());
            Hive.INST.route(VSimCoreService.class).getService().handleBroadcast(intent);
        }
    }

    /**
     * start space service
     */
    private static void startSpaceService() {
        // Builds an explicit intent by package and class name with the start action, and starts it
        // through the application context.
        Intent spaceServiceIntent = new Intent();
        spaceServiceIntent.setClassName("com.huawei.spaceservice",
            "com.huawei.spaceservice.geofencemanager.HwGeofenceManagerController");
        spaceServiceIntent.setAction("com.huawei.intent.action.START_SPACE_SERVICE");
        ContextUtils.getApplicationContext().startService(spaceServiceIntent);
        Logger.i(TAG, "space service start called with action");
    }

    /**
     * Preference store named startup_manager that holds the 'oversea' flag written by
     * handleBroadcastLogic and read by isAllowInit; the flag defaults to false.
     */
    static class StartUpSpManager extends BaseSpManager {

        public StartUpSpManager() {
            super("startup_manager", true);
        }

        public static StartUpSpManager getInstance() {
            return SingletonHolder.INSTANCE;
        }

        public void setOversea(boolean flag) {
            putBoolean("oversea", flag);
        }

        public boolean isOversea() {
            return getBoolean("oversea", false);
        }

        /**
         * Holder class: INSTANCE is created when getInstance first loads it, and JVM class
         * initialization makes that creation happen once even under concurrent calls.
         */
        static class SingletonHolder {
            private static final StartUpSpManager INSTANCE = new StartUpSpManager();

            private SingletonHolder() {
            }
        }
    }
}
