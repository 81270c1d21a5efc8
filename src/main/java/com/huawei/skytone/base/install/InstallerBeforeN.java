/*
 * Installs an APK silently when PackageManager offers the four-argument installPackage, and
 * reports the outcome through a Promise whose result install returns. install first checks by
 * reflection that the method exists. It then registers an InstallHelper.AppInstallReceiver bound
 * to the same promise and calls installApk, which invokes installPackage reflectively with an
 * observer. The observer completes the promise with SUCCESS on return code 1, or otherwise with -1
 * and a code translated through errorCodeMap. install then blocks in receiver.waitFinish and
 * deletes the APK file before returning promise.result().
 */
package com.huawei.skytone.base.install;

import static com.huawei.skytone.base.install.UpgradeResultType.*;

import android.app.PackageInstallObserver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Define installer for before N.
 * This class used for install.
 *
 */
public class InstallerBeforeN implements IInstaller {
    private static final String TAG = "InstallerBeforeN";

    /**
     * Translates installPackage return codes into UpgradeResultType values. Positive keys are
     * powers of two paired with the PM_INSTALL_* flag constants. Negative keys are paired with the
     * PM_INSTALL_FAILED_* and PM_INSTALL_PARSE_FAILED_* constants. Codes with no entry are passed
     * through unchanged by the observer in install.
     */
    Map<Integer, Integer> errorCodeMap = new HashMap<Integer, Integer>();

    /**
     * Fills errorCodeMap; every key is distinct, so no later put overwrites an earlier one.
     */
    public InstallerBeforeN() {
        errorCodeMap.put(1, PM_INSTALL_FORWARD_LOCK);
        errorCodeMap.put(2, PM_INSTALL_REPLACE_EXISTING);
        errorCodeMap.put(4, PM_INSTALL_ALLOW_TEST);
        errorCodeMap.put(8, PM_INSTALL_EXTERNAL);
        errorCodeMap.put(16, PM_INSTALL_INTERNAL);
        errorCodeMap.put(32, PM_INSTALL_FROM_ADB);
        errorCodeMap.put(64, PM_INSTALL_ALL_USERS);
        errorCodeMap.put(128, PM_INSTALL_ALLOW_DOWNGRADE);
        errorCodeMap.put(256, PM_INSTALL_GRANT_RUNTIME_PERMISSIONS);
        errorCodeMap.put(512, PM_INSTALL_FORCE_VOLUME_UUID);
        errorCodeMap.put(-1, PM_INSTALL_FAILED_ALREADY_EXISTS);
        errorCodeMap.put(-2, PM_INSTALL_FAILED_INVALID_APK);
        errorCodeMap.put(-3, PM_INSTALL_FAILED_INVALID_URI);
        errorCodeMap.put(-4, PM_INSTALL_FAILED_INSUFFICIENT_STORAGE);
        errorCodeMap.put(-5, PM_INSTALL_FAILED_DUPLICATE_PACKAGE);
        errorCodeMap.put(-6, PM_INSTALL_FAILED_NO_SHARED_USER);
        errorCodeMap.put(-7, PM_INSTALL_FAILED_UPDATE_INCOMPATIBLE);
        errorCodeMap.put(-8, PM_INSTALL_FAILED_SHARED_USER_INCOMPATIBLE);
        errorCodeMap.put(-9, PM_INSTALL_FAILED_MISSING_SHARED_LIBRARY);
        errorCodeMap.put(-10, PM_INSTALL_FAILED_REPLACE_COULDNT_DELETE);
        errorCodeMap.put(-11, PM_INSTALL_FAILED_DEXOPT);
        errorCodeMap.put(-12, PM_INSTALL_FAILED_OLDER_SDK);
        errorCodeMap.put(-13, PM_INSTALL_FAILED_CONFLICTING_PROVIDER);
        errorCodeMap.put(-14, PM_INSTALL_FAILED_NEWER_SDK);
        errorCodeMap.put(-15, PM_INSTALL_FAILED_TEST_ONLY);
        errorCodeMap.put(-16, PM_INSTALL_FAILED_CPU_ABI_INCOMPATIBLE);
        errorCodeMap.put(-17, PM_INSTALL_FAILED_MISSING_FEATURE);
        errorCodeMap.put(-18, PM_INSTALL_FAILED_CONTAINER_ERROR);
        errorCodeMap.put(-19, PM_INSTALL_FAILED_INVALID_INSTALL_LOCATION);
        errorCodeMap.put(-20, PM_INSTALL_FAILED_MEDIA_UNAVAILABLE);
        errorCodeMap.put(-21, PM_INSTALL_FAILED_VERIFICATION_TIMEOUT);
        errorCodeMap.put(-22, PM_INSTALL_FAILED_VERIFICATION_FAILURE);
        errorCodeMap.put(-23, PM_INSTALL_FAILED_PACKAGE_CHANGED);
        errorCodeMap.put(-24, PM_INSTALL_FAILED_UID_CHANGED);
        errorCodeMap.put(-25, PM_INSTALL_FAILED_VERSION_DOWNGRADE);
        errorCodeMap.put(-26, PM_INSTALL_FAILED_PERMISSION_MODEL_DOWNGRADE);
        errorCodeMap.put(-100, PM_INSTALL_PARSE_FAILED_NOT_APK);
        errorCodeMap.put(-101, PM_INSTALL_PARSE_FAILED_BAD_MANIFEST);
        errorCodeMap.put(-102, PM_INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION);
        errorCodeMap.put(-103, PM_INSTALL_PARSE_FAILED_NO_CERTIFICATES);
        errorCodeMap.put(-104, PM_INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES);
        errorCodeMap.put(-105, PM_INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING);
        errorCodeMap.put(-106, PM_INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME);
        errorCodeMap.put(-107, PM_INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID);
        errorCodeMap.put(-108, PM_INSTALL_PARSE_FAILED_MANIFEST_MALFORMED);
        errorCodeMap.put(-109, PM_INSTALL_PARSE_FAILED_MANIFEST_EMPTY);
        errorCodeMap.put(-110, PM_INSTALL_FAILED_INTERNAL_ERROR);
        errorCodeMap.put(-111, PM_INSTALL_FAILED_USER_RESTRICTED);
        errorCodeMap.put(-112, PM_INSTALL_FAILED_DUPLICATE_PERMISSION);
        errorCodeMap.put(-113, PM_INSTALL_FAILED_NO_MATCHING_ABIS);
        errorCodeMap.put(-114, PM_NO_NATIVE_LIBRARIES);
        errorCodeMap.put(-115, PM_INSTALL_FAILED_ABORTED);
    }

    /**
     * Returns the promise's result once the install has reported back, and deletes the APK at
     * filePath on both return paths. packageName goes only to the receiver; installApk works from
     * the file path alone.
     */
    @Override
    public Promise.Result<Integer> install(final Context c, final String packageName, final String filePath) {
        final Promise<Integer> promise = new Promise<Integer>();

        // Without the reflective installPackage there is no silent route, so the call completes
        // with FAIL_UNSUPPORT_SILENT at once and still removes the APK file.
        if (!systemSupportSilentInstall()) {
            LogX.w(TAG, "system doesn't support silent install");
            promise.complete(0, UpgradeResultType.FAIL_UNSUPPORT_SILENT);
            FileUtils.deleteFile(filePath);
            return promise.result();
        }

        // The receiver holds the same promise as the observer below. It is registered before
        // installApk so that it is in place before the install can finish.
        final InstallHelper.AppInstallReceiver receiver = new InstallHelper.AppInstallReceiver(packageName, promise);

        InstallHelper.registerInstallReceiver(receiver);
        // start install

        if (installApk(c, filePath, new PackageInstallObserver() {
            @Override
            public void onPackageInstalled(String basePackageName, int returnCode, String msg, Bundle extras) {
                super.onPackageInstalled(basePackageName, returnCode, msg, extras);
                LogX.i(TAG, "Auth install result: " + returnCode);
                // Return code 1 is taken as success. Any other code goes through errorCodeMap: for
                // example, -4 becomes PM_INSTALL_FAILED_INSUFFICIENT_STORAGE (314), and the
                // promise completes with -1 and 314. A code with no entry, such as -200, is
                // reported as -200 itself.
                switch (returnCode) {
                    case 1: // install succeeded
                        promise.complete(0, UpgradeResultType.SUCCESS);
                        break;
                    default:
                        Integer mappedCode = errorCodeMap.get(returnCode);
                        int code = mappedCode != null ? mappedCode : returnCode;
                        promise.complete(-1, code);
                        break;
                }
            }
        }) == false) {
            // installApk returns false only when the reflective call threw, so the promise is
            // completed with FAIL_UNKNOWN here. install still goes on to wait on the receiver and
            // delete the file.
            LogX.e(TAG, "Silent install failed.");
            promise.complete(-1, UpgradeResultType.FAIL_UNKNOWN);
        }
        //wait install complete broadcast
        receiver.waitFinish();
        // Deletion happens only after waitFinish, so the APK stays on disk while the asynchronous
        // install can still be using it.
        FileUtils.deleteFile(filePath);
        return promise.result();
    }

    /**
     * Starts the install by invoking installPackage(Uri, PackageInstallObserver, int, String)
     * through reflection. It passes a file Uri built from the path, flag 2, and the caller's own
     * package name as the installer. A true result means only that the call returned without
     * throwing; the actual outcome arrives later through observer.onPackageInstalled.
     */
    public static boolean installApk(Context c, String file, PackageInstallObserver observer) {
        boolean ret;
        Uri packageURI = Uri.fromFile(new File(file));
        PackageManager pm = c.getPackageManager();
        try {
            // 2: replace the existing package; installPackage left the SDK after N, so it is reached through
            // reflection
            PackageManager.class.getMethod("installPackage", Uri.class, PackageInstallObserver.class, int.class,
                String.class).invoke(pm, packageURI, observer, 2, c.getPackageName());
            LogX.d(TAG, "inner install end !");
            ret = true;
        } catch (IllegalArgumentException e) {
            LogX.d(TAG, "installPackage IllegalArgumentException : " + e.getMessage());
            ret = false;
        } catch (ReflectiveOperationException e) {
            LogX.d(TAG, "installPackage not available : " + e.getMessage());
            ret = false;
        }
        return ret;
    }

    /**
     * Check whether the system supports silent installation, that is whether
     * "android.content.pm.PackageManager" offers installPackage taking an
     * "android.app.PackageInstallObserver".
     *
     * @return True: the system supports silent installation; <br/>
     *         False: the system does not support silent installation.
     */
    private boolean systemSupportSilentInstall() {
        // Returns false as soon as any lookup fails, so install takes its unsupported branch
        // before registering a receiver. The lookup uses the exact parameter list that installApk
        // invokes, so a true result means that reflective call will find its method.
        try {
            // Determine whether there are PackageManager classes:
             Class<?> packageManager = Class.forName("android.content.pm.PackageManager");
             if (packageManager == null) {
                  LogX.w(TAG, "no such class: android.content.pm.PackageManager");
                  return false;
             }

             // Determine whether there is a PackageInstallObserver class:
             Class<?> packageInstaller = Class.forName("android.app.PackageInstallObserver");
             if (packageInstaller == null) {
                  LogX.w(TAG, "no such class: android.app.PackageInstallObserver");
                  return false;
             }

             // Determine whether PackageManager has the installPackage method with these parameters:
             packageManager.getMethod("installPackage", Uri.class, PackageInstallObserver.class, int.class,
                     String.class);
        } catch (ClassNotFoundException e) {
            LogX.w(TAG, "class not found: " + e.getMessage());
            return false;
        } catch (NoSuchMethodException e) {
            LogX.w(TAG, "no such method: " + e.getMessage());
            return false;
        } catch (SecurityException e) {
            LogX.w(TAG, "security: " + e.getMessage());
            return false;
        }

        return true;
    }
}
