/*
 * Implements HwIDService as a remote service that wraps HmsService for account queries and turns
 * account events into application events. Creating an instance builds the three helpers, which
 * already hooks the initializer into the dispatcher and the provider helper into EventBus. init
 * then starts HmsService setup and subscribes this object for HwAccountEvent. The uid, hashed uid
 * and region getters check the login state and the cached account, and return an empty string or
 * null when either is missing. isCurrentUidValid compares a hashed uid with the cached or freshly
 * fetched account. Provider calls, ST-invalid retry decisions and UI state setters go to the
 * helpers.
 */
package com.huawei.skytone.base.hwid;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hicloud.base.utils.ThreadUtils;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.CommonResult;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.hms.HmsService;
import com.huawei.skytone.hms.hwid.event.HwAccountEvent;
import com.huawei.skytone.hms.hwid.model.HwAccount;
import com.huawei.skytone.service.dispatcher.AccountAuthFailEvent;
import com.huawei.skytone.service.dispatcher.AtInvalidEvent;
import com.huawei.skytone.service.dispatcher.HwIdLogOutSucessEvent;
import com.huawei.skytone.service.dispatcher.HwIdLoginSuccessEvent;
import com.huawei.skytone.service.hwid.HwIDService;

import java.util.Optional;
import java.util.function.Supplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@HiveService(authority = "com.huawei.skytone.main",
        type = HiveService.Type.REMOTE, name = "HwIDService", from = HwIDService.class)
public class HwIDServiceImpl implements HwIDService {

    private static final String TAG = "HwIDServiceImpl";

    /**
     * These field initializers run the helper constructors, so dispatcher and EventBus
     * registration happen when this service is created, not in init.
     */
    private final HmsInitializer initializer = new HmsInitializer();
    private final HmsProviderHelper hmsProviderHelper = new HmsProviderHelper();
    private final STInvalidRetryJudge stInvalidRetryJudge = new STInvalidRetryJudge();

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    @Override
    public void init() {
        initializer.initHmsService();
        // Checking first lets init be called more than once, since the default EventBus throws
        // when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe
    public void onHwAccountEvent(HwAccountEvent event) {
        Logger.i(TAG, "onHwAccountEvent =" + event);
        // A null account is replaced by an empty HwAccount so every branch below can call getUid
        // without a null check.
        HwAccount account = Optional.ofNullable(event.getHwAccount()).orElseGet(new Supplier<HwAccount>() {
            @Override
            public HwAccount get() {
                Logger.d(TAG, "onHwAccountEvent,HwAccount null");
                return new HwAccount();
            }
        });
        switch (event) {
            case SIGN_OUT:{
                Bundle bundle = new Bundle();
                bundle.putString("user_id", account.getUid());
                Hive.INST
                        .route(EventService.class)
                        .send(new HwIdLogOutSucessEvent(bundle));
                break;
            }
            case USER_CHANGE:{
                String uid = account.getUid();
                // A user change with an empty uid is reported as an authentication failure;
                // otherwise it is a login, with is_init taken from isFirstChange.
                if (!TextUtils.isEmpty(uid)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", account.getUid());
                    bundle.putBoolean("is_init", event.isFirstChange());
                    Hive.INST
                            .route(EventService.class)
                            .send(new HwIdLoginSuccessEvent(bundle));
                } else {
                    Logger.d(TAG, "onHwAccountEvent() uid:" + TextUtils.isEmpty(uid));
                    Hive.INST
                            .route(EventService.class)
                            .send(new AccountAuthFailEvent(new Bundle()));
                }
                break;
            }
            case ST_INVALID:{
                Bundle bundle = new Bundle();
                bundle.putString("user_id", account.getUid());
                Hive.INST
                        .route(EventService.class)
                        .send(new AtInvalidEvent(bundle));
                break;
            }
            // Event types other than the three above send nothing.
            default:
                break;
        }
    }

    @Override
    public boolean isHwIDLogined() {
        return Hive.INST.route(HmsService.class).isHwIDLogined();
    }

    @Override
    public HwAccount getHwAccountFromCache() {
        return Hive.INST.route(HmsService.class).getHwAccountFromCache();
    }

    @Override
    public String getUid() {
        // Login state is checked before the cache, so a cached account still present after logout
        // yields an empty string.
        if (!isHwIDLogined()) {
            return "";
        } else {
            HwAccount account = getHwAccountFromCache();
            if (account == null) {
                return "";
            } else {
                return account.getUid();
            }
        }
    }

    @Override
    public String getEncryptUid() {
        String uid = getUid();
        // Returns null, not an empty string, when there is no uid; otherwise the SHA-256 form that
        // isCurrentUidValid compares currentUid against.
        return StringUtils.isEmpty(uid) ? null : SHA.sha256Encrypt(uid);
    }

    @Override
    public String getHomeRegion() {
        if (!isHwIDLogined()) {
            return "";
        } else {
            HwAccount account = getHwAccountFromCache();
            // A null account and a null country code both give an empty string; an empty country
            // code is returned as it is.
            if (account == null || account.getCountryCode() == null) {
                return "";
            } else {
                String countryCode = account.getCountryCode();
                Logger.d(TAG, "countryCode: " + countryCode);
                return countryCode;
            }
        }
    }

    @Override
    public boolean isCurrentUidValid(String currentUid, boolean needValidCheck) {
        // Every path assigns isValid before returning, so the finally block logs the value
        // actually returned.
        boolean isValid = true;
        try {
            // 当前uid为空直接返回没有校验帐号
            if(StringUtils.isEmpty(currentUid)) {
                isValid = false;
                return isValid;
            }
            // 判断是否当前是主线程
            if (ThreadUtils.runningOnUiThread()) {
                if (needValidCheck) {
                    // 异步接口必须在非主线程调用
                    LogX.e(TAG, "can not call this method in main thread");
                    isValid = false;
                    return isValid;
                }
                LogX.e(TAG, "call in main thread");
                isValid = true;
                return isValid;
            } else {
                // 非强制校验且缓存uid不为空时直接用缓存账户对比
                HwAccount cacheAccount = getHwAccountFromCache();
                // Unforced check with a cached non-empty uid: currentUid is compared with the
                // SHA-256 of that uid, so passing the value of getEncryptUid() gives true.
                if (!needValidCheck && cacheAccount != null
                        && !StringUtils.isEmpty(cacheAccount.getUid())) {
                    isValid = currentUid.equals(SHA.sha256Encrypt(cacheAccount.getUid()));
                    return isValid;
                }
                // 无缓存对象时从HMS读取账户
                if (null == cacheAccount) {
                    CommonResult<HwAccount> commonResult =
                            Hive.INST.route(HmsService.class).getHwAccountFromHms().getFinalResult();
                    cacheAccount = commonResult != null ? commonResult.getResult() : null;
                }
                // With no account from either source, the comparison uses the hash of an empty uid
                // rather than failing.
                isValid = currentUid.equals(SHA.sha256Encrypt(cacheAccount != null
                        ? cacheAccount.getUid() : ""));
                return isValid;
            }
        } finally {
            LogX.i(TAG, "is current uid valid: " + isValid);
        }
    }

    /**
     * 接收多进程跨进程通知
     *
     * @param arg event
     * @param extras 返回bundle
     * @return Bundle
     */
    @Override
    public Bundle callByProvider(String arg, Bundle extras) {
        Logger.d(TAG, "call() arg:" + arg + ",extras:" + extras);
        // arg and extras are passed on unchanged; the helper decides the reply and may return
        // null.
        return hmsProviderHelper.handleProviderCall(arg, extras);
    }

    @Override
    public boolean shouldRetryBySTInvalid(String invalidUserId) {
        // The judge reads and rewrites its own saved cache, so repeated calls with the same id can
        // get different answers over time.
        return stInvalidRetryJudge.shouldRetry(invalidUserId);
    }

    @Override
    public void setUiBindService(boolean isUiBindService) {
        initializer.setUiBindService(isUiBindService);
    }

    @Override
    public void setMainActivityShow(boolean isMainActivityShow) {
        initializer.setMainActivityShow(isMainActivityShow);
    }
}
