/*
 * Installs an APK through the HSF package manager service on P and later. install connects to HSF,
 * waits for the connection outcome and checks the file. It then turns the file into a content URI
 * and grants the HSF package read access. installPackage registers the install broadcast receiver,
 * sends the request, and blocks until the broadcast or a failure callback completes the result
 * promise. The connection is held in mHsfApi for one call and disconnected in a finally block.
 */
package com.huawei.skytone.upgrade.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.ResultCallback;
import com.huawei.hsf.pm.api.HwPackageManager;
import com.huawei.hsf.pm.api.InstallPackageResult;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * P或者更高版本升级时的APK安装器
 */
public class InstallerAfterO implements IInstaller {
    private static final String TAG = "InstallerAfterO";

    private static final String AUTHORITY = "com.huawei.skytone.fileprovider";

    private static final String HSF_PACKAGE_NAME = "com.huawei.android.hsf";

    /**
     * Set anew by each install call and read by the connection callbacks and by installPackage.
     */
    protected HsfApi mHsfApi;

    /**
     * Translates HSF return codes into this module's codes. For example, a return code of -3 is
     * reported as 103, while a code with no entry, such as -114, passes through unchanged.
     */
    public Map<Integer, Integer> errorCodeMap = new HashMap<>();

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
    public Promise.Result<Integer> install(Context context, String packageName, String apkPath) {
        try {
            Logger.i(TAG, "Begin install apk");
            // Carries only the early failures; on the normal path the promise built in
            // installPackage is returned instead.
            final Promise<Integer> promise = new Promise<>();
            final Promise<Object> connectPromise = new Promise<>();
            // Each connection callback completes connectPromise, with code 0 for connected and -1
            // for suspended or failed, which releases the wait below.
            mHsfApi = HsfApi.newInstance(context, new HsfApi.OnConnectionListener() {
                @Override
                public void onConnected() {
                    Logger.i(TAG, "onConnected, IsConnected: " +
                            (mHsfApi == null ? "false" : mHsfApi.isConnected()));
                    connectPromise.complete(0, null);
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    Logger.i(TAG, "onConnectionSuspended, cause: " + cause + ", IsConnected: " +
                            (mHsfApi == null ? "false" : mHsfApi.isConnected()));
                    connectPromise.complete(-1, null);
                }

                @Override
                public void onConnectionFailed(int ErrorCode) {
                    Logger.i(TAG, "onConnectionFailed, ErrorCode: " + ErrorCode);
                    connectPromise.complete(-1, null);
                }
            });

            mHsfApi.connect();
            // Waits for one of the connection callbacks; both a 0 code and a live connection are
            // required before continuing.
            Promise.Result<Object> connectRet = connectPromise.result();
            boolean isConnected = mHsfApi.isConnected();
            if (connectRet.getCode() != 0 || !isConnected) {
                promise.complete(-1, -6);
                return promise.result();
            }

            // Missing paths and directories are rejected with the same code before any URI is
            // built.
            File inputFile = new File(apkPath);
            if (!inputFile.exists()) {
                Logger.e(TAG, "input file does not exist!");
                promise.complete(-1, -4);
                return promise.result();
            }

            if (!inputFile.isFile()) {
                Logger.e(TAG, "Input path is not a file!");
                promise.complete(-1, -4);
                return promise.result();
            }

            // FileProvider needs this authority to be declared by the app and the file to lie
            // under one of its configured paths; otherwise getUriForFile throws
            // IllegalArgumentException.
            Uri inputUri = FileProvider.getUriForFile(
                    ContextUtils.getApplicationContext(), AUTHORITY, inputFile);
            // Gives the HSF package read access to the content URI so its service can open the
            // APK.
            ContextUtils.getApplicationContext().grantUriPermission(HSF_PACKAGE_NAME, inputUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return installPackage(packageName, inputUri).result();
        } finally {
            // Disconnect runs on every exit, including the early failure returns and exceptions.
            if (mHsfApi != null) {
                mHsfApi.disconnect();
            }
        }
    }

    protected Promise<Integer> installPackage(String packageName, Uri fileUri) {
        final Promise<Integer> resultPromise = new Promise<>();
        Logger.i(TAG, "Begin install for package");

        InstallHelper.AppInstallReceiver receiver =
                new InstallHelper.AppInstallReceiver(packageName, resultPromise);

        // Registered before the request so a fast install broadcast cannot be missed.
        InstallHelper.registerInstallReceiver(receiver);

        HwPackageManager.API.installPackage(mHsfApi, packageName, fileUri,
                2).setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                handleInstallResult((InstallPackageResult) result);
            }

            public void handleInstallResult(InstallPackageResult result) {
                Logger.i(TAG, "Result for install：" + result.getStatus().toString()
                        + "| " + result.getReturnCode());
                // Only code 1 counts as accepted; any other code completes the promise as a
                // failure at once. Acceptance only logs and leaves completion to the broadcast
                // receiver.
                if (result.getReturnCode() != 1) {
                    Integer mappedCode = errorCodeMap.get(result.getReturnCode());
                    int code = mappedCode != null ? mappedCode : result.getReturnCode();
                    resultPromise.complete(-1, code);
                } else {
                    Logger.i(TAG, "UI Version：" + PackageUtils
                            .getTargetApkVersionCode(ContextUtils.getApplicationContext(), packageName));
                }
            }
        });


        // Blocks until the broadcast or the failure callback completes resultPromise, so the
        // promise returned below is already completed.
        receiver.waitFinish();
        Logger.i(TAG, "UI Version：" + PackageUtils
                .getTargetApkVersionCode(ContextUtils.getApplicationContext(), packageName));
        return resultPromise;
    }
}
