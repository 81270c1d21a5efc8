/*
 * Wraps the account SDK behind one singleton for the rest of the app. Every blocking method builds
 * a one-shot waiter whose SDK callback completes a Promise, and the calling thread waits on that
 * Promise. Token, user id, the ST-invalid flag and the head picture URL live in the static
 * HwIDInfo cache that all methods read and write. The single loginHandler carries every login, so
 * cancelLogin reaches them all. isHwIDLogined doubles as a logout detector: when the account is
 * gone it clears the cache and tells listeners.
 */
package com.huawei.android.vsim.logic.hwid;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.CloudRequestHandler;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.hwid.BindSecurityPhoneInfo;
import com.huawei.skytone.model.hwid.HwIDInfo;
import com.huawei.skytone.service.vsimcore.VSimRoutable;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * HwID登录相关总入口.
 *
 */
class HwIDFacade {
    /**
     * Private so the only instance is the one created in InstanceHolder.
     */
    private HwIDFacade() {
    }

    /**
     * 获取入口类实例.
     * @return 入口类实例
     */
    public static HwIDFacade getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    static class InstanceHolder {
        static HwIDFacade instance = new HwIDFacade();

        private InstanceHolder() {
        }
    }

    /**
     * 初始化.
     */
    public void init() {
        // Receivers are added before register() because register may call registerInner
        // immediately, which only sees receivers already in the list.
        LogX.d("HwIDFacade", "Begin init.");
        // 注册广播
        HwIDReceiver.addReceiver(new AccountNameChangeReceiver(),
            new HeadPicChangeReceiver(),
            new LogoutReceiver(),
            new LoginReceiver());
        HwIDReceiver.register();

        // 判断是否需要登录获取ST: 1.已登录, 2.允许用户隐私
        if (isHwIDLogined() && PrivacyUtils.isAllowPrivacy()) {
            // loginHwID blocks until the login callback arrives, so it runs on the shared executor
            // rather than on the thread calling init.
            GlobalExecutor.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    loginHwID(false, true);
                }
            });
        } else {
            // Logged out or privacy not allowed: cached token and uid are dropped so no stale
            // values are served later.
            HwIDInfo.clearHwIDInfo();
        }
    }

    /**
     * 登录HwID.阻塞调用,无结果返回.
     * @param isForce 是否强制登录(强制登录时不限等待时间)
     * @param withNoti 是否通知
     */
    public void loginHwID(boolean isForce, boolean withNoti) {
        LogX.d("HwIDFacade", "Begin login HwID.");

        // 未解锁用户不需要登陆
        if (!SysUtils.isUserUnlocked()) {
            LogX.i("HwIDFacade", "User locked! Do not login!");
            return;
        }

        try {
            // Marks the login as started here for LoginReceiver; the finally block resets the flag
            // even if loginAndWait throws.
            LoginReceiver.setFromMySelf(true);
            new WaitLoginResult().loginAndWait(isForce, withNoti);
        } finally {
            LoginReceiver.setFromMySelf(false);
        }

        LogX.d("HwIDFacade", "End login HwID.");

    }

    /**
     * 获取ST和UID.
     * 1. 未登录 -> 返回空Bundle
     * 2. ST不可用 -> 返回有效UID, 其他为空
     * 3. 要求强制刷新ST -> 登录获取ST, 更新缓存, 返回新ST
     * 4. 使用缓存的ST和UID -> 缓存为空时重新登录获取后返回
     * @param isFroce 是否强制刷新ST
     * @return ST和UID
     */
    public Bundle getSTAndUID(boolean isFroce) {
        LogX.d("HwIDFacade", "Begin get ST and UID.");
        // Uses HwIDUtils directly, so unlike isHwIDLogined this check neither clears the cache nor
        // notifies listeners.
        if (!HwIDUtils.isHwIDLogined()) {
            return new Bundle();
        } else if (HwIDInfo.isStInvalid()) {
            Bundle bundle = new Bundle();
            bundle.putString("userId", HwIDInfo.getUserId());
            return bundle;
        } else if (isFroce) {
            // Forced refresh: a blocking login with notification, then the token and uid are read
            // back from the cache that the login updated.
            loginHwID(false, true);
            Bundle bundle = new Bundle();
            bundle.putString("serviceToken", HwIDInfo.getServiceToken());
            bundle.putString("userId", HwIDInfo.getUserId());
            return bundle;
        } else if (!TextUtils.isEmpty(HwIDInfo.getServiceToken())
            && !TextUtils.isEmpty(HwIDInfo.getUserId())) {
            Bundle bundle = new Bundle();
            bundle.putString("serviceToken", HwIDInfo.getServiceToken());
            bundle.putString("userId", HwIDInfo.getUserId());
            return bundle;
        } else {
            // After this silent login the bundle holds whatever the cache now contains, which can
            // still be empty if the login failed or timed out.
            loginHwID(false, false);
            Bundle bundle = new Bundle();
            bundle.putString("serviceToken", HwIDInfo.getServiceToken());
            bundle.putString("userId", HwIDInfo.getUserId());
            return bundle;
        }
    }

    /**
     * 查询绑定的安全手机号.
     * @return 安全手机结果
     */
    public BindSecurityPhoneInfo queryBindSecurityPhone() {
        LogX.d("HwIDFacade", "Begin queryBindSecurityPhone");
        // isHwIDLogined may clear the cache, so the uid is read after it and comes back empty when
        // logged out.
        boolean isLogined = isHwIDLogined();
        String uid = HwIDInfo.getUserId();
        if (!isLogined || TextUtils.isEmpty(uid)) {
            LogX.e("HwIDFacade", "queryBindSecurityPhone failed: not logined or uid is empty!");
            return BindSecurityPhoneInfo.createFailResult();
        }

        CloudAccount account = CloudAccountManager.getCloudAccountByUserId(
            ContextUtils.getApplicationContext(), uid);
        if (account == null) {
            LogX.e("HwIDFacade", "Get CloudAccount failed! CloudAccount is null!");
            return BindSecurityPhoneInfo.createFailResult();
        }
        WaitQueryBindSecurityPhoneResult handler = new WaitQueryBindSecurityPhoneResult();
        // The handler's onResult completes its promise; awaitResult blocks this thread until then.
        account.getUserInfo(ContextUtils.getApplicationContext(), "0001", handler);
        return handler.awaitResult();
    }

    /**
     * 绑定安全手机号.
     * @return 绑定结果
     */
    public BindSecurityPhoneInfo bindSecurityPhone() {
        LogX.d("HwIDFacade", "Begin bindSecurityPhone");
        WaitBindSecurityPhoneResult handler = new WaitBindSecurityPhoneResult();
        // Returns a null or failed bind result unchanged, including the cancel result given when
        // another bind is already running.
        BindSecurityPhoneInfo bindResult = handler.bindAndWait();
        if (bindResult == null || !bindResult.isSuccess()) {
            return bindResult;
        }

        // 去查询一下，是否设置了安全手机号
        boolean isLogined = isHwIDLogined();
        String uid = HwIDInfo.getUserId();
        if (!isLogined || TextUtils.isEmpty(uid)) {
            LogX.e("HwIDFacade", "bindSecurityPhone failed: still not logined or uid is empty!");
            return BindSecurityPhoneInfo.createFailResult();
        }

        // The bind callback alone is not trusted: a fresh query must succeed and return a
        // non-empty phone, otherwise a fail result replaces it.
        BindSecurityPhoneInfo queryResult = queryBindSecurityPhone();
        if (!queryResult.isSuccess()) {
            LogX.e("HwIDFacade", "Bind result failed!");
            return BindSecurityPhoneInfo.createFailResult();
        } else if (TextUtils.isEmpty(queryResult.getPhone())) {
            LogX.e("HwIDFacade", "Bind result OK. But no phone!");
            return BindSecurityPhoneInfo.createFailResult();
        } else {
            return queryResult;
        }
    }

    /**
     * The static binding flag is shared by all instances, so only one bind runs at a time in the
     * process; a second caller gets a cancel result at once instead of waiting.
     */
    static class WaitBindSecurityPhoneResult extends BindSecurityPhoneHandler {
        private static final AtomicBoolean binding = new AtomicBoolean(false);
        private Promise<BindSecurityPhoneInfo> promise = new Promise<>();

        private WaitBindSecurityPhoneResult() {
        }

        BindSecurityPhoneInfo bindAndWait() {
            // compareAndSet claims the flag atomically, so two threads cannot both pass this
            // check.
            if (!binding.compareAndSet(false, true)) {
                LogX.e("HwIDFacade-WaitBindSecurityPhoneResult", "Already binding!");
                return BindSecurityPhoneInfo.createCancelResult();
            }

            try {
                boolean isLogined = HwIDFacade.getInstance().isHwIDLogined();
                String uid = HwIDInfo.getUserId();
                if (!isLogined || TextUtils.isEmpty(uid)) {
                    LogX.e("HwIDFacade-WaitBindSecurityPhoneResult", "bindSecurityPhone failed: not logined or uid is empty!");
                    return BindSecurityPhoneInfo.createFailResult();
                }

                Bundle bundle = new Bundle();
                bundle.putInt("loginChannel", 29000100);
                bundle.putInt("reqClientType", 29);
                // This handler is the callback, so onResult completes the promise awaited below.
                CloudAccountManager.getVerifiedPhoneOrEmail(ContextUtils.getApplicationContext(), uid, this, bundle);

                // Blocks until onResult completes the promise; a null wrapper, a nonzero code or a
                // missing result all become a fail result.
                Promise.Result<BindSecurityPhoneInfo> wrapResult = promise.result();
                if (wrapResult == null) {
                    LogX.e("HwIDFacade-WaitBindSecurityPhoneResult", "promise is null1");
                    return BindSecurityPhoneInfo.createFailResult();
                }
                if (wrapResult.getCode() != 0) {
                    LogX.e("HwIDFacade-WaitBindSecurityPhoneResult", "Wait promise failed!");
                    return BindSecurityPhoneInfo.createFailResult();
                }
                Object result = wrapResult.getResult();
                if (result == null) {
                    return BindSecurityPhoneInfo.createFailResult();
                } else if (!(result instanceof BindSecurityPhoneInfo)) {
                    LogX.e("HwIDFacade-WaitBindSecurityPhoneResult", "promise is not a BindSecurityPhoneInfo");
                    return BindSecurityPhoneInfo.createFailResult();
                } else {
                    return wrapResult.getResult();
                }
            } finally {
                // Releases the flag on every exit path, including the early fail returns, so a
                // failed bind does not block later ones.
                binding.set(false);
            }
        }

        @Override
        protected void onResult(BindSecurityPhoneInfo result) {
            promise.complete(0, result);
        }
    }

    /**
     * Query waiter: the SDK calls onResult, which normalises the answer before completing the
     * promise that awaitResult waits on.
     */
    static class WaitQueryBindSecurityPhoneResult extends QueryBindSecurityPhoneHandler {
        private Promise<BindSecurityPhoneInfo> promise = new Promise<>();

        private WaitQueryBindSecurityPhoneResult() {
        }

        BindSecurityPhoneInfo awaitResult() {
            Promise.Result<BindSecurityPhoneInfo> wrapResult = promise.result();
            if (wrapResult == null) {
                LogX.e("HwIDFacade-WaitQueryBindSecurityPhoneResult", "promise is null!");
                return BindSecurityPhoneInfo.createFailResult();
            }
            if (wrapResult.getCode() != 0) {
                LogX.e("HwIDFacade-WaitQueryBindSecurityPhoneResult", "Wait promise failed!");
                return BindSecurityPhoneInfo.createFailResult();
            }
            Object result = wrapResult.getResult();
            if (result == null) {
                return BindSecurityPhoneInfo.createFailResult();
            } else if (!(result instanceof BindSecurityPhoneInfo)) {
                LogX.e("HwIDFacade-WaitQueryBindSecurityPhoneResult", "promise is not a BindSecurityPhoneInfo");
                return BindSecurityPhoneInfo.createFailResult();
            } else {
                // The instanceof check above makes this cast safe for any non-null result.
                return (BindSecurityPhoneInfo) result;
            }
        }

        @Override
        protected void onResult(BindSecurityPhoneInfo result) {
            if (result == null) {
                LogX.e("HwIDFacade-WaitQueryBindSecurityPhoneResult", "Query bind security phone failed! Result is null!");
                // A null answer completes with -1, which awaitResult turns into a fail result.
                promise.complete(-1, null);
            } else {
                // Example: code 0 with phone "" becomes code 3, so a successful query with no
                // phone is told apart from one that found a phone.
                if (result.getCode() == 0 && TextUtils.isEmpty(result.getPhone())) {
                    result.setCode(3);
                }
                promise.complete(0, result);
            }
        }
    }

    /**
     * Non-static so it can reach the outer loginHandler; the class is itself the Promise that the
     * callback completes and loginAndWait waits on.
     */
    class WaitLoginResult extends Promise<Void> {
        private WaitLoginResult() {
        }

        void loginAndWait(boolean isForce, boolean withNoti) {
            loginHandler.loginHwAccount(isForce, withNoti, new LoginHwIDHandler.LoginHwIDCallback() {
                @Override
                public void onLoginResult(int result) {
                    // Code 3 first marks the ST invalid and still completes with 0, so the wait
                    // ends normally; any code other than 0 or 3 completes with -1. loginHwID
                    // ignores the outcome, so callers must re-read HwIDInfo.
                    if (result == 0) {
                        complete(0, null);
                    } else if (result == 3) {
                        HwIDFacade.getInstance().handleStInvalid();
                        complete(0, null);
                    } else {
                        complete(-1, null);
                    }
                }
            });

            // A forced login waits without a limit; otherwise result(10000L) bounds the wait, as
            // the loginHwID javadoc describes.
            if (isForce) {
                result();
            } else {
                result(10000L);
            }
        }
    }

    /**
     * Head picture waiter: onResult stores the URL in HwIDInfo before completing, so the cache is
     * already updated when awaitResult returns.
     */
    static class WaitGetHeadPicResult extends GetHeadPicUrlHandler {
        private Promise<Void> promise = new Promise<>();

        private WaitGetHeadPicResult() {
        }

        @Override
        protected void onResult(String headPicUrl) {
            HwIDInfo.setHeadPicUrl(headPicUrl);
            promise.complete(0, null);
        }

        void awaitResult() {
            promise.result();
        }
    }

    /**
     * Install waiter: onFinish completes with 0 and onError with -1, so isInstallSuccess reports
     * which callback came.
     */
    static class WaitInstallResult implements CloudRequestHandler {
        private Promise<Void> promise = new Promise<>();

        private WaitInstallResult() {
        }

        @Override
        public void onFinish(Bundle bundle) {
            LogX.i("HwIDFacade-WaitInstallResult", "Install HwID apk finished.");
            promise.complete(0, null);
        }

        @Override
        public void onError(ErrorStatus errorStatus) {
            LogX.e("HwIDFacade-WaitInstallResult", "Install HwID apk failed!");
            promise.complete(-1, null);
        }

        boolean isInstallSuccess() {
            Promise.Result<Void> result = promise.result();
            // A null wrapper counts as failure, so the method returns true only when onFinish was
            // called.
            return result != null && result.getCode() == 0;
        }
    }

    /**
     * 判断HwID已经登录.
     * @return true/false
     */
    public boolean isHwIDLogined() {
        LogX.d("HwIDFacade", "Begin isHwIDLogined.");

        boolean bResult = HwIDUtils.isHwIDLogined();
        if (!bResult) {
            LogX.d("HwIDFacade", "HwID not logined. Clear HwIDInfo!");
            // Emptiness is captured before clearing, so listeners are notified only when real data
            // was dropped; repeated checks while logged out stay silent.
            boolean isOriginInfoEmpty = HwIDInfo.isInfoEmpty();
            HwIDInfo.clearHwIDInfo();
            if (!isOriginInfoEmpty) {
                LogX.i("HwIDFacade", "Origin HwIDInfo not empty! notify UI!");
                notifyHwIDInfoChange();
            }
        }
        return bResult;
    }

    /**
     * 判断HwID是否已经安装.
     * @return true/false
     */
    public boolean isHwIDInstalled() {
        LogX.d("HwIDFacade", "Begin isHwIDInstalled..");
        return CloudAccountManager.checkIsInstallHuaweiAccount(ContextUtils.getApplicationContext());
    }

    /**
     * 尝试安装华为帐号APK.阻塞调用,使用CloudAccountManager进行安装.
     */
    public void installHwID() {
        LogX.d("HwIDFacade", "Begin install HwID.");

        WaitInstallResult installResult = new WaitInstallResult();
        // Blocks in isInstallSuccess until the SDK reports back; the outcome is only logged and
        // not returned.
        CloudAccountManager.initial(ContextUtils.getApplicationContext(), new Bundle(), installResult);

        LogX.d("HwIDFacade", "End install HwID. result: " + installResult.isInstallSuccess());
    }

    /**
     * 刷新用户头像路径.
     */
    public void refreshHeadPicUrl() {
        LogX.d("HwIDFacade", "Begin refresh headPicUrl");
        // Not logged in or no uid: returns quietly and leaves the cache untouched.
        boolean isLogined = isHwIDLogined();
        String uid = HwIDInfo.getUserId();
        if (!isLogined || TextUtils.isEmpty(uid)) {
            LogX.i("HwIDFacade", "Not logined! No need to refresh headPic.");
            return;
        }

        CloudAccount account = CloudAccountManager.getCloudAccountByUserId(
            ContextUtils.getApplicationContext(), uid);
        if (account == null) {
            LogX.e("HwIDFacade", "CloudAccount is null!");
        } else {
            WaitGetHeadPicResult waitGetHeadPicResult = new WaitGetHeadPicResult();
            account.getUserInfo(ContextUtils.getApplicationContext(), "1000",
                waitGetHeadPicResult);
            // Waits until the URL is stored; if the account lookup fails nothing is refreshed.
            waitGetHeadPicResult.awaitResult();
        }
    }

    /**
     * 通知HwID信息更新.
     */
    public void notifyHwIDInfoChange() {
        RoutableManager rm = RoutableManager.getInst();
        // Sends the encoded HwIDInfo snapshot, so every change to the cache needs a call here for
        // listeners to see it.
        rm.route(VSimRoutable.class).notifyAIDLListener("onHwIDInfoChanged", HwIDInfo.encode());
    }

    /**
     * One handler for all logins, so cancelAllLogins in cancelLogin can reach any login in
     * progress.
     */
    private final LoginHwIDHandler loginHandler = new LoginHwIDHandler();

    /**
     * 处理登录过程中ST失效.
     */
    public void onServiceTokenInvalid() {
        if (!isHwIDLogined()) {
            LogX.i("HwIDFacade", "HwID not logined!");
            onHwIDLogout();
            return;
        }

        // 重新去取一次ST
        String originST = HwIDInfo.getServiceToken();

        loginHwID(false, true);

        if (!isHwIDLogined()) {
            LogX.i("HwIDFacade", "Login failed!");
            onHwIDLogout();
            return;
        }

        // handleStInvalid runs only when the old token was non-empty, the login returned the same
        // token, and STInvalidRetryJudge approves for this uid.
        if (!TextUtils.isEmpty(originST)
            && originST.equals(HwIDInfo.getServiceToken())
            && new STInvalidRetryJudge().shouldRetry(HwIDInfo.getUserId())) {
            LogX.i("HwIDFacade", "ST not changed.");
            handleStInvalid();
        }
    }

    /**
     * 处理ST失效.
     */
    void handleStInvalid() {
        LogX.i("HwIDFacade", "stInvalid");
        // Setting the flag and emptying the token makes getSTAndUID return only the uid from now
        // on.
        HwIDInfo.setStInvalid(true);
        HwIDInfo.setServiceToken("");
        String originUid = HwIDInfo.getUserId();
        Bundle bundle = new Bundle();
        bundle.putString("user_id", originUid);
        // Event 39 carries the uid under "user_id" for listeners registered with Dispatcher.
        Dispatcher.instance().send(39, bundle);
        notifyHwIDInfoChange();
    }

    /**
     * 处理登出事件.
     */
    void onHwIDLogout() {
        LogX.i("HwIDFacade", "onHwIDLogout");
        String originUid = HwIDInfo.getUserId();
        // An empty uid means the cache is already cleared, so a second logout sends no duplicate
        // event 38.
        if (StringUtils.isEmpty(originUid)) {
            LogX.i("HwIDFacade", "invalid originUid, onHwIDLogout event restrained");
            return;
        }
        // The bundle is filled before clearHwIDInfo because clearing drops the uid.
        Bundle bundle = new Bundle();
        bundle.putString("user_id", originUid);
        HwIDInfo.clearHwIDInfo();
        Dispatcher.instance().send(38, bundle);
        notifyHwIDInfoChange();
    }

    /**
     * 取消所有登录.
     */
    public void cancelLogin() {
        LogX.i("HwIDFacade", "cancelLogin");
        loginHandler.cancelAllLogins();
    }
}
