/*
 * Exposes HMS account sign-in as a remote Hive service that other processes call through
 * HmsSdkApiService. One auth service is built in the constructor from the scope set in
 * getHuaweiIdAuthParams. That service backs the sign-in intent, silent sign-in and sign-out. The
 * result-intent parsing and silent sign-in Tasks deliver their callbacks on the shared EXECUTOR.
 * Upgrade-assisted sign-in delegates to HmsUpgradeActivity and receives its result through a
 * promise. Every sign-in path ends by calling either the success listener with the account
 * serialized to JSON or the failure listener with an int code, while sign-out only logs its
 * outcome.
 */
package com.huawei.skytone.hms.hwid.api.sdk;

import android.content.Intent;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.anno.HiveService;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.entity.auth.Scope;
import com.huawei.hms.support.api.sns.HuaweiSns;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.skytone.framework.ability.concurrent.CommonResult;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PromiseUtils;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.api.AccountCode;

import java.util.Arrays;

import org.json.JSONException;

@HiveService(from = HmsSdkApiService.class, name = "HmsSdkApiService", authority = "com.huawei.skytone.service", type = HiveService.Type.REMOTE, process = "third")
/**
 * 华为帐号HMS SDK接口实现
 */
public class HmsSdkApiServiceImpl implements HmsSdkApiService {
    private static final String TAG = "HmsSdkApiServiceImpl";
    /**
     * Built once per instance from the application context, then used by getSignInIntent,
     * silentSignIn and signOut; upgradeAndSilentSignIn does not use it.
     */
    private final HuaweiIdAuthService hwIdAuthService;
    /**
     * Static, so every instance posts its Task callbacks to this one executor rather than the
     * thread the Task completes on.
     */
    private static final ThreadExecutor EXECUTOR = new ThreadExecutor(1, 1, TAG, 10);

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    /**
     * Needs the application context to be available when the service is instantiated.
     */
    public HmsSdkApiServiceImpl() {
        final HuaweiIdAuthParams authParams = getHuaweiIdAuthParams();
        hwIdAuthService = HuaweiIdAuthManager.getService(ContextUtils.getApplicationContext(), authParams);
    }

    /**
     * Package-private so HmsUpgradeActivity can build an Activity-bound auth service with the same
     * profile, auth code, access token, uid, age range, country and SNS scopes.
     */
    static HuaweiIdAuthParams getHuaweiIdAuthParams() {
        final HuaweiIdAuthParamsHelper paramsHelper = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                .setProfile().setScopeList(Arrays.asList(new Scope("https://www.huawei.com/auth/account/age.range"),
                        new Scope("https://www.huawei.com/auth/account/country"), HuaweiSns.SCOPE_SNS_READ,
                        HuaweiSns.SCOPE_SNS_WRITE, HuaweiSns.SCOPE_SNS_FRIENDS_ACCOUNT))
                .setAuthorizationCode().setAccessToken().setUid();
        // Only for the com.huawei.hiskytone package name; the helper is changed in place before
        // createParams, so this must stay above the return.
        if ("com.huawei.hiskytone".equals(HmsServiceConfig.getInstance().getPackageName())) {
            paramsHelper.setAccessToken();
        }
        return paramsHelper.createParams();
    }

    @Override
    public Intent getSignInIntent() {
        // The caller launches this intent, and the data Intent it gets back is the input
        // parseAuthResultFromIntent expects.
        return hwIdAuthService.getSignInIntent();
    }

    @Override
    public void parseAuthResultFromIntent(Intent data, OnHmsSuccessListener onSuccess,
        OnHmsFailListener onError) {
        Logger.i(TAG, "parseAuthResultFromIntent() ...");
        // Parsing completes asynchronously; both outcomes reach the listeners on EXECUTOR, not on
        // the calling thread.
        final Task<AuthHuaweiId> task = HuaweiIdAuthManager.parseAuthResultFromIntent(data);
        task.addOnSuccessListener(EXECUTOR,
            result -> parseAuthSuccess(onSuccess, onError, result))
            .addOnFailureListener(EXECUTOR, e -> parseAuthFailure(onError, e));
    }

    public void parseAuthSuccess(OnHmsSuccessListener onSuccess, OnHmsFailListener onError, final AuthHuaweiId result) {
        Logger.i(TAG, "parseAuthResultFromIntent() success.");
        // Success here can still end in onFailure(-100) if the account cannot be serialized to
        // JSON.
        onResultAuthHuaweiId(onSuccess, onError, result, "parseAuthResultFromIntent() success");
    }

    public void parseAuthFailure(OnHmsFailListener onError, final Exception e) {
        Logger.i(TAG, "parseAuthResultFromIntent() exception:" + e.getMessage());
        // Reports the raw HMS status code, unlike silentSignInFailure, which maps it through
        // AccountCode first.
        onError.onFailure(getCodeException(e));
    }

    /**
     * 取异常的状态码，非ApiException时返回-100
     */
    private int getCodeException(final Exception e) {
        // A null from the cast is taken to mean e is not an ApiException, e.g. an
        // IllegalStateException yields -100, while an ApiException with status 7 yields 7.
        final ApiException ERR = ClassCastUtils.cast(e, ApiException.class);
        int failCode;
        if (ERR != null) {
            failCode = ERR.getStatusCode();
        } else {
            failCode = -100;
            // The null check keeps this log line from throwing when e is null.
            Logger.e(TAG, "getCodeException() No ApiException : " + (e == null ? "" : e.getClass()));
        }
        return failCode;
    }

    @Override
    public void silentSignIn(OnHmsSuccessListener onSuccess, OnHmsFailListener onError) {
        Logger.i(TAG, "silentSignIn() ...");
        // Uses the application-context auth service; upgradeAndSilentSignIn instead signs in
        // through a launched activity.
        final Task<AuthHuaweiId> task = hwIdAuthService.silentSignIn();
        task.addOnSuccessListener(EXECUTOR, result -> silentSignInSuccess(onSuccess, onError, result))
                .addOnFailureListener(EXECUTOR, e -> silentSignInFailure(onError, e));
    }

    public void silentSignInSuccess(OnHmsSuccessListener onSuccess, OnHmsFailListener onError, final AuthHuaweiId result) {
        Logger.i(TAG, "silentSignIn() success.");
        onResultAuthHuaweiId(onSuccess, onError, result, "silentSignIn() success");
    }

    public static void silentSignInFailure(OnHmsFailListener onError, final Exception e) {
        Logger.i(TAG, "silentSignIn() exception:" + e.getMessage());
        // Non-ApiException failures give -100; ApiException status codes pass through
        // AccountCode.getAccountCode, so listeners see mapped codes rather than raw HMS statuses.
        final ApiException ERR = ClassCastUtils.cast(e, ApiException.class);
        if (ERR == null) {
            Logger.e(TAG,"silentSignIn() No ApiException : " + e.getClass());
            onError.onFailure(-100);
            return;
        }
        final int status = ERR.getStatusCode();
        final int failCode = AccountCode.getAccountCode(ERR);
        Logger.e(TAG,"silentSignIn() StatusCode: " + status + "-> AccountCode:" + failCode);
        onError.onFailure(failCode);
    }

    @Override
    public void upgradeAndSilentSignIn(OnHmsSuccessListener onSuccess, OnHmsFailListener onError) {
        // Either completes at once with an early-exit code or starts HmsUpgradeActivity; the
        // outcome reaches upgradeResult asynchronously.
        final Promise<CommonResult<AuthHuaweiId>> promise = HmsUpgradeActivity.silentSignInAndUpgrade();
        promise.thenAcceptAsync(result -> upgradeResult(onError, onSuccess, result));
    }

    public void upgradeResult(final OnHmsFailListener onError, final OnHmsSuccessListener onSuccess,
            final Promise.Result<CommonResult<AuthHuaweiId>> result) {
        // A null CommonResult is reported as 9010, e.g. when HmsUpgradeActivity.silentSignInError
        // gets a non-ApiException and completes its promise with null.
        final CommonResult<AuthHuaweiId> commonResult = PromiseUtils.getResult(result, null);
        if (commonResult == null) {
            Logger.d(TAG, "upgradeAndSilentSignIn() commonResult null");
            onError.onFailure(9010);
            return;
        }

        final int code = commonResult.getCode();
        Logger.d(TAG, "upgradeAndSilentSignIn() code:" +code);
        // Only code 0 counts as success; an offline sign-in comes back as 9006 with an account
        // attached and is still passed to onFailure(9006).
        if (code == 0) {
            onResultAuthHuaweiId(onSuccess, onError, commonResult.getResult(), "upgradeAndSilentSignIn success");
        } else {
            onError.onFailure(code);
        }
    }

    /**
     * Shared by all three sign-in paths; toJson is evaluated before onSuccess, so a JSONException
     * means onSuccess is never called and onFailure gets -100 instead.
     */
    private void onResultAuthHuaweiId(OnHmsSuccessListener onSuccess,
            OnHmsFailListener onFailure, AuthHuaweiId result,String fromWhere) {
        try {
            onSuccess.onSuccess(result.toJson());
        } catch (JSONException e) {
            // The exception message is logged only when debug logging is supported; otherwise just
            // the origin is logged.
            if(Logger.isSupportDebug()){
                Logger.d(TAG, fromWhere + "  catch JSONException:" + e.getMessage());
            } else {
                Logger.i(TAG, fromWhere + "  catch JSONException:");
            }
            onFailure.onFailure(-100);
        }
    }

    @Override
    public void signOut() {
        // Callers get no callback; success and failure are only logged, and these listeners are
        // registered without EXECUTOR.
        final Task<Void> task = hwIdAuthService.signOut();
        task.addOnSuccessListener(empty -> signOutSuccess(empty)).addOnFailureListener(e -> signOutFailure(e));
    }

    public static void signOutSuccess(final Void empty) {
        Logger.i(TAG, "signOut Success");
    }
    public static void signOutFailure(final Exception e) {
        Logger.i(TAG, "signOut fail");
        Logger.d(TAG, "signOut fail"+e.getMessage());
        // The status code is logged only for ApiException; other exceptions leave just the message
        // at debug level.
        if(e instanceof ApiException){
            Logger.e(TAG, "signOut statusCode: " + ((ApiException)e).getStatusCode());
        }
    }
} // Class HmsSdkApiServiceImpl
