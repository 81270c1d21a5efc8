/*
 * Resolves service URLs through a GRS client and falls back to the bundled local configuration
 * when the client is missing or returns nothing. Setup has two phases. init records env and
 * country and drops any existing client. The first getUrl or getSyncUrl then calls initImplInner,
 * which builds the client at once for one specific package name and otherwise posts the build to
 * the main thread after a random delay of up to five minutes, answering lookups locally until
 * then. The singleton INSTANCE holds the shared state, and updateForce, at most hourly, expires
 * the library cache and resets that state.
 */
package com.huawei.skytone.grs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hms.framework.network.grs.GrsApi;
import com.huawei.hms.framework.network.grs.GrsApp;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.grs.IQueryUrlCallBack;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.grs.ServerEnv;

import java.util.concurrent.atomic.AtomicBoolean;

import app.bridge.GrsServiceRunnable;

/**
 * 功能描述
 * 从GRS服务器获取天际通API的URL
 *
 */
public class GrsService {

    private static final String TAG = "GrsService";

    private static final String APP_NAME_CN = "SkyTone";
    private static final String APP_NAME_OVERSEA = "SkyToneOversea";
    private static final String APP_NAME_CN_TEST = "SkyToneTest";
    private static final String APP_NAME_OVERSEA_TEST = "SkyToneOverseaTest";
    private static final String COUNTRY_CN = "CN";
    private static final String REGION_CN = "DR1";
    private static final String REGION_ASIA_AFRICA_LATIN_AMERICA = "DR2";

    /**
     * Holds the last forced-refresh time that updateForce reads and writes.
     */
    private static final GrsCache GRS_CACHE = new GrsCache();

    private static final GrsService INSTANCE = new GrsService();

    /**
     * Parsed once when the class loads, so every local fallback reads this same object.
     */
    private static final GrsServicesData LOCAL_GRS_SERVICE_DATA = GrsLocalUrlParseUtils.parseLocalServicesData();

    /**
     * initImplInner compares this value to choose between an immediate and a delayed client build,
     * so it must be set before the first lookup to have any effect.
     */
    private static String packageName;

    public static void setOwnerPackageName(String packageName) {
        GrsService.packageName = packageName;
    }

    // 准备发送初始化消息
    public static void init(ServerEnv env) {
        // Defaults the country to CN, which selects the CN app names and region DR1.
        init(env, "CN");
    }

    /**
     * 准备初始化, 此处不做真正初始化，在调用到getSyncUrl/getUrl的时候才真正初始化
     *
     * @param env     env
     * @param country country
     */
    public static void init(ServerEnv env, String country) {
        if (TextUtils.isEmpty(country)) {
            Logger.e(TAG, "Init country is empty! Do not init!");
            return;
        }
        // Does nothing if an earlier init already ran; initForcely(env, country) is the way to
        // change the settings afterwards.
        INSTANCE.initImpl(env, country);
    }

    /**
     * Only speeds up a build that was already triggered. It does nothing before init and the first
     * lookup, and nothing once a client exists.
     */
    public static void initForcely() {
        INSTANCE.forceInitInner();
    }

    // 强制init
    public static void initForcely(ServerEnv env, String country) {
        if (TextUtils.isEmpty(country)) {
            Logger.e(TAG, "Init country is empty! Do not init!");
            return;
        }
        // Clearing the flag lets initImpl accept the new env and country. initImpl also clears
        // mInitialized, so the next lookup builds the client again.
        INSTANCE.init.set(false);
        GrsService.init(env, country);
    }


    /**
     * 返回环境设置的env
     *
     * @return env
     */
    public static ServerEnv getEnv() {
        // Null until the first initImpl call. getName treats null like any value other than ONLINE
        // and so picks a test app name.
        return INSTANCE.env;
    }

    /**
     * 初始化实现类，此时并不初始化 GrsApi
     */
    private void initImpl(ServerEnv env, @NonNull String country) {
        // The init flag turns repeat calls into no-ops, so the first env and country stay in place
        // until initForcely or updateForce clears the flag.
        if (init.get()) {
            Logger.i(TAG, "initImpl() , No need to repeat the initial, ServerEnv:" + env);
            return;
        }

        init.set(true);

        Logger.i(TAG, "initImpl(), ServerEnv:" + env + ", country:" + country);
        this.env = env;
        this.country = country;

        // Removing the pending delayed build and clearing mInitialized and clientForCN makes the
        // next lookup build a fresh client from the new env and country.
        mMainHandler.removeCallbacks(initRunnable);
        mInitialized.set(false);
        clientForCN = null;
    }


    /**
     * Runs once per initImpl call, guarded by mInitialized, and only after initImpl has supplied env
     * and country.
     */
    private void initImplInner() {
        if (!init.get()) {
            Logger.i(TAG, "initImplInner() , need country and env");
            return;
        }
        // compareAndSet lets exactly one caller schedule or run the build per initImpl call, even
        // when lookups on several threads race.
        if (!mInitialized.compareAndSet(false, true)) {
            Logger.i(TAG, "initImplInner() , has post");
            return;
        }

        // com.huawei.hiskytone立即初始化
        if (!StringUtils.isEmpty(packageName) && "com.huawei.hiskytone".equals(packageName)) {
            Logger.i(TAG, "doInit force");
            doInit();
            return;
        }

        // 其他应用随机延迟初始化
        long DELAY_INTERVAL = 5 * 60 * 1000; // 5min
        // The delay is drawn from SafeRandom with a bound of 300,000 ms. Until the posted task
        // runs, clientForCN stays null and lookups are answered from local data.
        long delayTs = SafeRandom.nextInt((int) DELAY_INTERVAL);
        Logger.i(TAG, "initImplInner post Delay(), ServerEnv:" + env + ", country:" + country
                + " delayTs: " + delayTs);
        mMainHandler.postDelayed(initRunnable, delayTs);
    }

    private void runInitTask() {
        Logger.i(TAG, "initImplInner(), ServerEnv:" + env + ", country:" + country
                + "appconfig:" + GrsApp.getInstance().getAppConfigName());

        doInit();

        Logger.i(TAG, "initImplInner(), ServerEnv:" + env + ", country:" + country
                + "appconfig:" + GrsApp.getInstance().getAppConfigName());
    }

    /**
     * Builds the client that lookups use and also initialises the library-wide GrsApi with the
     * same env and country.
     */
    private void doInit() {
        clientForCN = getGrsClient(ContextUtils.getApplicationContext(), country);
        initGrsApi(ContextUtils.getApplicationContext(), country);
    }

    private void forceInitInner() {
        Logger.i(TAG, "forceInitInner force");
        if (!init.get() || !mInitialized.get()) {
            return;
        }
        // 已初始化
        if (clientForCN != null) {
            return;
        }

        //没有初始化，中断延迟任务，强制初始化之
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            mMainHandler.removeCallbacksAndMessages(null);
            doInit();
        } else {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler.post(initRunnable);
        }
    }

    /**
     * 初始化CN区GrsClient
     *
     * @return GrsClient
     */
    private GrsClient getGrsClient(Context context, String country) {
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAppName(getName(env, country));
        // The client always gets the country as its serving country, unlike initGrsApi, which does
        // so only for CN.
        grsBaseInfo.setSerCountry(country);

        GrsApp.getInstance().setAppConfigName(GrsLocalUrlParseUtils.CONFIG_FILENAME);

        return new GrsClient(context, grsBaseInfo);
    }

    private void initGrsApi(Context context, @NonNull String country) {
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        grsBaseInfo.setAppName(getName(env, country));
        // CN is set as the serving country, and any other country as the registration country.
        if (country.equals(COUNTRY_CN)) {
            grsBaseInfo.setSerCountry(country);
        } else {
            grsBaseInfo.setRegCountry(country);
        }

        GrsApp.getInstance().setAppConfigName(GrsLocalUrlParseUtils.CONFIG_FILENAME);

        // Hms Kit GRS服务初始化
        GrsApi.grsSdkInit(context, grsBaseInfo);
    }

    /**
     * 内部获取appName，只有env和country的组合
     */
    private static String getName(ServerEnv env, @NonNull String country) {
        Logger.i(TAG, "getName(), ServerEnv:" + env);
        // Two choices give four names. For example, ONLINE with CN gives the CN production name,
        // and TEST with FR gives the overseas test name. The comparison is case-sensitive, so "cn"
        // counts as overseas.
        if (country.equals(COUNTRY_CN)) {
            return env == ServerEnv.ONLINE ? APP_NAME_CN : APP_NAME_CN_TEST;
        } else {
            return env == ServerEnv.ONLINE ? APP_NAME_OVERSEA : APP_NAME_OVERSEA_TEST;
        }
    }

    /**
     * Maps the stored country to the group id used by the local configuration: CN gives DR1, and
     * any other value, including null, gives DR2.
     */
    private String getRegion() {
        if (COUNTRY_CN.equals(country)) {
            return REGION_CN;
        }
        return REGION_ASIA_AFRICA_LATIN_AMERICA;
    }

    /**
     * 刷新GRS
     */
    public static void updateForce() {
        Logger.d(TAG, "updateForce");
        long lastUpgradeTime = GrsService.GRS_CACHE.getUpdateTime();
        long interval = 60 * 60 * 1000;
        // Throttled to once an hour through the persisted time. If the stored time is 30 minutes
        // old, nothing happens. If it is 0, or more than 3,600,000 ms old, the refresh proceeds.
        // The new time is saved before the refresh starts.
        if (lastUpgradeTime == 0L || System.currentTimeMillis() - lastUpgradeTime > interval) {
            GrsService.GRS_CACHE.setUpdateTime(System.currentTimeMillis());

            GrsApi.forceExpire();

            ServerEnv env = getEnv();

            // Clearing init lets initImpl run again with the current env and country, which drops
            // the client so that the next lookup rebuilds it.
            INSTANCE.init.set(false);
            INSTANCE.initImpl(env, INSTANCE.country);
        }
    }

    /**
     * volatile so that lookups on other threads see a client built on the main thread.
     */
    private volatile GrsClient clientForCN;
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once env and country are known; initImplInner refuses to build a client until then.
     */
    private final AtomicBoolean init = new AtomicBoolean(false);
    private String country;
    private ServerEnv env;
    /**
     * Set when the build is run or scheduled, and cleared by initImpl.
     */
    private final AtomicBoolean mInitialized = new AtomicBoolean(false);

    /**
     * Triggers the lazy build on demand. It can still return null when the build was only posted
     * with a delay or init was never called.
     */
    private static GrsClient getClientForCN() {
        if (INSTANCE.clientForCN == null) {
            INSTANCE.initImplInner();
        }
        return INSTANCE.clientForCN;
    }


    /**
     * 异步获取grsUrl
     *
     * @param serviceName serviceName
     * @param key         key
     * @return 是否获取URL，获取失败，表现出来的就是空字符串
     */
    public static boolean getUrl(final String serviceName, final String key,
            final Action1<String> callback) {
        Logger.i(TAG, "getUrl");

        // With no client, the callback is answered at once from local data with error reporting
        // off. The method returns true on both paths.
        final GrsClient grsClient = getClientForCN();
        if (grsClient == null) {
            Logger.w(TAG, "getUrl, getClientForCN fail, serviceName:" + serviceName + ",key:" + key);
            if (callback != null) {
                String localUrl = getLocalGrsUrl(serviceName, key, INSTANCE.getRegion(), false);
                callback.call(localUrl);
            }
            return true;
        }

        getClientForCN().ayncGetGrsUrl(serviceName, key, new IQueryUrlCallBack() {
            @Override
            public void onCallBackSuccess(String grsUrl) {
                if (callback == null) {
                    Logger.w(TAG, "getUrl, getClientForCN onCallBackSuccess callback is null");
                    return;
                }

                // An empty answer from the client falls back to local data, this time with error
                // reporting on.
                if (StringUtils.isEmpty(grsUrl)) {
                    Logger.w(TAG, "getUrl, getClientForCN url is null, serviceName:" + serviceName + ",key:" + key);
                    grsUrl = getLocalGrsUrl(serviceName, key, INSTANCE.getRegion(), true);
                }

                Logger.d(TAG, "getUrl, getClientForCN onCallBackSuccess end.url is: " + grsUrl);
                callback.call(grsUrl);
            }

            @Override
            public void onCallBackFail(int errCode) {
                Logger.w(TAG, "getUrl, url is null, serviceName:" + serviceName + ",key:" + key + ", code:" + errCode);
                if (callback == null) {
                    Logger.w(TAG, "getUrl, getClientForCN onCallBackFail callback is null");
                    return;
                }

                // A failed query also falls back to local data with error reporting on. The error
                // code is only logged.
                String localUrl = getLocalGrsUrl(serviceName, key, INSTANCE.getRegion(), true);
                callback.call(localUrl);
            }
        });
        return true;
    }

    /**
     * 同步获取grsUrl
     *
     * @param serviceName serviceName
     * @param key         key
     * @return url
     */
    public static String getSyncUrl(final String serviceName, final String key) {
        Logger.i(TAG, "getSyncUrl");

        GrsClient grsClient = getClientForCN();
        // Uses the same fallbacks as getUrl but returns the URL directly instead of through a
        // callback.
        if (grsClient == null) {
            Logger.w(TAG, "getSyncUrl, getSyncUrl fail, serviceName:" + serviceName + ",key:" + key);
            return getLocalGrsUrl(serviceName, key, INSTANCE.getRegion(), false);
        }

        String grsUrl = grsClient.synGetGrsUrl(serviceName, key);
        if (StringUtils.isEmpty(grsUrl)) {
            Logger.w(TAG, "getSyncUrl, getSyncUrl is null, serviceName:" + serviceName + ",key:" + key);
            return getLocalGrsUrl(serviceName, key, INSTANCE.getRegion(), true);
        } else {
            Logger.d(TAG, "getSyncUrl, getSyncUrl success end, grsUrl is: " + grsUrl);
        }

        return grsUrl;
    }

    /**
     * The region comes from the stored country, and the current env decides whether error toasts
     * can appear.
     */
    private static String getLocalGrsUrl(String serviceName, String key, String countryArea, boolean isErrorReport) {
        return GrsLocalUrlParseUtils.getLocalGrsUrl(LOCAL_GRS_SERVICE_DATA, getEnv(), serviceName, key, countryArea, isErrorReport);
    }

    /**
     * This is the task that is posted to, and removed from, mMainHandler.
     */
    private final Runnable initRunnable = new GrsServiceRunnable(this);

    /**
     * 执行延迟的初始化任务
     */
    public static void runInitRunnable(GrsService grsService) {
        // Public and static so that code outside this package can run the deferred client build on
        // a given instance.
        grsService.runInitTask();
    }

    static class GrsException extends RuntimeException {
        public GrsException(String message) {
            super(message);
        }
    }
}
