/*
 * Silently installs an APK before N by calling PackageManager.installPackage through reflection.
 * install first probes whether that method exists, then registers the install broadcast receiver.
 * It starts the install with an observer that maps the result code, and blocks until the observer,
 * the broadcast or a failed start completes the promise. The APK file is deleted after the
 * unsupported case and after each attempt whose wait returns.
 */
package com.huawei.skytone.upgrade.install;

import android.app.PackageInstallObserver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * N 之前的静默安装器
 */
public class InstallerBeforeN implements IInstaller {
    private static final String TAG = "InstallerBeforeN";

    /**
     * Maps observer return codes to this module's codes; for example, a return code of 2 becomes
     * 302, and a code without an entry is reported as itself.
     */
    Map<Integer, Integer> errorCodeMap = new HashMap<>();

    public InstallerBeforeN() {
        errorCodeMap.put(1, 301);
        errorCodeMap.put(2, 302);
        errorCodeMap.put(4, 303);
        errorCodeMap.put(8, 304);
        errorCodeMap.put(16, 305);
        errorCodeMap.put(32, 306);
        errorCodeMap.put(64, 307);
        errorCodeMap.put(128, 308);
        errorCodeMap.put(256, 309);
        errorCodeMap.put(512, 310);
        errorCodeMap.put(-1, 311);
        errorCodeMap.put(-2, 312);
        errorCodeMap.put(-3, 313);
        errorCodeMap.put(-4, 314);
        errorCodeMap.put(-5, 315);
        errorCodeMap.put(-6, 346);
        errorCodeMap.put(-7, 317);
        errorCodeMap.put(-8, 318);
        errorCodeMap.put(-9, 319);
        errorCodeMap.put(-10, 320);
        errorCodeMap.put(-11, 321);
        errorCodeMap.put(-12, 322);
        errorCodeMap.put(-13, 323);
        errorCodeMap.put(-14, 324);
        errorCodeMap.put(-15, 325);
        errorCodeMap.put(-16, 326);
        errorCodeMap.put(-17, 327);
        errorCodeMap.put(-18, 328);
        errorCodeMap.put(-19, 329);
        errorCodeMap.put(-20, 330);
        errorCodeMap.put(-21, 331);
        errorCodeMap.put(-22, 332);
        errorCodeMap.put(-23, 333);
        errorCodeMap.put(-24, 334);
        errorCodeMap.put(-25, 335);
        errorCodeMap.put(-26, 336);
        errorCodeMap.put(-100, 337);
        errorCodeMap.put(-101, 338);
        errorCodeMap.put(-102, 339);
        errorCodeMap.put(-103, 340);
        errorCodeMap.put(-104, 341);
        errorCodeMap.put(-105, 342);
        errorCodeMap.put(-106, 343);
        errorCodeMap.put(-107, 344);
        errorCodeMap.put(-108, 345);
        errorCodeMap.put(-109, 1046);
        errorCodeMap.put(-110, 347);
        errorCodeMap.put(-111, 348);
        errorCodeMap.put(-112, 349);
        errorCodeMap.put(-113, 350);
        errorCodeMap.put(-114, 351);
        errorCodeMap.put(-115, 352);

    }

    @Override
    public Promise.Result<Integer> install(Context context, String packageName, String filePath) {
        final Promise<Integer> promise = new Promise<>();
        // If silent install is unavailable, the promise is completed with 0/-3, the APK is
        // deleted, and that result is returned without an install attempt.
        if (!systemSupportSilentInstall()) {
            Logger.w(TAG, "system doesn't support silent install");
            promise.complete(0, -3);
            FileUtils.deleteFile(filePath);
            return promise.result();
        }

        // Registered before the install starts so the package added broadcast cannot arrive
        // unseen.
        InstallHelper.AppInstallReceiver receiver =
                new InstallHelper.AppInstallReceiver(packageName, promise);
        InstallHelper.registerInstallReceiver(receiver);

        // The observer treats only return code 1 as success; any other code goes through
        // errorCodeMap before the promise completes with -1.
        if (!installApk(context, filePath, new PackageInstallObserver() {
            @Override
            public void onPackageInstalled(String pkgName, int returnCode, String msg, Bundle extras) {
                super.onPackageInstalled(pkgName, returnCode, msg, extras);
                Logger.i(TAG, "Auth install result: " + returnCode);
                if (returnCode != 1) {
                    Integer mappedCode = errorCodeMap.get(returnCode);
                    int code = mappedCode != null ? mappedCode : returnCode;
                    promise.complete(-1, code);
                } else {
                    promise.complete(0, 0);
                }
            }
        })) {
            // A failed start completes the promise here, so the wait below has a result to return.
            Logger.e(TAG, "Silent install failed.");
            promise.complete(-1, -5);
        }

        // Waits on the promise shared by the observer, the broadcast receiver and the failure path
        // above.
        receiver.waitFinish();
        // The APK is removed whether the install succeeded or failed.
        FileUtils.deleteFile(filePath);
        return promise.result();
    }

    /**
     * Installs from a file URI. IllegalArgumentException and a failed reflective call are turned
     * into false; any other exception reaches the caller.
     */
    public static boolean installApk(Context context, String filePath,
            PackageInstallObserver installObserver) {
        Uri uri = Uri.fromFile(new File(filePath));
        PackageManager pm = context.getPackageManager();
        try {
            // installPackage left the SDK after N; this installer only runs before N, so it is
            // reached through reflection.
            PackageManager.class.getMethod("installPackage", Uri.class, PackageInstallObserver.class, int.class,
                    String.class).invoke(pm, uri, installObserver, 2, context.getPackageName());
            Logger.d(TAG, "inner install end !");
        } catch (IllegalArgumentException e) {
            Logger.d(TAG, "installPackage IllegalArgumentException : " + e.getMessage());
            return false;
        } catch (ReflectiveOperationException e) {
            Logger.d(TAG, "installPackage not available : " + e.getMessage());
            return false;
        }
        // True only means the reflective call returned; the install outcome itself is reported
        // later through installObserver.
        return true;
    }

    @SuppressWarnings("rawtypes")
    private boolean systemSupportSilentInstall() {
        try {
            Class pm = Class.forName("android.content.pm.PackageManager");
            if (pm == null) {
                Logger.w(TAG, "no such class: android.content.pm.PackageManager");
                return false;
            }
            Class PkgInstalledObserver = Class.forName("android.app.PackageInstallObserver");
            if (PkgInstalledObserver == null) {
                Logger.w(TAG, "no such class: android.app.PackageInstallObserver");
                return false;
            }
            pm.getMethod("installPackage",
                    new Class[] {Uri.class, PackageInstallObserver.class, int.class, String.class});
            return true;
        } catch (ClassNotFoundException ex) {
            Logger.w(TAG, "class not found: " + ex.getMessage());
        } catch (NoSuchMethodException ex) {
            Logger.w(TAG, "no such method: " + ex.getMessage());
        } catch (SecurityException ex) {
            Logger.w(TAG, "security: " + ex.getMessage());
        }
        return false;
    }
}
