/*
 * Installs an APK through the HsfApi package service and returns a Promise result: code 0 on
 * success, or -1 with an error value. install connects to the service and waits on a connection
 * promise, then checks the file. It exposes the file through a FileProvider URI, grants the
 * service package read access, and hands off to installPackage. installPackage completes a shared
 * promise either from the package-added broadcast or from a failing install callback, then waits
 * for it. The finally block disconnects whenever a connection object was created.
 */
package com.huawei.skytone.base.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.ResultCallback;
import com.huawei.hsf.pm.api.HwPackageManager;
import com.huawei.hsf.pm.api.InstallPackageResult;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.PackageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class InstallerAfterO implements IInstaller {

    private static final String TAG = "InstallerAfterO";

    private static final String AUTHORITY = "com.huawei.skytone.fileprovider";

    private static final String HSF_PACKAGE_NAME = "com.huawei.android.hsf";

    /**
     * Written by install and read by the connection callbacks and by installPackage, so
     * installPackage depends on install having set it. A second install on the same instance
     * replaces it.
     */
    private HsfApi mHsfApi;

    /**
     * Translates negative service return codes into positive values. Codes -1 to -26 become 101 to
     * 126, -100 to -113 become 127 to 140, and -115 becomes 141; -114 has no entry.
     */
    Map<Integer, Integer> errorCodeMap = new HashMap<>();

    public InstallerAfterO() {
        errorCodeMap.put(-1, 101);
        errorCodeMap.put(-2, 102);
        errorCodeMap.put(-3, 103);
        errorCodeMap.put(-4, 104);
        errorCodeMap.put(-5, 105);
        errorCodeMap.put(-6, 106);
        errorCodeMap.put(-7, 107);
        errorCodeMap.put(-8, 108);
        errorCodeMap.put(-9, 109);
        errorCodeMap.put(-10, 110);
        errorCodeMap.put(-11, 111);
        errorCodeMap.put(-12, 112);
        errorCodeMap.put(-13, 113);
        errorCodeMap.put(-14, 114);
        errorCodeMap.put(-15, 115);
        errorCodeMap.put(-16, 116);
        errorCodeMap.put(-17, 117);
        errorCodeMap.put(-18, 118);
        errorCodeMap.put(-19, 119);
        errorCodeMap.put(-20, 120);
        errorCodeMap.put(-21, 121);
        errorCodeMap.put(-22, 122);
        errorCodeMap.put(-23, 123);
        errorCodeMap.put(-24, 124);
        errorCodeMap.put(-25, 125);
        errorCodeMap.put(-26, 126);
        errorCodeMap.put(-100, 127);
        errorCodeMap.put(-101, 128);
        errorCodeMap.put(-102, 129);
        errorCodeMap.put(-103, 130);
        errorCodeMap.put(-104, 131);
        errorCodeMap.put(-105, 132);
        errorCodeMap.put(-106, 133);
        errorCodeMap.put(-107, 134);
        errorCodeMap.put(-108, 135);
        errorCodeMap.put(-109, 136);
        errorCodeMap.put(-110, 137);
        errorCodeMap.put(-111, 138);
        errorCodeMap.put(-112, 139);
        errorCodeMap.put(-113, 140);
        errorCodeMap.put(-115, 141);
    }

    @Override
    public Promise.Result<Integer> install(Context ctx, String packageName, String apkPath) {
        try {
            LogX.i(TAG, "Begin install apk");
            final Promise<Integer> promise = new Promise<>();
            // onConnected completes with code 0, and a suspension or failure completes with -1;
            // each carries isConnected(). install reads this right after connect().
            final Promise<Boolean> connectPromise = new Promise<>();
            mHsfApi = HsfApi.newInstance(ctx,
                    new HsfApi.OnConnectionListener() {
                        @Override
                        public void onConnected() {
                            LogX.i(TAG, "onConnected, IsConnected: "
                                    + mHsfApi.isConnected());
                            connectPromise.complete(0, mHsfApi.isConnected());
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                            LogX.i(TAG, "onConnectionSuspended, cause: " + cause
                                    + ", IsConnected: " + mHsfApi.isConnected());
                            connectPromise.complete(-1, mHsfApi.isConnected());
                        }

                        @Override
                        public void onConnectionFailed(int errorCode) {
                            LogX.i(TAG, "onConnectionFailed, ErrorCode: " + errorCode);
                            connectPromise.complete(-1, mHsfApi.isConnected());
                        }
                    });
            mHsfApi.connect();
            final Promise.Result<Boolean> connectResult = connectPromise.result();

            LogX.i(TAG, "after connect,connect result:" + connectResult.getResult());
            LogX.i(TAG, "after connect,connect code:" + connectResult.getCode());
            // Both a non-zero code and a false isConnected count as failure. For example,
            // onConnected with isConnected false still returns code -1 with value -6.
            if (connectResult.getCode() != 0 || !connectResult.getResult()) {
                LogX.i(TAG, "enter fail.");
                promise.complete(-1, Integer.valueOf(-6));
                return promise.result();
            }

            // A missing path and a directory both give value -4.
            File apkToInstall = new File(apkPath);
            if (!apkToInstall.exists()) {
                LogX.e(TAG, "input file does not exist!");
                promise.complete(-1, Integer.valueOf(-4));
                return promise.result();
            }
            if (!apkToInstall.isFile()) {
                LogX.e(TAG, "Input path is not a file!");
                promise.complete(-1, Integer.valueOf(-4));
                return promise.result();
            }

            // getUriForFile throws IllegalArgumentException if the file lies outside the
            // provider's configured paths; the finally block still disconnects in that case. The
            // read grant lets the service package open the URI.
            Uri mUri = FileProvider.getUriForFile(ContextUtils.getApplicationContext(),
                    AUTHORITY, apkToInstall);
            ContextUtils.getApplicationContext().grantUriPermission(HSF_PACKAGE_NAME, mUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);

            return installPackage(packageName, mUri).result();
        } finally {
            if (mHsfApi != null) {
                mHsfApi.disconnect();
            }
        }
    }

    /**
     * The receiver and the result callback share one promise. Return code 1 only logs and leaves
     * completion to the package-added broadcast. Any other code completes with -1 and its mapped
     * value: -3 gives 103, while a code with no entry, such as -114, passes through unchanged.
     */
    Promise<Integer> installPackage(final String packageName, Uri uri) {
        final Promise<Integer> promise = new Promise<>();
        LogX.i(TAG, "Begin install for package");
        InstallHelper.AppInstallReceiver receiver = new InstallHelper.AppInstallReceiver(packageName, promise);
        InstallHelper.registerInstallReceiver(receiver);

        HwPackageManager.API.installPackage(mHsfApi, packageName, uri, 2)
                .setResultCallback(new ResultCallback() {
                    @Override
                    public void onResult(Result result) {
                        handleInstallResult((InstallPackageResult) result);
                    }

                    public void handleInstallResult(InstallPackageResult result) {
                        InstallPackageResult installPackageResult = result;
                        LogX.i(TAG, "Result for install：" + installPackageResult.getStatus().toString() + "| " + installPackageResult.getReturnCode());

                        switch (installPackageResult.getReturnCode()) {
                            case 1:
                                LogX.i(TAG, "UI Version：" + PackageUtils.getTargetApkVersionCode(ContextUtils.getApplicationContext(), packageName));
                                return;
                            default:
                                Integer mappedCode = errorCodeMap.get(installPackageResult.getReturnCode());
                                int errorCode = mappedCode != null ? mappedCode.intValue() : installPackageResult.getReturnCode();
                                promise.complete(-1, Integer.valueOf(errorCode));
                        }
                    }
                });
        // The receiver is registered before the request so that a quickly finished install is not
        // missed. waitFinish then waits on the shared promise, which either path may complete.
        receiver.waitFinish();
        LogX.i(TAG, "UI Version：" + PackageUtils.getTargetApkVersionCode(ContextUtils.getApplicationContext(), packageName));
        return promise;
    }
}
