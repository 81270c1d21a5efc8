/*
 * Holds launch settings for a fast app and opens it either by deeplink or by an interrupted link.
 * The caller gets an instance from make and chains the setters, which all return this. The setters
 * change fields that createLaunchOption copies into a new FastSDKEngine.LaunchOption each time one
 * is needed. open first checks whether the engine package is installed and launches at once if it
 * is. Otherwise it returns a status code, or starts a download and launches from the download
 * callback. Every outcome comes back as an int, except null arguments, which throw.
 */
package com.huawei.fastviewsdk.api;

import android.content.Context;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.fastviewsdk.R;
import com.huawei.hicloud.base.log.Logger;
import com.huawei.hicloud.base.utils.NetworkUtils;
import com.huawei.hicloud.base.utils.PackageUtils;
import com.huawei.skytone.framework.utils.ToastUtils;

public final class FastLauncher {
    public static final int NOT_INSTALL = -1;
    public static final int NO_INTERNET = 80001;
    public static final int PARAMETER_ERROR = -2;
    public static final int SUCCESS = 0;
    private static final String TAG = "FastLauncher";
    private final Context context;
    /**
     * Set to 0 by default or by createShortCut(false), 1 by createShortCut(true), and 2 by
     * autoCreateShortCut; the value is passed unchanged to LaunchOption.setShortCutStrategy.
     */
    private int shortCutStrategy = 0;
    private boolean requireLatest = true;
    private boolean downloadEngineIfNotExists = true;
    private String actionbarLockCustomize = "merge";
    private boolean actionbarLockStatus = true;

    private FastLauncher(Context context) {
        // Keeps the application context instead of the caller's, so the launcher and the download
        // callback that captures it do not hold on to a short-lived context such as an activity.
        this.context = context.getApplicationContext();
    }

    public static FastLauncher make(Context context) {
        if (context != null) {
            return new FastLauncher(context);
        }
        throw new IllegalArgumentException("argument 'context' must not be null.");
    }

    public FastLauncher createShortCut(boolean isCreate) {
        if (isCreate) {
            this.shortCutStrategy = 1;
        } else {
            this.shortCutStrategy = 0;
        }
        return this;
    }

    public FastLauncher autoCreateShortCut() {
        this.shortCutStrategy = 2;
        return this;
    }

    public FastLauncher requireLatest(boolean isRequireLatest) {
        this.requireLatest = isRequireLatest;
        return this;
    }

    public FastLauncher showActionbarIfAbsent() {
        this.actionbarLockCustomize = "merge";
        return this;
    }

    public FastLauncher downloadEngineIfNotExists(boolean isDownloadEngineIfNotExists) {
        this.downloadEngineIfNotExists = isDownloadEngineIfNotExists;
        return this;
    }

    public FastLauncher lockActionbarStatus() {
        this.actionbarLockStatus = true;
        return this;
    }

    /**
     * Returns the engine's own launch result when the engine is installed, NO_INTERNET (80001)
     * with a toast when it is missing and there is no network, -1 when it is missing and
     * downloading is disabled, or 0 once a download has started.
     */
    public int open(String deeplink) {
        if (deeplink == null) {
            Logger.e(TAG, "Failed to open FastApp by deeplink! Input parameter 'deeplink' is null.");
            throw new IllegalArgumentException("argument 'deeplink' must not be null.");
        } else if (isEngineExists(this.context)) {
            return FastSDKEngine.launchFastAppByDeeplink(this.context, deeplink, createLaunchOption());
        } else {
            if (!NetworkUtils.isNetWorkConnected(this.context)) {
                ToastUtils.toastShortMsg(R.string.fast_view_sdk_jump_no_internet);
                return NO_INTERNET;
            } else if (!this.downloadEngineIfNotExists) {
                Logger.w(TAG, "Failed to open FastApp  by deeplink! FastEngine doesn't exist.");
                return -1;
            } else {
                Logger.i(TAG, "Start to launch FastApp by deeplink.");
                // The download runs asynchronously, so the 0 returned here means only that the
                // download has begun; the app is launched later from the callback.
                FastDownloader.download(this.context, result -> launchAfterDownload(deeplink, result));
                return 0;
            }
        }
    }

    /**
     * Launches only when the download reports 0, and silently does nothing for any other result.
     * The options are built at callback time, so setter calls made after open but before the
     * download finishes still take effect.
     */
    private void launchAfterDownload(String deeplink, int result) {
        if (result == 0) {
            FastSDKEngine.launchFastAppByDeeplink(this.context, deeplink, createLaunchOption());
        }
    }

    public int openByInterruptedLink(String interruptedLink, String srcPackageName) {
        if (interruptedLink == null) {
            Logger.e(TAG, "Failed to open FastApp by interrupted link! Input parameter 'interruptedLink' is null.");
            throw new IllegalArgumentException("argument 'interruptedLink' must not be null.");
        } else if (srcPackageName == null) {
            Logger.e(TAG, "Failed to open FastApp by interrupted link! Input parameter 'srcPackageName' is null.");
            throw new IllegalArgumentException("argument 'srcPackageName' must not be null.");
        } else if (!isEngineExists(this.context) && !this.downloadEngineIfNotExists) {
            Logger.w(TAG, "Failed to open FastApp  by interrupted link! FastEngine doesn't exist.");
            return -1;
        } else {
            Logger.i(TAG, "Start to open FastApp by interrupted link.");
            FastSDKEngine.openEngineByInterruptedLink(this.context, interruptedLink, srcPackageName);
            return 0;
        }
    }

    private boolean isEngineExists(Context context) {
        // The engine counts as present only when a package with this exact name is installed.
        return PackageUtils.isTargetApkExist(context, "com.huawei.fastapp");
    }

    private FastSDKEngine.LaunchOption createLaunchOption() {
        FastSDKEngine.LaunchOption lauchOption = new FastSDKEngine.LaunchOption();
        lauchOption.setLatestNeed(this.requireLatest);
        lauchOption.setShortCutStrategy(this.shortCutStrategy);
        lauchOption.setActionbarLockCustomize(this.actionbarLockCustomize);
        lauchOption.setActionbarLockStatus(this.actionbarLockStatus);
        return lauchOption;
    }
}
