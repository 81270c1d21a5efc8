/*
 * Implements HmsApi by routing calls through Hive to an HmsSdkApiService and turning its callbacks
 * into Promises. Interactive sign-in launches the service's sign-in intent for a result and
 * converts the returned intent into an integer code. Silent sign-in runs as a Task. When its code
 * is 9010 and the app and window state allow it, a second Task asks the service to upgrade and
 * then sign in silently. The callback paths complete their promise with status 0 and carry any
 * failure as a code in the payload.
 */
package com.huawei.skytone.hms.hwid.api;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hicloud.ui.launcher.Launcher;
import com.huawei.hive.core.Hive;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.skytone.framework.ability.concurrent.CommonResult;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.Task;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.PromiseUtils;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.api.sdk.HmsSdkApiService;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

import org.json.JSONException;

public class HmsApiFacade implements HmsApi {
    private static final String TAG = "HmsApiFacade";

    @Override
    public Promise<Integer> launchSignIn(Activity activity) {
        Logger.d(TAG, "launchSignIn() ");
        Intent signInIntent = Hive.INST.route(HmsSdkApiService.class).getSignInIntent();
        // This promise is returned at once and completed later by forwardAuthIntentResult once the
        // launched screen reports back.
        Promise<Integer> promise = new Promise<>();
        Launcher.of(activity).with(signInIntent).launchForResult()
                .thenAcceptAsync(result -> forwardAuthIntentResult(promise, result));
        return promise;
    }

    @Override
    public Promise<CommonResult<AuthHuaweiId>> silentSignIn() {
        Logger.i(TAG, "silentSignIn()  start...");
        return this.silentSignInTask.startSilentSignIn()
                .thenComposeAsync(this::handleSilentSignInResult);
    }

    /**
     * When getResult yields no data, the default CommonResult with code -100 is used. Only code
     * 9010 (CODE_HMS_VERSION_LOW) together with canUpgrade switches to the upgrade task, and the
     * upgrade task's promise then replaces this result. Any other code is returned unchanged.
     */
    public Promise handleSilentSignInResult(Promise.Result result) {
        CommonResult<AuthHuaweiId> data = (CommonResult<AuthHuaweiId>)
                PromiseUtils.getResult(result, (new CommonResult<>()).setCode(-100));
        int code = data.getCode();
        Logger.i(TAG, "silentSignIn() code:" + code);
        if ((code == 9010) && canUpgrade()) {
            Logger.d(TAG, "silentSignIn() upgrade start");
            return this.upgradeSilentSignInTask.startSilentSignIn();
        }
        return Promise.success(data);
    }

    /**
     * An upgrade requires window permission first. The SKYTONE package then also needs its UI in
     * the foreground. Any other package upgrades only when VSim support is off. Example: the
     * hiskytone package with supportVSim left at its default true gives false.
     */
    private boolean canUpgrade() {
        if (!HmsServiceConfig.getInstance().canShowWindow()) {
            Logger.i(TAG, "canUpgrade(false) canShowWindow false");
            return false;
        }
        String packageName = HmsServiceConfig.getInstance().getPackageName();
        Logger.i(TAG, "canUpgrade() packageName:" + packageName);
        if (HmsServiceConfig.PACKAGE_NAME_SKYTONE.equals(packageName)) {
            if (!VSimPackageUtils.isUiForeground()) {
                Logger.i(TAG, "canUpgrade(false) ui background");
                return false;
            }
            return true;
        }
        boolean isSupportVSim = HmsServiceConfig.getInstance().isSupportVSim();
        Logger.i(TAG, "canUpgrade() supportVSim:" + isSupportVSim);
        return !isSupportVSim;
    }

    @Override
    public void signOut() {
        Hive.INST.route(HmsSdkApiService.class).signOut();
    }

    /**
     * A failure is delivered as a successful completion whose value is the code, so callers tell
     * outcomes apart only by the integer.
     */
    public static void forwardLaunchSignInError(Promise promise, int code) {
        Logger.e(TAG, "launchSignIn() fail code: " + code);
        promise.complete(0, Integer.valueOf(code));
    }

    /**
     * The raw sign-in result string is logged only when debug logging is supported; in every case
     * the value completed is 0.
     */
    public static void forwardLaunchSignInSuccess(Promise promise, String signInResult) {
        if (Logger.isSupportDebug()) {
            Logger.d(TAG, "launchSignIn() success, authHuaweiId:" + signInResult);
        } else {
            Logger.i(TAG, "launchSignIn() success ");
        }
        promise.complete(0, Integer.valueOf(0));
    }

    /**
     * A missing CommonResult completes with -100. Otherwise the service parses the intent and
     * calls back exactly one of the two forwarders above.
     */
    public static void forwardAuthIntentResult(Promise promise, Promise.Result result) {
        CommonResult<Intent> data =
                PromiseUtils.getResult(result, (CommonResult) null);
        if (data == null) {
            Logger.w(TAG, "launchSignIn() fail,  CommonResult is null");
            promise.complete(0, Integer.valueOf(-100));
            return;
        }
        Intent authIntent = data.getResult();
        Hive.INST.route(HmsSdkApiService.class).parseAuthResultFromIntent(authIntent,
                signInResult -> forwardLaunchSignInSuccess(promise, signInResult),
                code -> forwardLaunchSignInError(promise, code));
    }

    static {
        Logger.classAddModuleTag(TAG, HmsServiceConfig.MODULE_TAG);
    }

    /**
     * The two tasks are separate instances, so an upgrade run is a different Task from the plain
     * silent run that led to it.
     */
    private final SilentSignInTask silentSignInTask = new SilentSignInTask(false);

    private final SilentSignInTask upgradeSilentSignInTask = new SilentSignInTask(true);

    public class SilentSignInTask extends Task {
        private final boolean upgrade2;

        SilentSignInTask(boolean upgrade) {
            this.upgrade2 = upgrade;
        }

        protected Promise<CommonResult<AuthHuaweiId>> startSilentSignIn() {
            // Task.start(null) ends up in run below with a null parameter.
            Logger.d(TAG, ((this.upgrade2) ? "upgrade " : "") + "silentSignIn()  start...");
            return super.start(null);
        }

        protected Promise<CommonResult<AuthHuaweiId>> runSilentSignIn(Void param) {
            Logger.d(TAG, ((this.upgrade2) ? "upgrade " : "") + "silentSignIn() run ...");
            Promise<CommonResult<AuthHuaweiId>> promise = new Promise<>();
            // Only the plain silent sign-in gets a timeout here; no timeout is set on the upgrade
            // promise.
            if (this.upgrade2) {
                Hive.INST.route(HmsSdkApiService.class).upgradeAndSilentSignIn(
                        signInResult -> handleSuccess(promise, signInResult),
                        statusCode -> onSignInFailure(promise, statusCode));
            } else {
                Hive.INST.route(HmsSdkApiService.class).silentSignIn(
                        signInResult -> handleSuccess(promise, signInResult),
                        statusCode -> onSignInFailure(promise, statusCode));
                promise.setTimeOut(50000L);
            }
            // Logging is attached as a side branch; the promise returned is the same object,
            // unaffected by it.
            promise.thenAcceptAsync(this::logResult);
            return promise;
        }

        public void handleSuccess(Promise promise, String signInResult) {
            boolean netWorkConnected = NetworkUtils.isNetWorkConnected();
            Logger.i(TAG, ((this.upgrade2) ? "upgrade " : "") + "silentSignIn() onSuccess: networkConnect:" + netWorkConnected);
            CommonResult<AuthHuaweiId> result = new CommonResult<>();
            if (Logger.isSupportDebug()) {
                Logger.d(TAG, ((this.upgrade2) ? "upgrade " : "") + "silentSignIn() ,result:" + signInResult);
            }
            result.setCode(0);
            // If parsing fails, the code stays 0 but the AuthHuaweiId result is null.
            result.setResult(parseAuthHuaweiId(signInResult));
            promise.complete(0, result);
        }

        private AuthHuaweiId parseAuthHuaweiId(String result) {
            AuthHuaweiId authHuaweiId = null;
            try {
                authHuaweiId = AuthHuaweiId.fromJson(result);
            } catch (JSONException jsonException) {
                if (Logger.isSupportDebug()) {
                    Logger.d(TAG, ((this.upgrade2) ? "upgrade " : "") + "create(AuthHuaweiId), catch jsonException:" + jsonException
                            .getMessage());
                } else {
                    Logger.i(TAG, ((this.upgrade2) ? "upgrade " : "") + "create(AuthHuaweiId), catch jsonException");
                }
            }
            // Returns null when the string is not valid JSON for AuthHuaweiId.
            return authHuaweiId;
        }

        public void onSignInFailure(Promise promise, int statusCode) {
            Logger.e(TAG, ((this.upgrade2) ? "upgrade " : "") + "silentSignIn() StatusCode: " + statusCode);
            CommonResult<AuthHuaweiId> response = new CommonResult<>();
            // The service status code is passed on raw and is not mapped through AccountCode here.
            response.setCode(statusCode);
            promise.complete(0, response);
        }

        @Override
        public Promise run(Object param) {
            return runSilentSignIn((Void) param);
        }

        public void logResult(Promise.Result result) {
            CommonResult<AuthHuaweiId> data = PromiseUtils.getResult(result,
                    (CommonResult) null);
            Logger.d(TAG, ((this.upgrade2) ? "upgrade " : "") + "silentSignIn() , code: " +
                    (
                            (data == null) ? "<NULL>" : (Object) data.getCode()));
        }
    }
}
