/*
 * Installs a downloaded package through the HSF package manager and turns its asynchronous
 * callback into a Promise<Integer>. installPackage returns the promise at once, and the result
 * callback completes it later: code 0 with value 0 on success, or code -1 with an error code on
 * failure. The mHsfApi handle and errorCodeMap are not declared here, so they come from
 * InstallerAfterO.
 */
package com.huawei.skytone.upgrade.otaenhance;

import android.net.Uri;

import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.ResultCallback;
import com.huawei.hsf.pm.api.HwPackageManager;
import com.huawei.hsf.pm.api.InstallPackageResult;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.upgrade.install.InstallerAfterO;

/**
 * for install for ota enhance
 */
public class InstallerForOtaEnhance extends InstallerAfterO {
    private static final String TAG = "InstallerForOtaEnhance";

    /**
     * 安装package
     *
     * @param packageName target package name
     * @param uri         uri
     * @return result promise
     */
    @Override
    public Promise<Integer> installPackage(final String packageName, final Uri uri) {
        // Completed only inside the callback below, so callers get a promise that is still pending
        // when this method returns.
        final Promise<Integer> promise = new Promise<>();
        Logger.i(TAG, "Begin install for package");

        HwPackageManager.API.installPackage(mHsfApi, packageName, uri,
            2).setResultCallback(new ResultCallback() {
            @Override
            public void onResult(final Result result) {
                handleInstallResult((InstallPackageResult) result);
            }

            /**
             * handle the result and complete the promise
             * @param installPackageResult install result
             */
            public void handleInstallResult(final InstallPackageResult installPackageResult) {
                Logger.i(TAG, "Result for install：" + installPackageResult.getStatus().toString()
                    + "| " + installPackageResult.getReturnCode());
                // A return code of 1 is the only success value. Any other code is translated
                // through errorCodeMap when it has an entry, and otherwise passed through
                // unchanged. For example, an unmapped code 7 completes the promise as (-1, 7).
                if (installPackageResult.getReturnCode() != 1) {
                    Integer mappedCode = errorCodeMap.get(installPackageResult.getReturnCode());
                    int errorCode = mappedCode != null ? mappedCode : installPackageResult.getReturnCode();
                    promise.complete(-1, errorCode);
                } else {
                    Logger.i(TAG, "UI Version："
                        + PackageUtils.getTargetApkVersionCode(ContextUtils.getApplicationContext(), packageName));
                    promise.complete(0, 0);
                }
            }
        });
        // Logged when the install call is issued rather than when the callback arrives, so this
        // reflects the version installed at that moment.
        Logger.i(TAG, "Target version："
            + PackageUtils.getTargetApkVersionCode(ContextUtils.getApplicationContext(), packageName));
        return promise;
    }
}
