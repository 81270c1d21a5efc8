/*
 * A Task that fetches the current account for the com.huawei.hiskytone package and produces a
 * CommonResult with a code and an optional HwAccount. run checks the package, privacy consent and
 * login in that order and returns early for each failure. With VSim support, it signs in silently
 * through HmsApiFacade, builds the account and saves its uid and open id to OpenIdCache. Otherwise
 * it delegates to HwAccountFromServiceGetter. start runs the task and logs the outcome without
 * changing it.
 */
package com.huawei.skytone.hms.hwid.service;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.skytone.framework.ability.concurrent.CommonResult;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.Task;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PromiseUtils;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.hwid.api.HmsApiFacade;
import com.huawei.skytone.hms.hwid.data.openid.OpenIdCache;
import com.huawei.skytone.hms.hwid.model.HwAccount;
import com.huawei.skytone.hms.hwid.util.HwIDUtils;

public class HwAccountFromHiSkyToneGetter extends Task<CommonResult<HwAccount>, Void> {

    private static final String TAG = "HwAccountFromHiSkyToneGetter";


    private final HwAccountFromServiceGetter hwAccountFromServiceGetter;

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    public HwAccountFromHiSkyToneGetter(HwAccountFromServiceGetter hwAccountFromServiceGetter) {
        this.hwAccountFromServiceGetter = hwAccountFromServiceGetter;
    }

    public Promise<CommonResult<HwAccount>> start() {
        Logger.d(TAG, "start() ");
        // Passes null because the task takes no argument; logEnd returns its input, so this step
        // only adds logging.
        return super.start(null).thenApplyAsync(HwAccountFromHiSkyToneGetter::logEnd);
    }

    @Override
    protected Promise<CommonResult<HwAccount>> run(Void arg1) {
        Logger.d(TAG, "run");

        if (!"com.huawei.hiskytone".equals(HmsServiceConfig.getInstance().getPackageName())) {
            Logger.e(TAG, "run() error, unSupport package :" + HmsServiceConfig.getInstance().getPackageName());
            Promise<CommonResult<HwAccount>> promise = new Promise<>();
            // Other packages get a completed promise holding a null CommonResult rather than a
            // code, so callers must handle a null value.
            promise.complete(0, null);
            return promise;
        }

        if (!HmsServiceConfig.getInstance().isAllowPrivacy()) {
            CommonResult<HwAccount> hwAccountCommonResult = new CommonResult<>();
            // Missing consent is reported as code -100 with no account.
            hwAccountCommonResult.setCode(-100);
            Logger.w(TAG, "run(fail) disagree privacy");
            return Promise.success(hwAccountCommonResult);
        }

        if (!HwIDUtils.isHwIDLogined()) {
            CommonResult<HwAccount> hwAccountCommonResult = new CommonResult<>();
            // Not being logged in is reported as code 9008 with no account; because the consent
            // check runs first, -100 wins when both apply.
            hwAccountCommonResult.setCode(9008);
            return Promise.success(hwAccountCommonResult);
        }

        if (HmsServiceConfig.getInstance().isSupportVSim()) {
            return new HmsApiFacade().silentSignIn()
                                    .thenApplyAsync(HwAccountFromHiSkyToneGetter::buildResult);
        } else {
            // Without VSim, the result comes from the service getter, which asks the account
            // service for an access token and then reads its cache.
            return hwAccountFromServiceGetter.start();
        }
    }

    public static Promise.Result logEnd(Promise.Result promiseResult) {
        // A missing result is replaced by a code -100 default only for logging; the original
        // promiseResult is returned unchanged.
        final CommonResult<HwAccount> result = PromiseUtils.getResult(promiseResult,
                new CommonResult().setCode(-100));
        Logger.d(TAG, "end, " + result.getCode());
        if(Logger.isSupportDebug()) {
            Logger.d(TAG, "end() :" + result.getResult());
        }
        return promiseResult;
    }

    /**
     * Always completes at the promise level; any failure is carried in the code.
     */
    public static Promise.Result<CommonResult<HwAccount>> buildResult(
            Promise.Result<CommonResult<AuthHuaweiId>> promiseResult) {
        final CommonResult<HwAccount> refreshResult = new CommonResult<>();
        CommonResult<AuthHuaweiId> result = PromiseUtils
                .getResult(promiseResult, null);
        // A null CommonResult from sign-in becomes code -100 with no account.
        if (result == null) {
            Logger.i(TAG, "run() end, CommonResult null.");
            refreshResult.setCode(-100);
        } else {
            // The code is copied even on failure, and the account is built from whatever result is
            // present, so it may be null.
            refreshResult.setCode(result.getCode());
            HwAccount account = new HwAccountBuilder()
                    .build(result.getResult());
            refreshResult.setResult(account);
            // Only a built account updates OpenIdCache; a null account leaves the cache unchanged.
            if (account != null) {
                OpenIdCache.getInstance()
                        .save(account.getUid(), account.getOpenId());
            }
        }
        Logger.i(TAG, "support VSim AccountCode: " + refreshResult.getCode());
        return new Promise.Result<>(0, refreshResult);
    }
}
