/*
 * Implements the HMS service by handing account work to an AccountService that init creates, and
 * push work to a facade that is created on first use. A user counts as logged in only if HwID
 * reports a login and the cached account has a non-empty uid. Launching the account center runs as
 * a chain: the launch, then a silent update only when the launch returned 0, then a conversion
 * that reports success whenever the cache already shows a login. The account getters are also
 * created on first use, and the HiSkyTone getter wraps the service getter, so both paths share one
 * service getter. init must run before any account method, because accountService is assigned only
 * there.
 */
package com.huawei.skytone.hms;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.hive.anno.HiveService;
import com.huawei.skytone.framework.ability.concurrent.AccountExecutor;
import com.huawei.skytone.framework.ability.concurrent.CommonResult;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PromiseUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.data.cache.HwAccountCache;
import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.hms.hwid.model.HwAccount;
import com.huawei.skytone.hms.hwid.service.AccountService;
import com.huawei.skytone.hms.hwid.service.AccountServiceWrapper;
import com.huawei.skytone.hms.hwid.service.HwAccountFromHiSkyToneGetter;
import com.huawei.skytone.hms.hwid.service.HwAccountFromServiceGetter;
import com.huawei.skytone.hms.hwid.util.HwIDUtils;
import com.huawei.skytone.hms.push.HmsPushService;
import com.huawei.skytone.hms.push.HmsPushServiceFacade;
import com.huawei.skytone.hms.push.HmsPushSubscribeInfo;

import java.util.Optional;
import java.util.concurrent.Callable;

/**
 * <p/>
 * HmsService的实现类
 *
 */
@HiveService(name = "HmsService",
        from = HmsService.class,
        type = HiveService.Type.LOCAL,
        subscribeInfo = HmsPushSubscribeInfo.class)
public class HmsServiceImpl implements HmsService {

    static {
        // Registers the class tag under the module tag when the class loads, before any instance
        // writes a log.
        Logger.classAddModuleTag("HmsServiceImpl", "HmsModule");
    }

    /**
     * tag
     */
    private static final String TAG = "HmsServiceImpl";

    /**
     * hmsPushService
     */
    private HmsPushService hmsPushService;

    /**
     * hwAccountFromServiceGetter
     */
    private HwAccountFromServiceGetter hwAccountFromServiceGetter;

    /**
     * hwAccountFromHiSkyToneGetter
     */
    private HwAccountFromHiSkyToneGetter hwAccountFromHiSkyToneGetter;

    /**
     * accountService
     */
    private AccountService accountService;

    @Override
    public void init(HmsServiceConfig.Config config) {
        Logger.d(TAG, "init() ");
        HmsServiceConfig.getInstance().setConfig(config);
        // The config is stored first because the context passed to accountService.init is read
        // back from it; a repeated init reuses the existing wrapper instead of building a new one.
        accountService = Optional.ofNullable(accountService)
                .orElseGet(AccountServiceWrapper::new);
        accountService.init(HmsServiceConfig.getInstance().getContext());
    }

    @Override
    public String getUid() {
        // Falls back to a new empty account when the cache holds nothing, so callers get that
        // account's uid instead of a NullPointerException.
        return Optional.ofNullable(getHwAccountFromCache())
                .orElseGet(HmsServiceImpl::newEmptyHwAccount).getUid();
    }

    /**
     * 生成空的对象
     */
    public static HwAccount newEmptyHwAccount() {
        Logger.d(TAG, "getUid() no hwAccount Cache");
        return new HwAccount();
    }

    @Override
    public void cleanCache() {
        HwAccountCache.getInstance().invalidate();
    }

    @Override
    public boolean isHwIDLogined() {
        return HwIDUtils.isHwIDLogined();
    }

    @Override
    public HwAccount getHwAccountFromCache() {
        return accountService.getHwAccountFromCache();
    }

    @Override
    public boolean isLogin() {
        // When HwID reports a logout, the cached account is cleared here so that later cache reads
        // do not return the previous user.
        if (!HwIDUtils.isHwIDLogined()) {
            Logger.i(TAG, "HwID unlogined ");
            HwAccountCache.getInstance().invalidate();
            return false;
        }

        // 判断是否有uid，有uid则登录
        HwAccount hwAccount = getHwAccountFromCache();
        if (hwAccount == null) {
            Logger.i(TAG, "isLogin=false<HwAccountCache null>");
            return false;
        }

        // A cached account with an empty uid still counts as logged out, so all three checks must
        // pass for true.
        if (StringUtils.isEmpty(hwAccount.getUid())) {
            Logger.i(TAG, "isLogin=false<No uid>");
            return false;
        }

        return true;
    }

    @Override
    public boolean isHwIDInstalled() {
        return accountService.isHwIDInstalled();
    }

    @Override
    public Promise<Integer> updateByLaunchHwId(Activity activity) {
        // Passing null makes onLaunchHwIdResult fall back to the action that only logs the launch
        // code.
        return updateByLaunchHwId(activity, null);
    }

    @Override
    public Promise<Integer> updateByLaunchHwId(Activity activity, Action<Integer> asynFallback) {
        // The callback receives the raw launch code before any silent update runs, and
        // convertLaunchResult is applied last to whatever the chain produced.
        return accountService.updateByLaunchHwId(activity)
                .thenComposeAsync(result -> onLaunchHwIdResult(asynFallback, result))
                .thenApplyAsync(HmsServiceImpl::convertLaunchResult);
    }

    /**
     * 处理拉起华为账号中心的结果，成功时进行后台签到。
     *
     * @param result 拉起结果
     */
    public Promise<Integer> onLaunchHwIdResult(Action asynFallback, Promise.Result<Integer> result) {
        // The launch code is read with -100 as the fallback value; because only 0 starts the
        // silent update, that fallback skips it.
        int launchResult = PromiseUtils.getResult(result, -100);
        Optional.ofNullable(asynFallback)
                .orElseGet(HmsServiceImpl::newEmptyAction).call(launchResult);
        // For example, a launch code of 0 returns the promise of updateBySilent(LAUNCH_HWID_END),
        // while a code of 3 is passed to the callback and then returned unchanged as a successful
        // promise.
        if (launchResult == 0) {
            return updateBySilent(StateEvent.LAUNCH_HWID_END);
        }

        return Promise.success(launchResult);

    }

    /**
     * 日志
     */
    public static void logLaunchResultValue(Integer launchResult) {
        Logger.i(TAG, "updateByLaunchHwId startActivity end. result:" + launchResult);
    }

    /**
     * 生成只打印日志的Action
     */
    public static Action<Integer> newEmptyAction() {
        return HmsServiceImpl::logLaunchResultValue;
    }

    /**
     * 转换拉起结果，缓存已登录时视为成功
     */
    public static Promise.Result<Integer> convertLaunchResult(Promise.Result<Integer> result) {
        // For example, if the chain ended with code 5 and the cache already shows a login, the
        // result is (0, 0); without a cached login it is (0, 5). The first constructor argument is
        // 0 in both cases.
        int launchResult = 0;
        if (!HwIDUtils.isLoginedByCache()) {
            launchResult = result.getResult();
        }

        return new Promise.Result<>(0, launchResult);
    }

    @Override
    public Promise<CommonResult<HwAccount>> getHwAccountFromHms() {
        return getHwAccountFromServiceGetter().start();
    }

    @Override
    public Promise<CommonResult<HwAccount>> getHwAccountFromHmsByHiSkyTone() {

        return getHwAccountFromHiSkyToneGetter().start();
    }

    @Override
    public Promise<Integer> updateBySilent(StateEvent event) {
        return accountService.updateBySilent(event);
    }

    @Override
    public void getDeviceToken() {
        getHmsPushService().getDeviceToken();
    }

    @Override
    public void setReceiveNotifyMsg(boolean isShow) {
        getHmsPushService().setReceiveNotifyMsg(isShow);
    }

    /**
     * 获取HmsPushService
     */
    private HmsPushService getHmsPushService() {
        // The facade is built on the first push call and kept in the field, so later calls reuse
        // it.
        return Optional.ofNullable(hmsPushService).orElseGet(this::newHmsPushService);
    }

    /**
     * 设置HmsPushService
     */
    public HmsPushService newHmsPushService() {
        hmsPushService = new HmsPushServiceFacade();
        return hmsPushService;
    }

    /**
     * 获取HwAccountFromServiceGetter
     */
    private HwAccountFromServiceGetter getHwAccountFromServiceGetter() {
        return Optional.ofNullable(hwAccountFromServiceGetter).orElseGet(this::newServiceGetter);
    }

    /**
     * 新生成ServiceGetter
     */
    public HwAccountFromServiceGetter newServiceGetter() {
        // The getter is built from accountService as it is at that moment, which is only set by
        // init, so the first request for it should come after init.
        hwAccountFromServiceGetter = new HwAccountFromServiceGetter(accountService);
        return hwAccountFromServiceGetter;
    }

    /**
     * 获取HwAccountFromHiSkyToneGetter
     */
    private HwAccountFromHiSkyToneGetter getHwAccountFromHiSkyToneGetter() {
        return Optional.ofNullable(hwAccountFromHiSkyToneGetter)
                       .orElseGet(this::newHiSkyToneGetter);
    }

    /**
     * 新生成HwAccountFromHiSkyToneGetter
     */
    public HwAccountFromHiSkyToneGetter newHiSkyToneGetter() {
        // Goes through getHwAccountFromServiceGetter so that the service getter is created if
        // needed and then shared with this wrapper rather than duplicated.
        hwAccountFromHiSkyToneGetter = new HwAccountFromHiSkyToneGetter(getHwAccountFromServiceGetter());
        return hwAccountFromHiSkyToneGetter;
    }

    @Override
    public Promise<Boolean> isChildMode() {
        // Runs the provider query on the AccountExecutor, so the caller gets a promise and its
        // thread does not wait on the content provider.
        return Promise.supplyAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return queryChildMode();
            }

            public Boolean queryChildMode() throws Exception {
                boolean isChildMode = false;
                Context context = HmsServiceConfig.getInstance().getContext();
                ContentResolver resolver = context.getContentResolver();
                if (resolver == null) {
                    Logger.e(TAG, "resolver is null");
                    return isChildMode;
                }

                Uri uri = Uri.parse("content://com.huawei.hwid.api.provider/child_mode_on");
                Cursor cursor = null;
                try {
                    // isChildMode stays false when the cursor is null, when it has no rows, or
                    // when the query throws.
                    cursor = resolver.query(uri, null, null, null, null);
                    if (null != cursor && cursor.moveToFirst()) {
                        int isChildModeInt = cursor.getInt(cursor.getColumnIndex("isChildMode"));
                        Logger.i(TAG, "isChildMode=" + isChildModeInt);
                        // Only a value of 1 in the isChildMode column of the first row turns child
                        // mode on; any other value gives false.
                        if (1 == isChildModeInt) {
                            isChildMode = true;
                        } else {
                            isChildMode = false;
                        }
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "getChildModeOnPromise catch exception");
                    Logger.d(TAG, "getChildModeOnPromise exception:" + e);
                } finally {
                    // Closing in finally releases the cursor on every path, including when an
                    // exception is caught above.
                    if (null != cursor && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
                return isChildMode;
            }
        }, AccountExecutor.getInstance());
    }

    /**
     * 初始化在init(HmsServiceConfig.Config)中完成，此处无需处理
     */
    @Override
    public void init(Context context) {
    }
}
