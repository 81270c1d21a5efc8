/*
 * Logs in to the HwID account through CloudAccountManager and reports an integer result code to
 * every waiting LoginHwIDCallback. loginHwAccount runs a step on this executor and blocks until
 * that step returns. The step registers the callback, works out whether authorization is asked,
 * and starts either the AIDL or the non-AIDL account request, with this object as the
 * LoginHandler. Answers come back in onLogin or onError, which lead to onLoginSuccess or
 * onLoginFailed. Those end in notifyResult, except on the retry and ST-invalid paths, which submit
 * a new request first. All requests on this handler share the callback list, the retry counter and
 * the flags canShowLoginView, loginNeedAuth and isInitLogin.
 */
package com.huawei.android.vsim.logic.hwid;

import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.cloudservice.CloudAccountManager;
import com.huawei.cloudservice.LoginHandler;
import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.skytone.base.concurrent.ThreadExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.model.hwid.HwIDInfo;
import com.huawei.skytone.service.vsimcore.VSimUtilRoutable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 调AIDL接口登录
 *
 */

public class LoginHwIDHandler extends ThreadExecutor implements LoginHandler {
    private static final String TAG = "LoginHwIDHandler";

    private static final String LOGIN_CHANNEL = "29000100";
    private static final String REQ_CLIENT_TYPE = "29";

    /**
     * True until the first result of any kind is notified; onLoginSuccess uses it to tell the
     * first login of this handler from later ones, which changes when the account-change event is
     * sent.
     */
    private final AtomicBoolean isInitLogin = new AtomicBoolean(true);

    /**
     * Callbacks of every request still waiting, guarded by the list's own monitor; addCallback
     * fills it and notifyResult or cancelAllLogins empty it, so one result reaches every caller
     * that joined before it.
     */
    private final List<LoginHwIDCallback> CALLBACKS = new ArrayList<>(1);

    /**
     * Retries left for generic failures; loginHwAccount resets it to LOGIN_HWID_RETRY_TIME and
     * onLoginFailed counts it down.
     */
    private int currentRetryTime = Constants.LOGIN_HWID_RETRY_TIME;
    /**
     * Set by updateInfo for the latest request and read when the account service answers:
     * canShowLoginView decides whether an ST-invalid error falls back to loginWithoutAIDL, and
     * loginNeedAuth goes into the AIDL request.
     */
    private boolean canShowLoginView = false;
    private boolean loginNeedAuth = false;

    LoginHwIDHandler() {
        // Thread count and keep-alive come from Constants; the retries and fallbacks in
        // onLoginFailed are submitted to this same executor.
        super(Constants.MAX_LOGIN_THREADS, Constants.KEEP_ALIVE_TIME);
    }

    private void resetRetryTime() {
        currentRetryTime = Constants.LOGIN_HWID_RETRY_TIME;
    }

    /**
     * Blocks the caller until the submitted step has started the account request or failed early;
     * the login result reaches callback later through notifyResult. Interrupts and execution
     * errors are only logged.
     */
    void loginHwAccount(final boolean canShowLoginView, final boolean needAuth, final LoginHwIDCallback callback) {
        try {
            submit(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // The callback is added before the early-failure check so that
                    // onLoginFailed(-2) below can reach it.
                    addCallback(callback);
                    // Each new request restores the full retry budget of the shared counter.
                    resetRetryTime();
                    boolean loginNeedAuth = getNeedAuth(needAuth);
                    updateInfo(canShowLoginView, loginNeedAuth);
                    boolean isHwIDLogined = HwIDUtils.isHwIDLogined();
                    LogX.i(TAG, "LoginHwID: isHwIDLogined: " + isHwIDLogined +
                            " canShowLoginView: " + canShowLoginView + " needAuth: " + loginNeedAuth);
                    // With no logged-in account and no permission to show the login view, nothing
                    // is tried: -2 maps to result 1 in onLoginFailed.
                    if (!canShowLoginView && !isHwIDLogined) {
                        onLoginFailed(-2);
                        return null;
                    }
                    // 展示登录界面弹窗
                    if (isHwIDLogined) {
                        // A logged-in account goes through the AIDL request with the resolved
                        // authorization flag; otherwise loginWithoutAIDL always asks for
                        // authorization.
                        loginWithAIDL();
                    } else {
                        loginWithoutAIDL();
                    }
                    return null;
                }
            }).get();
        } catch (InterruptedException e) {
            LogX.e(TAG, "InterruptedException occurred when logining HwID.");
        } catch (ExecutionException e) {
            LogX.e(TAG, "ExecutionException occurred when logining HwID.");
        }
    }

    /**
     * Authorization is asked only when the caller wants it, a network is connected and
     * VSimUtilRoutable does not report the master network; for example, needAuth true on the
     * master network gives false.
     */
    private boolean getNeedAuth(boolean needAuth) {
        if (!needAuth) {
            //外部就是希望不要authorization，boolean取false
            return false;
        }
        if (NetworkUtils.isNetWorkConnected(ContextUtils.getApplicationContext())
                && !RoutableManager.getInst().route(VSimUtilRoutable.class).isMasterNetWork()) {
            //外部传来希望authorization，开关打开，要进行authorization，取true
            return true;
        }
        LogX.i(TAG, "Masternetwork or network not available!");
        //主网络或网络不可用时，不进行authorization，取false
        return false;
    }

    private void updateInfo(boolean canShowLoginView, boolean loginNeedAuth) {
        this.canShowLoginView = canShowLoginView;
        this.loginNeedAuth = loginNeedAuth;
    }

    private void addCallback(LoginHwIDCallback callback) {
        if (callback != null) {
            synchronized (CALLBACKS) {
                CALLBACKS.add(callback);
            }
        }
    }

    /**
     * Marks the first login as done, then calls each registered callback with result and clears
     * the list under its lock, so each callback hears one result. Codes used here: 0 success, 1
     * failure or not allowed, 2 user cancel, 3 ST invalid with no login view, 4 timeout.
     */
    private void notifyResult(int result) {
        isInitLogin.set(false);
        synchronized (CALLBACKS) {
            LogX.d(TAG, "Notify login result with " + CALLBACKS.size() + " callbacks.");
            for (LoginHwIDCallback callback : CALLBACKS) {
                callback.onLoginResult(result);
            }
            CALLBACKS.clear();
        }
    }

    /**
     * Channel and client type are parsed from the string constants. The AIDL flag is set only
     * here, not in loginWithoutAIDL. The answer comes back to this handler's onLogin or onError.
     */
    private void loginWithAIDL() {
        LogX.d(TAG, "Login with AIDL.");
        Bundle options = new Bundle();
        options.putInt(Constants.Params.LOGIN_CHANNEL, Integer.parseInt(LOGIN_CHANNEL));
        options.putInt(Constants.Params.REQ_CLIENT_TYPE, Integer.parseInt(REQ_CLIENT_TYPE));
        options.putBoolean(Constants.Params.NEEDAUTH, loginNeedAuth);
        options.putBoolean(Constants.Params.IS_TRANS_NAVIGATION_BAR, true);
        options.putBoolean(Constants.Params.AIDL, true);
        CloudAccountManager.getAccountsByType(ContextUtils.getApplicationContext(),
                "com.huawei.skytone", options, this);
    }

    private void loginWithoutAIDL() {
        LogX.d(TAG, "Login without AIDL.");
        Bundle options = new Bundle();
        options.putInt(Constants.Params.LOGIN_CHANNEL, Integer.parseInt(LOGIN_CHANNEL));
        options.putInt(Constants.Params.REQ_CLIENT_TYPE, Integer.parseInt(REQ_CLIENT_TYPE));
        // Authorization is always requested here, whatever loginNeedAuth holds.
        options.putBoolean(Constants.Params.NEEDAUTH, true);
        options.putBoolean(Constants.Params.IS_TRANS_NAVIGATION_BAR, true);
        CloudAccountManager.getAccountsByType(ContextUtils.getApplicationContext(),
                "com.huawei.skytone", options, this);
    }

    /**
     * Saves the new account data into HwIDInfo, refreshes the head picture in the background,
     * sends the account-change event when needed and reports result 0.
     */
    private void onLoginSuccess(CloudAccount cloudAccount) {
        LogX.d(TAG, "onLoginSuccess.");

        // The old token and uid are read before the setters below overwrite them; the event checks
        // compare against these.
        final String oldSt = HwIDInfo.getServiceToken();
        final String oldUid = HwIDInfo.getUserId();
        final Bundle accountInfo = cloudAccount.getAccountInfo();
        final String st = cloudAccount.getAuthToken();
        final String userName = cloudAccount.getLoginUserName();
        final String userId = accountInfo.getString("userId");
        final String deviceType = accountInfo.getString("deviceType");
        final String deviceId = accountInfo.getString("deviceId");
        final String serviceCountryCode = cloudAccount.getServiceCountryCode();
        // Computed before the cache is updated, so it compares the new values with the stored
        // ones.
        final boolean hwIDInfoChanged = HwIDInfo.isInfoChanged(st, userId, HwIDInfo.getHeadPicUrl(),
                userName, deviceType, deviceId, serviceCountryCode);

        // set the local cache
        HwIDInfo.setServiceToken(st);
        HwIDInfo.setAccountName(userName);
        HwIDInfo.setUserId(userId);
        HwIDInfo.setDeviceId(deviceId);
        HwIDInfo.setDeviceType(deviceType);
        HwIDInfo.setServiceCountryCode(serviceCountryCode);
        HwIDInfo.setStInvalid(false);
        HwIDInfo.setCountryCode(cloudAccount.getCountryCode());

        // 判断头像是否变化
        final String oldUrl = HwIDInfo.getHeadPicUrl();
        // Runs on the global executor so the head picture refresh does not hold up notifyResult;
        // oldUrl is read before that refresh.
        GlobalExecutor.getInstance().submit(new GetHeadPicRunnable(oldUrl));

        // 初始登录时，仅在uid变化时发送登录事件
        if (isInitLogin.get()) {
            boolean isAccountFirstChangeVersion = HwIDInfo.readAndSetFirstCacheVersion();
            if (!isAccountFirstChangeVersion) {
                if (userId != null && !userId.equals(oldUid)) {
                    Bundle data = new Bundle();
                    data.putString("user_id", userId);
                    data.putBoolean("is_init", true);
                    Dispatcher.instance().send(Constants.Events.EVENT_ACCOUNT_CHANGE, data);
                }
            }
        } else {
            // 登录成功的情况下满足两个条件之一，就发送登录事件
            // (1)重新登录的用户前后uid不一致
            // (2)前后st发生了变化
            if (oldSt == null || !oldSt.equals(st) || (oldUid == null || !oldUid.equals(userId))) {
                // For example, the same uid with a new token sends the event, and the same uid
                // with the same token sends nothing.
                LogX.d(TAG, "oldSt is null or ST changed. Send login event.");
                Bundle data = new Bundle();
                data.putString("user_id", userId);
                Dispatcher.instance().send(Constants.Events.EVENT_ACCOUNT_CHANGE, data);
            }

        }

        //若服务信息已变更，则通知页面刷新
        if (hwIDInfoChanged) {
            HwIDFacade.getInstance().notifyHwIDInfoChange();
        }
        // Result 0 is reported after the cache and events are updated, so callbacks see the new
        // account data.
        notifyResult(0);
    }

    /**
     * Refreshes the head picture URL through HwIDFacade. If the URL differs from the one saved
     * before the login, it flags the change and asks the UI to refresh.
     */
    static final class GetHeadPicRunnable implements Runnable {
        private String oldHeadPicUrl;

        public GetHeadPicRunnable(String oldHeadPicUrl) {
            this.oldHeadPicUrl = oldHeadPicUrl;
        }

        @Override
        public void run() {
            // 刷新头像URL
            HwIDFacade.getInstance().refreshHeadPicUrl();
            // 判断头像是否变化
            String newHwIDPicUrl = HwIDInfo.getHeadPicUrl();
            if (HwIDInfo.isChanged(oldHeadPicUrl, newHwIDPicUrl)) {
                LogX.i(TAG, "HeadPicUrl changed. Notify ui.");
                HwIDInfo.setHeadPicUrlChanged(true);
                // 刷新页面展示
                HwIDFacade.getInstance().notifyHwIDInfoChange();
            }
        }
    }

    /**
     * Maps the account service error code to a result: 3002 gives 2; 30 falls back to the login
     * view when allowed or gives 3; -2 gives 1; 39 gives 4. Any other code retries through AIDL
     * while retries are left. After that, a stored token triggers logout and the result is 1.
     */
    private void onLoginFailed(int errorCode) {
        LogX.e(TAG, "onLoginFailed. ErrorCode: " + errorCode);
        if (errorCode == 3002) {
            // 用户取消
            LogX.i(TAG, "User canceled!");
            notifyResult(2);
            return;
        }
        if (errorCode == 30) {
            LogX.i(TAG, "ST invalid!");
            if (canShowLoginView) {
                // The fallback runs as a new task on this executor, and the callbacks keep waiting
                // until its own answer arrives.
                submit(new Runnable() {
                    @Override
                    public void run() {
                        loginWithoutAIDL();
                    }
                });
            } else {
                notifyResult(3);
            }
            return;
        }
        if (errorCode == -2) {
            LogX.i(TAG, "Not allowed!");
            notifyResult(1);
            return;
        }
        if (errorCode == 39) {
            LogX.i(TAG, "Login timeout!");
            notifyResult(4);
            return;
        }
        // 登录异常重试
        if (currentRetryTime-- > 0) {
            LogX.i(TAG, "Login retry. currentRetryTime: " + currentRetryTime);
            submit(new Runnable() {
                @Override
                public void run() {
                    loginWithAIDL();
                }
            });
            return;
        }
        // 判断是否有旧st，有的话发送退出事件
        LogX.e(TAG, "Login failed.");
        final String oldSt = HwIDInfo.getServiceToken();

        // Only an account that had a stored token is logged out, so a device that never logged in
        // fires no logout.
        if (!TextUtils.isEmpty(oldSt)) {
            LogX.d(TAG, "oldSt is not null. Send logout event.");
            HwIDFacade.getInstance().onHwIDLogout();
        }
        notifyResult(1);
    }

    @Override
    public void onLogin(CloudAccount[] cloudAccounts, int i) {
        LogX.i(TAG, "onLogin");
        // A null array, index -1 or an index past the end is treated as code -1, which takes the
        // generic retry path in onLoginFailed.
        if (cloudAccounts == null || i == -1 || cloudAccounts.length <= i) {
            LogX.e(TAG, "onLogin params invalid!");
            onLoginFailed(-1);
            return;
        }
        onLoginSuccess(cloudAccounts[i]);
    }

    @Override
    public void onLogout(CloudAccount[] cloudAccounts, int i) {
        LogX.i(TAG, "onLogout. Discarded callback. Do nothing.");
    }

    @Override
    public void onFinish(CloudAccount[] cloudAccounts) {
        LogX.i(TAG, "onFinish. Do nothing.");
    }

    @Override
    public void onError(ErrorStatus errorStatus) {
        // A null status is only logged; no result is notified here.
        if (errorStatus == null) {
            LogX.e(TAG, "errorStatus is null!");
        } else {
            String errorReason = errorStatus.getErrorReason();
            int errorCode = errorStatus.getErrorCode();
            LogX.e(TAG, "Login error! ErrorReason: " + errorReason + " errorCode: " + errorCode);
            onLoginFailed(errorCode);
        }
    }

    /**
     * Tells every waiting caller the login was cancelled and then drops them, so a later
     * notifyResult does not call them again.
     */
    void cancelAllLogins() {
        // Unlike notifyResult, this leaves isInitLogin unchanged, so the next success still counts
        // as the first login.
        synchronized (CALLBACKS) {
            for (LoginHwIDCallback callback : CALLBACKS) {
                callback.onLoginResult(2);
            }
            CALLBACKS.clear();
        }
    }

    interface Constants {
        int KEEP_ALIVE_TIME = 1;
        /**
         * Number of retries onLoginFailed allows for generic errors; see the trace there.
         */
        int LOGIN_HWID_RETRY_TIME = 2;
        int MAX_LOGIN_THREADS = 1;

        interface Params {
            String LOGIN_CHANNEL = "loginChannel";
            String REQ_CLIENT_TYPE = "reqClientType";
            String NEEDAUTH = "needAuth";
            String AIDL = "AIDL";
            String IS_TRANS_NAVIGATION_BAR = "isTransNavigationBar";
        }

        interface Events {
            int EVENT_ACCOUNT_CHANGE = 37;
        }
    }

    interface LoginHwIDCallback {
        /**
         * HwID登录结果回调
         *
         * @param result 登录结果
         */
        void onLoginResult(int result);
    }

}
