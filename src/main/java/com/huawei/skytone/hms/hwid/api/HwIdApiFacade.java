/*
 * Wraps the HwId SDK service, reached through Hive, and turns its callbacks into Promises, most of
 * them with timeouts. Each method completes its promise directly from the service callback.
 * getCloudAccount2 supplies AccountApi's silent sign-in and its cloud-account queries. The
 * remaining methods cover sign-in, sign-out and the install check.
 */
package com.huawei.skytone.hms.hwid.api;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.WorkerThread;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.api.sdk.HwIdArgs;
import com.huawei.skytone.hms.hwid.api.sdk.HwIdSdkApiService;
import com.huawei.skytone.hms.hwid.model.CloudAccountRsp;
import com.huawei.skytone.hms.hwid.util.HwIDUtils;

public class HwIdApiFacade {
    private static final String TAG = "HwIdApiFacade";

    private final int apiVersion = 29;

    /**
     * When an account is already logged in, this opens the settings screen and completes with
     * true. Otherwise it asks the local service to launch sign-in and completes with true only for
     * a non-null account response.
     */
    Promise<Boolean> launchSignIn3(Activity activity) {
        Logger.i(TAG, "launchSignIn start()");
        Promise<Boolean> promise = new Promise<>();
        if (HwIDUtils.isHwIDLogined()) {
            Intent intent = new Intent();
            intent.addFlags(67108864);
            intent.setAction("com.huawei.hwid.ACTION_MAIN_SETTINGS");
            intent.setPackage("com.huawei.hwid");
            intent.putExtra("channel", HwIdArgs.CHANNEL);
            intent.putExtra("showLogout", true);
            BaseActivity.startActivty(activity, intent);
            Logger.i(TAG, "launchSignIn() logined start intent");
            promise.complete(0, Boolean.valueOf(true));
        } else {
            Hive.INST.routeLocal(HwIdSdkApiService.class)
                    .launchSignIn(accountRsp -> onLaunchSignInResult(promise, accountRsp));
        }
        return promise;
    }

    public static void onLaunchSignInResult(Promise promise, CloudAccountRsp accountRsp) {
        Logger.d(TAG, "launchSignIn onResult() :" + (accountRsp != null));
        // A null account response completes with false, not with a failure status.
        promise.complete(0, Boolean.valueOf((accountRsp != null)));
    }

    @Deprecated
    @WorkerThread
    Promise<CloudAccountRsp> silentSignIn4(boolean needLogin) {
        Promise<CloudAccountRsp> promise = new Promise<>();
        Logger.d(TAG, "silentSignIn() start");
        Hive.INST.route(HwIdSdkApiService.class)
                .silentSignIn(needLogin, accountRsp -> onSilentSignInResult(promise, accountRsp));
        // The timeout is set after the callback is registered, and the promise is returned before
        // the callback fires.
        promise.setTimeOut(15000L);
        return promise;
    }

    public static void onSilentSignInResult(Promise promise, CloudAccountRsp accountRsp) {
        Logger.d(TAG, "silentSignIn onResult() :" + (accountRsp != null));
        promise.complete(0, accountRsp);
    }

    @WorkerThread
    Promise<CloudAccountRsp> getCloudAccount2(boolean needLogin) {
        Logger.d(TAG, "getCloudAccount()... needAuth:" + needLogin);
        Promise<CloudAccountRsp> promise = new Promise<>();
        Hive.INST.route(HwIdSdkApiService.class)
                .getCloudAccount(needLogin, accountRsp -> onCloudAccountResult(needLogin, promise, accountRsp));
        // If this 5000 timeout expires, AccountApi.combineSilentSignInResult sees the timed-out
        // result and reports 9006.
        promise.setTimeOut(5000L);
        return promise;
    }

    public static void onCloudAccountResult(boolean needLogin, Promise promise, CloudAccountRsp accountRsp) {
        Logger.d(TAG, "getCloudAccount(). needAuth:" + needLogin);
        // A null response is passed on as it is; AccountApi then returns a null payload.
        promise.complete(0, accountRsp);
    }

    /**
     * Sends signOut to the HwId SDK service and returns nothing.
     */
    void isHwIdInstalled() {
        Hive.INST.route(HwIdSdkApiService.class).signOut();
    }

    boolean isHwIdInstall2() {
        return Hive.INST.route(HwIdSdkApiService.class).isHwIdInstall();
    }

    static {
        Logger.classAddModuleTag(TAG, HmsServiceConfig.MODULE_TAG);
    }
}
