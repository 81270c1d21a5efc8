/*
 * Copies a bundled APK from the app's assets into an install directory, checks its signature and
 * hands it to the platform installer. installApk drives the whole flow: it skips the work when the
 * installed version is already at or above the target, then calls copyApkFromAssets, resolves the
 * same directory again through getInstallPath, verifies the copied file and installs it. Every
 * early exit completes a Promise with code -1 and a numeric reason (1 copy failed, 2 signature
 * mismatch, 4 no install directory), or code 0 with 0 when no install is needed. The method is
 * synchronized on the class, so two calls never copy over the same file at once.
 */
package com.huawei.android.vsim.upgradeservice;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.android.vsim.upgradeservice.model.ApkInfo;
import com.huawei.android.vsim.upgradeservice.model.FileVerifier;
import com.huawei.skytone.base.install.InstallHelper;
import com.huawei.skytone.base.install.InstallerFactory;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InstallUtils {
    private static final String TAG = "InstallUtils";

    /**
     * 安装应用程序
     * @param context 上下文对象
     * @param info 应用信息
     * @return 是否安装成功
     */
    public static synchronized Promise.Result<Integer> installApk(Context context, ApkInfo info) {
        Promise<Integer> promise = new Promise<>();
        // A package that is not installed is expected to report a low version code, so it falls
        // through to the install; an equal version counts as up to date, e.g. installed 120
        // against target 120 returns code 0 without touching files.
        if (PackageUtils.getPackageVersionCode(info.getPkgName()) >= info.getVer()) {
            LogX.i(TAG, "Target version already equal or higher than current apk.");
            promise.complete(0, 0);
            return promise.result();
        }

        // 静默安装，首先将apk从assets目录拷贝到sd卡目录下
        String file = info.getFile();
        // The copy must finish before the signature check, because FileVerifier reads the file at
        // the install path rather than the asset stream.
        boolean isCopySuccess = copyApkFromAssets(context, file);
        if (!isCopySuccess) {
            LogX.e(TAG, "Copy apk failed.");
            promise.complete(-1, 1);
            return promise.result();
        }

        // 路径不存在的处理
        String path = getInstallPath();
        // getInstallPath is resolved a second time here; copyApkFromAssets has already failed with
        // reason 1 if it was empty, so reason 4 is reached only when the path changes between the
        // two calls.
        if (StringUtils.isEmpty(path)) {
            LogX.e(TAG, "Sdcard not valid!");
            promise.complete(-1, 4);
            return promise.result();
        }
        // Builds the same path copyApkFromAssets wrote to, the install directory plus the asset
        // file name, so both sides must keep using getInstallPath and the bare asset name.
        path += File.separator + file;
        printFileInfo(path);

        // 对sd卡拷来的apk进行签名校验
        if (!FileVerifier.verifyFile(path, info.getSign().trim())) {
            LogX.e(TAG, "Apk sign not match!");
            promise.complete(-1, 2);
            // The mismatching file is deleted so that a later run never installs a stale copy that
            // failed verification.
            FileUtils.deleteFile(path);
            return promise.result();
        }
        InstallerFactory installerFactory = new InstallerFactory();
        // From here the installer's own Promise result is returned, so its codes and reasons reach
        // the caller unchanged instead of the -1 reasons above.
        return installerFactory.getInstaller().install(context, info.getPkgName(), path);
    }

    /**
     * Logs size details for diagnosis only; every outcome is logged and nothing is returned or
     * thrown to installApk.
     */
    private static void printFileInfo(String path) {
        File apk = new File(path);
        if (!apk.exists()) {
            LogX.e(TAG, "File does not exist!");
            return;
        }
        if (apk.isDirectory()) {
            LogX.e(TAG, "File is directory!");
            return;
        }
        try {
            LogX.i(TAG, "File info--length: " + apk.length() + " hashCode: " + apk.hashCode());
        } catch (SecurityException exception) {
            LogX.e(TAG, "SecurityException happened when print file info.");
        }
    }

    /**
     * 将asset下的文件拷贝至SD卡
     */
    public static boolean copyApkFromAssets(Context context, String file) {
        // Returns false before opening the asset when external storage gives no usable directory,
        // which installApk reports as reason 1.
        String sdCardPath = getInstallPath();
        if (StringUtils.isEmpty(sdCardPath)) {
            LogX.e(TAG, "Sdcard path invalid!");
            return false;
        }
        boolean ret = false;
        InputStream is = null;
        FileOutputStream fos = null;
        sdCardPath += File.separator;

        File apkDir = new File(sdCardPath);
        try {
            boolean isSucc = false;
            // mkdirs runs only when the directory is missing; a failure here is just logged, and
            // the later FileOutputStream then fails with an IOException that leaves ret false.
            if (!apkDir.isDirectory()) {
                isSucc = apkDir.mkdirs();
                LogX.i(TAG, "mkdir result : " + isSucc);
            }
        } catch (SecurityException e) {
            LogX.e(TAG, "SecurityException : " + e.getMessage());
        }
        String apkPath = sdCardPath + file;
        byte[] buffer = new byte[1024];
        try {
            is = context.getAssets().open(file);
            File apk = new File(apkPath);
            // createNewFile returns false when the file already exists, which is harmless because
            // FileOutputStream truncates and overwrites it.
            boolean createApk = apk.createNewFile();
            LogX.i(TAG, "createNewFile result : " +  createApk);

            fos = new FileOutputStream(apk);
            int pos;
            // Copies in 1024-byte chunks until read returns a non-positive count, writing only the
            // bytes actually read in each pass.
            while ((pos = is.read(buffer)) > 0) {
                fos.write(buffer, 0, pos);
            }
            // ret becomes true only after the whole stream was copied; any IOException while
            // opening, creating or writing leaves it false.
            ret = true;
        } catch (IOException exception) {
            LogX.e(TAG, "copy file exception : " + exception.getMessage());
        } finally {
            // Both streams are closed separately so a failure closing one does not skip closing
            // the other.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogX.e(TAG, "finally, copy file exception.");
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LogX.e(TAG, "finally, copy file exception.");
                }
            }
        }
        return ret;
    }

    /**
     * Android P and later use an apks folder under the file provider directory from InstallHelper;
     * earlier releases use the app's external files dir named apks, which can be null when storage
     * is unavailable.
     */
    private static String getInstallPath() {
        String sdCardPath;
        if (SysUtils.isPOrLater()) {
            LogX.i(TAG, "P or later. path=externalFilesDirs[0]");
            sdCardPath = com.huawei.skytone.framework.utils.FileUtils.getCanonicalPath(
                    InstallHelper.getFileProviderFile()) + "/apks";
        } else {
            File apkDir =  ContextUtils.getApplicationContext().getExternalFilesDir("apks");
            if (apkDir == null) {
                return null;
            }
            sdCardPath = com.huawei.skytone.framework.utils.FileUtils.getCanonicalPath(apkDir);
        }
        // An empty canonical path is turned into null, so callers test a single empty-or-null
        // case.
        if (TextUtils.isEmpty(sdCardPath)) {
            sdCardPath = null;
        }
        return sdCardPath;
    }

}
