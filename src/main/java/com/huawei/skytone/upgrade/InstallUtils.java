/*
 * Installs a bundled APK. installApk is synchronized across callers and skips the work when the
 * installed version is already high enough. Otherwise it copies the named asset into an
 * app-specific apks directory, checks the copy against the entry's signature with FileVerifier,
 * and passes it to the installer from InstallerFactory. getInstallPath supplies the directory for
 * both the copy and the later path build, so the two point at the same file. Results use
 * Promise.Result, where code 0 is success and code -1 carries a reason in the result value.
 */
package com.huawei.skytone.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.upgrade.install.InstallerFactory;
import com.huawei.skytone.upgrade.model.ApkInfo;
import com.huawei.skytone.upgrade.model.FileVerifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 安装 工具类
 *
 */
public class InstallUtils {
    private static final String TAG = "InstallUtils";

    /**
     * 安装指定apk包
     *
     * @param context 上下文
     * @param apkInfo 待安装的apk包信息
     */
    public static synchronized Promise.Result<Integer> installApk(Context context, ApkInfo apkInfo) {
        Promise<Integer> promise = new Promise<Integer>();
        // For example, installed 100 against target 100 returns code 0 without copying, which
        // callers treat as success.
        if (PackageUtils.getPackageVersionCode(apkInfo.getPkgName()) >= apkInfo.getVer()) {
            Logger.i(TAG, "Target version already equal or higher than current apk.");
            promise.complete(0, 0);
            return promise.result();
        }

        String fileName = apkInfo.getFile();
        if (!copyApkFromAssets(context, fileName)) {
            Logger.e(TAG, "Copy apk failed.");
            // Failure reasons set in this method: 1 for a failed copy, 4 for no install path, 2
            // for a signature mismatch.
            promise.complete(-1, 1);
            return promise.result();
        }

        // Recomputed after the copy; it names the directory copyApkFromAssets wrote into, so
        // fullFilePath points at the copied file.
        String fileDir = getInstallPath();
        if (StringUtils.isEmpty(fileDir)) {
            Logger.e(TAG, "Sdcard not valid!");
            promise.complete(-1, 4);
            return promise.result();
        }

        String fullFilePath = fileDir + File.separator + fileName;
        printFileInfo(fullFilePath);

        // The stored signature is trimmed before comparison; on a mismatch the copied file is
        // deleted before returning.
        if (!FileVerifier.verifyFile(fullFilePath, apkInfo.getSign().trim())) {
            Logger.e(TAG, "Apk sign not match!");
            promise.complete(-1, 2);
            FileUtils.deleteFile(fullFilePath);
            return promise.result();
        } else {
            // On a verified file, the installer's own result is returned unchanged.
            return new InstallerFactory().getInstaller().install(context, apkInfo.getPkgName(), fullFilePath);
        }
    }

    private static void printFileInfo(String fullFilePath) {
        File file = new File(fullFilePath);
        if (!file.exists()) {
            Logger.e(TAG, "File does not exist!");
            return;
        }
        if (file.isDirectory()) {
            Logger.e(TAG, "File is directory!");
            return;
        }
        try {
            Logger.i(TAG, "File info--length: " + file.length() + " hashCode: " + file.hashCode());
        } catch (SecurityException e) {
            Logger.e(TAG, "SecurityException happened when print file info.");
        }
    }

    /**
     * 从asset路径下拷贝apk
     */
    public static boolean copyApkFromAssets(Context context, String fileName) {
        String path = getInstallPath();
        if (StringUtils.isEmpty(path)) {
            Logger.e(TAG, "Sdcard path invalid!");
            return false;
        }
        boolean copyIsSucess = false;
        String savePath = path + File.separator;
        // Directory creation is attempted only when the path is not already a directory, and its
        // outcome is only logged. A failure surfaces later as an IOException when the file is
        // opened.
        File file = new File(savePath);
        try {
            if (!file.isDirectory()) {
                Logger.i(TAG, "mkdir result : " + file.mkdirs());
            }
        } catch (SecurityException e) {
            Logger.e(TAG, "SecurityException : " + e.getMessage());
        }
        String apkFile = savePath + fileName;
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = context.getAssets().open(fileName);
            file = new File(apkFile);
            // An existing file is not an error here, because FileOutputStream truncates it and the
            // copy overwrites it.
            Logger.i(TAG, "createNewFile result : " + file.createNewFile());
            myOutput = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int length = 0;
            // Copies in 1024-byte chunks until read signals end of stream.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            copyIsSucess = true;
        } catch (IOException e) {
            Logger.e(TAG, "copy file exception : " + e.getMessage());
        } finally {
            // Each stream is closed in its own try, so a failing output close still lets the input
            // close. Close errors do not change the returned flag.
            try {
                if (myOutput != null) {
                    myOutput.close();
                }
            } catch (IOException e) {
                Logger.e(TAG, "finally, copy file exception.");
            }
            try {
                if (myInput != null) {
                    myInput.close();
                }
            } catch (IOException e) {
                Logger.e(TAG, "finally, copy file exception.");
            }
        }
        return copyIsSucess;
    }

    private static String getInstallPath() {
        String tmpPath;
        // From P onward, the directory is an apks folder under the FileProvider file. Earlier
        // releases use getExternalFilesDir, which returns null when external storage is
        // unavailable.
        if (SysUtils.isPOrLater()) {
            Logger.i(TAG, "P or later. path=externalFilesDirs[0]");
            File file = FileUtils.getFileProviderFile();
            tmpPath = FileUtils.getCanonicalPath(file) + "/apks";
        } else {
            File file = ContextUtils.getApplicationContext().getExternalFilesDir("apks");
            if (file == null) {
                return null;
            }
            tmpPath = FileUtils.getCanonicalPath(file);
        }
        // Null means there is no usable path, and both callers treat that as failure.
        if (TextUtils.isEmpty(tmpPath)) {
            return null;
        }
        return tmpPath;
    }
}
