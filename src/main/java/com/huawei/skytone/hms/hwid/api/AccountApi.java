/*
 * Entry point for account operations, exposed as one shared instance that delegates to an HMS
 * facade and a HwId facade. Silent sign-in first checks the privacy flag from HmsServiceConfig. It
 * then runs a cloud-account query and an HMS silent sign-in at the same time and merges them into
 * one CommonResult of HwAccount with a single code. Interactive sign-in opens the account settings
 * screen when an account is already logged in, and otherwise hands over to the HMS sign-in flow.
 */
package com.huawei.skytone.hms.hwid.api;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.skytone.framework.ability.concurrent.CommonResult;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ui.BaseActivity;
import com.huawei.skytone.framework.utils.PromiseUtils;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.api.sdk.HwIdArgs;
import com.huawei.skytone.hms.hwid.model.CloudAccountRsp;
import com.huawei.skytone.hms.hwid.model.HwAccount;
import com.huawei.skytone.hms.hwid.service.HwAccountBuilder;
import com.huawei.skytone.hms.hwid.util.HwIDUtils;

public class AccountApi {
    private static final String TAG = "AccountApi";

    private static final AccountApi INSTANCE;

    private final HmsApiFacade hmsApi = new HmsApiFacade();

    private final HwIdApiFacade hwIdApi = new HwIdApiFacade();

    static {
        Logger.classAddModuleTag(TAG, HmsServiceConfig.MODULE_TAG);
        INSTANCE = new AccountApi();
    }

    private AccountApi() {
    }

    public static AccountApi get() {
        return INSTANCE;
    }

    public void signOut() {
        this.hmsApi.signOut();
        // The facade method isHwIdInstalled routes a signOut call to the HwId SDK service, so this
        // signs out of both services.
        this.hwIdApi.isHwIdInstalled();
    }

    public boolean isHwIdInstall() {
        return this.hwIdApi.isHwIdInstall2();
    }

    public Promise<Integer> launchSignIn(Activity activity) {
        // When an account is already logged in, this opens the HwId settings screen with a logout
        // option. It reports 0 at once and does not wait for that screen.
        if (HwIDUtils.isHwIDLogined()) {
            Intent intent = new Intent();
            intent.addFlags(67108864);
            intent.setAction("com.huawei.hwid.ACTION_MAIN_SETTINGS");
            intent.setPackage("com.huawei.hwid");
            intent.putExtra("channel", HwIdArgs.CHANNEL);
            intent.putExtra("showLogout", true);
            BaseActivity.startActivty(activity, intent);
            Logger.i(TAG, "launchSignIn() logined start intent");
            return Promise.success(Integer.valueOf(0));
        }
        return this.hmsApi.launchSignIn(activity);
    }

    public Promise<CommonResult<HwAccount>> silentSignIn(boolean needLogin) {
        // A refusal still returns a successful promise, carrying code -100 (CODE_UNKNOWN), so
        // callers must check the code rather than the promise status.
        if (!HmsServiceConfig.getInstance().isAllowPrivacy()) {
            CommonResult<HwAccount> response = new CommonResult<>();
            response.setCode(-100);
            Logger.w(TAG, "silentSignIn(fail) disagree privacy");
            return Promise.success(response);
        }
        // hmsApi.silentSignIn() is evaluated as an argument, so both requests are started before
        // either finishes. The cloud query is made with needLogin false.
        return this.hwIdApi
                .getCloudAccount2(false)
                .thenCombineAsync(this.hmsApi.silentSignIn(), AccountApi::combineSilentSignInResult)
                .thenApplyAsync(AccountApi::logSilentSignInResult);
    }

    /**
     * Checks run in this order. A timed-out account query gives 9006. A null account gives a null
     * payload. Code 9008 is returned without auth data. When auth data is missing, an account-only
     * HwAccount is returned with code 9006 on timeout or the account code otherwise. In every
     * other case the auth code is returned with both. Example: account code 0 with a timed-out
     * auth promise gives code 9006, with a result built from the account alone.
     */
    public static Promise.Result<CommonResult<HwAccount>> combineSilentSignInResult(
            Promise.Result<CloudAccountRsp> accountResult,
            Promise.Result<CommonResult<AuthHuaweiId>> authResult) {
        CommonResult<HwAccount> response = new CommonResult<>();
        // code 2 means the promise timed out
        if (PromiseUtils.getCode(accountResult) == 2) {
            Logger.e(TAG, "silentSignIn(fail) CloudAccountRsp TimeOut");
            response.setCode(9006);
            return new Promise.Result<>(0, response);
        }
        CloudAccountRsp accountRsp = PromiseUtils.getResult(accountResult, null);
        if (accountRsp == null) {
            Logger.e(TAG, "silentSignIn(fail) CloudAccountRsp null");
            // Here the payload itself is null, not a CommonResult with a code, so
            // logSilentSignInResult logs "Rsp null" and callers receive null.
            return new Promise.Result<>(0, null);
        }
        int code = accountRsp.getCode();
        // 9008 is CODE_UNLOGIN. With no logged-in account the HMS auth result is ignored.
        if (code == 9008) {
            response.setCode(code);
            return new Promise.Result<>(0, response);
        }
        CommonResult<AuthHuaweiId> authData = PromiseUtils.getResult(authResult, null);
        if (authData == null) {
            if (PromiseUtils.getCode(authResult) == 2) {
                Logger.e(TAG, "silentSignIn(fail) AuthHuaweiIdResult TimeOut");
                response.setCode(9006);
            } else {
                response.setCode(code);
            }
            response.setResult(new HwAccountBuilder().build(accountRsp, null));
            return new Promise.Result<>(0, response);
        }
        // The final code comes from the HMS sign-in, not from the cloud account response.
        response.setCode(authData.getCode());
        response.setResult(new HwAccountBuilder().build(accountRsp, authData.getResult()));
        return new Promise.Result<>(0, response);
    }

    public static Promise.Result<CommonResult<HwAccount>> logSilentSignInResult(
            Promise.Result<CommonResult<HwAccount>> result) {
        // The result is passed through unchanged; this step only logs it.
        CommonResult<HwAccount> data = PromiseUtils.getResult(result, null);
        if (data == null) {
            Logger.e(TAG, "silentSignIn(end) Rsp null");
        } else {
            Logger.d(TAG, "silentSignIn(end) code:" + data.getCode() + " ,result:" + data.getResult());
        }
        return result;
    }

    public Promise<CloudAccountRsp> getCloudAccount(boolean needAuth) {
        return this.hwIdApi.getCloudAccount2(needAuth);
    }
}
