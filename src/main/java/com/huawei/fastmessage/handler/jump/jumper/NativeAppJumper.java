/*
 * Opens another installed app from a JumpToNativeApp model and falls back to an app market page
 * when that is not possible. validate rejects the model for a missing url, a device API level
 * below minAndroidAPILevel, or an Activity context that is finishing or destroyed. onJump first
 * tries the target app: it turns the url into an Intent tied to appPackage, then requires an
 * activity that handles it, the package being installed and its version code meeting minVersion.
 * If any of those checks fails, it builds a market Intent from appID bound to the market package.
 * Each route returns true once its checks pass and it asks the activity to start.
 */
package com.huawei.fastmessage.handler.jump.jumper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.huawei.fastmessage.config.MessageConfig;
import com.huawei.fastmessage.handler.jump.BaseJumper;
import com.huawei.fastmessage.models.jump.JumpToMessage;
import com.huawei.fastmessage.models.jump.JumpToNativeApp;
import com.huawei.fastmessage.utils.IntentUtils;
import com.huawei.fastviewsdk.R;
import com.huawei.hicloud.base.utils.ActivityUtils;
import com.huawei.hicloud.base.utils.PackageUtils;
import com.huawei.hicloud.base.utils.ResUtils;
import com.huawei.hicloud.base.utils.StringUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ToastUtils;

/**
 * Jumper for jump by [NativeApp]
 */
public class NativeAppJumper extends BaseJumper<JumpToNativeApp> {
    private static final String TAG = "MSGSDK-NativeAppJumper";

    /**
     * Package handed to IntentUtils.parseFromUri when building the fallback market Intent from
     * appID.
     */
    private static final String PKG_APP_MARKET = "com.huawei.appmarket";

    public NativeAppJumper() {
        super("nativeApp");
    }

    @Override
    protected boolean validate(JumpToNativeApp model, MessageConfig config) {
        // Submodel 'url' should not be null
        if (model.getUrl() == null) {
            Logger.e(TAG, "Unable to jump to native app. Field 'url' is null.");
            return false;
        }

        // Check submodel 'minAndroidAPILevel'
        String apiLevel = model.getMinAndroidAPILevel();
        if (!StringUtils.isEmpty(apiLevel)) {
            // Text that does not parse becomes 0, which no SDK_INT is below, so the check passes;
            // for "26" on a device at API 24, 24 < 26 rejects the jump.
            int minApiLevel = StringUtils.parseInt(apiLevel, 0);
            if (Build.VERSION.SDK_INT < minApiLevel) {
                Logger.w(TAG, "Unable to jump to native app. Current SDK version is less than: " + minApiLevel);
                return false;
            }
        }

        Context context = config.getContext();
        // A context that is not an Activity skips this liveness check entirely.
        if (context instanceof Activity && (((Activity) context).isDestroyed()
                || ((Activity) context).isFinishing())) {
            Logger.w(TAG, "Unable to jump to native app! Invalid activity context.");
            return false;
        }

        return true;
    }

    @Override
    protected boolean onJump(JumpToNativeApp model, MessageConfig config) {
        // Short-circuit evaluation means the market route is only tried when jumpToTargetApp
        // returns false.
        return jumpToTargetApp(model, config) || jumpToAppMarket(model, config);
    }

    @Override
    protected JumpToNativeApp getModel(JumpToMessage message, MessageConfig config) {
        return message.getNativeApp();
    }

    @SuppressLint("WrongConstant")
    private boolean jumpToTargetApp(JumpToNativeApp model, MessageConfig config) {
        // Parse intent from url
        String url = model.getUrl();
        Context context = config.getContext();
        Intent intent = IntentUtils.parseFromUri(url, model.getAppPackage());
        // A null Intent from the url ends this route and lets onJump move on to the market.
        if (intent == null) {
            Logger.w(TAG, "Unable to jump to native app! Invalid url.");
            return false;
        }

        // Check if there is supported activity which can handle the intent
        if (!IntentUtils.hasSupportActivity(context, intent)) {
            Logger.w(TAG, "Unable to jump to native app! No supported activity found.");
            return false;
        }

        // Check submodel 'appPackage' is installed
        String pkgName = model.getAppPackage();
        // When appPackage is empty, both the install check and the version check below are
        // skipped, so only the url's handling activity is verified.
        if (!StringUtils.isEmpty(pkgName) && !PackageUtils.isTargetApkExist(context, pkgName)) {
            Logger.w(TAG, "Unable to jump to native app! Target app doesn't exist. package: " + pkgName);
            return false;
        }

        // Check submodel 'minVersion' is satisfied
        String minVersion = model.getMinVersion();
        if (!StringUtils.isEmpty(pkgName) && !StringUtils.isEmpty(minVersion)) {
            int currentVersion = PackageUtils.getTargetApkVersionCode(context, pkgName);
            // -1 marks an unparseable minVersion, so a literal "-1" is rejected too; with
            // minVersion "120" and installed version code 110, 120 > 110 rejects the jump.
            int minVersionCode = StringUtils.parseInt(minVersion, -1);
            if (minVersionCode == -1) {
                Logger.e(TAG, "Unable to jump to native app! Invalid minVersion:" + minVersion);
                return false;
            }
            if (minVersionCode > currentVersion) {
                Logger.w(TAG, "Unable to jump to native app! Target app version is less than: " + minVersion);
                return false;
            }
        }

        boolean hasAppName = !StringUtils.isEmpty(model.getAppName());
        // The toast is skipped only when the jump targets this app's own package, and a non-empty
        // appName is put into the message text.
        if (!isSelfNativeUrl(url, pkgName, config)) {
            if (hasAppName) {
                Logger.i(TAG, "Not self package. Make a toast with app name: " + model.getAppName());
                ToastUtils.toastShortMsg(ResUtils.getString(context, R.string.card_jum_appname_tips,
                        model.getAppName()));
            } else {
                Logger.i(TAG, "Not self package. Make a toast.");
                ToastUtils.toastShortMsg(R.string.card_jump_app_tips);
            }
        }
        Logger.i(TAG, "Jump to target native app success.");
        // True is returned after this call without looking at what startActivity reports.
        ActivityUtils.startActivity(context, intent);
        return true;
    }

    private boolean jumpToAppMarket(JumpToNativeApp model, MessageConfig config) {
        Context context = config.getContext();
        // Check submodel 'appID' is not null or empty
        String appID = model.getAppID();
        // Without an appID there is no market fallback, so onJump ends with false.
        if (StringUtils.isEmpty(appID)) {
            Logger.w(TAG, "Unable to jump to App Market. Field 'appID' is null or empty.");
            return false;
        }
        // Parse intent from appID
        Intent intent = IntentUtils.parseFromUri(appID, PKG_APP_MARKET);
        if (intent == null) {
            Logger.e(TAG, "Unable to jump to App Market! Invalid 'appID'.");
            return false;
        }
        // Check if there is supported activity which can handle the intent
        if (!IntentUtils.hasSupportActivity(context, intent)) {
            Logger.e(TAG, "Unable to jump to App Market! No supported activity found.");
            return false;
        }
        Logger.i(TAG, "Jump to App Market success.");
        ActivityUtils.startActivity(context, intent);
        return true;
    }

    private boolean isSelfNativeUrl(String url, String pkg, MessageConfig config) {
        String selfPkgName = config.getPackageName();
        if (selfPkgName == null) {
            Logger.e(TAG, "There is no self package name. Please check!");
            return false;
        }

        if (!StringUtils.isEmpty(pkg)) {
            return pkg.equals(selfPkgName);
        } else if (!StringUtils.isEmpty(url)) {
            return url.contains(selfPkgName);
        }
        return false;
    }
}
