/*
 * Asks an update SDK for a package's upgrade info and wraps the answer in a Promise, and checks
 * installed versions against ApkCheckConfig entries to decide on upgrades, bundled assets and
 * compatibility. getTargetUpgradeInfo calls UpdateSdkAPI.checkTargetAppUpdate, waits on an inner
 * promise that the callback completes, then passes its code on. Code 0 means the check ran and -1
 * means it failed. The three config checks each build a new ApkCheckConfig, so no state is shared
 * between calls.
 */
package com.huawei.android.vsim.upgradeservice.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.huawei.skytone.framework.utils.CloseUtils;
import com.huawei.android.vsim.upgradeservice.model.ApkCheckConfig;
import com.huawei.android.vsim.upgradeservice.model.ApkInfo;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Holds only static methods and keeps no fields apart from the log tag.
 */
public final class UpgradeUtils {
    private static final String TAG = "UpgradeUtils";

    /**
     * 通用升级接口，可查询指定应用的升级信息.
     *
     * @param pkgName 需升级的应用包名
     * @return 应用升级信息
     */
    public static Promise<ApkUpgradeInfo> getTargetUpgradeInfo(String pkgName) {
        LogX.i(TAG, "getTargetUpgradeInfo enter. ");
        // Every exit path below calls complete on this promise before returning it, so callers
        // always get a promise that is already completed.
        Promise<ApkUpgradeInfo> mPromise = new Promise<>();
        if (TextUtils.isEmpty(pkgName)) {
            LogX.e(TAG, "Input pkgName is empty!");
            mPromise.complete(-1, null);
            return mPromise;
        }

        // While the user is locked, the update SDK is never called and the result is -1 at once.
        if (!SysUtils.isUserUnlocked()) {
            LogX.e(TAG, "User is locked!");
            mPromise.complete(-1, null);
            return mPromise;
        }

        // 通过promise查询升级信息
        Promise<ApkUpgradeInfo> checkPromise = new Promise<>();
        // Only onUpdateInfo completes with code 0. The market-missing and the two store-error
        // callbacks all complete with -1, and the SDK error number is only logged.
        UpdateSdkAPI.checkTargetAppUpdate(ContextUtils.getApplicationContext(), pkgName,
            new CheckUpdateCallBack() {
                @Override
                public void onUpdateInfo(Intent intent) {
                    LogX.i(TAG, "onUpdateInfo");
                    ApkUpgradeInfo info = null;
                    if (intent != null) {
                        Serializable serializable = intent.getSerializableExtra("updatesdk_update_info");
                        if (serializable != null) {
                            // check update success. get ApkUpgradeInfo instance
                            info = (ApkUpgradeInfo)serializable;
                        } else {
                            LogX.i(TAG, "get serializable from intent failed!");
                        }
                    } else {
                        LogX.e(TAG, "intent is null!");
                    }
                    // The code is 0 even when info stayed null because the intent or its extra was
                    // missing, so a success code may carry a null ApkUpgradeInfo.
                    checkPromise.complete(0, info);
                }

                @Override
                public void onMarketInstallInfo(Intent intent) {
                    LogX.e(TAG, "AppMarket not installed!");
                    checkPromise.complete(-1, null);
                }

                @Override
                public void onMarketStoreError(int i) {
                    LogX.e(TAG, "onMarketStoreError: " + i);
                    checkPromise.complete(-1, null);
                }

                @Override
                public void onUpdateStoreError(int i) {
                    LogX.e(TAG, "onUpdateStoreError: " + i);
                    checkPromise.complete(-1, null);
                }
            });
        // The calling thread waits here via result(20 * 1000) for one of the four callbacks. A
        // null result is handled next as failure.
        Promise.Result<ApkUpgradeInfo> result = checkPromise.result(20 * 1000);

        if (result == null) {
            LogX.e(TAG, "promise is null!");
            mPromise.complete(-1, null);
            return mPromise;
        }

        LogX.i(TAG, "checkTargetAppUpdate  result" + result.getCode());
        // On success the ApkUpgradeInfo is passed through. Otherwise the callback's code, which is
        // -1 from the callbacks above, is passed on with a null value.
        if (result.getCode() == 0) {
            mPromise.complete(result.getCode(), result.getResult());
        } else {
            LogX.e(TAG, "promise for checkTargetAppUpdate failed. ");
            mPromise.complete(result.getCode(), null);
        }
        return mPromise;
    }


    /**
     * 自身应用升级的封装.
     *
     * @return 由android sdk提供的实际升级信息
     */
    public static Promise<ApkUpgradeInfo> getMyUpgradeInfo() {
        // Returns the same codes as getTargetUpgradeInfo for a fixed package name.
        return getTargetUpgradeInfo("com.huawei.skytone");
    }

    /**
     * 如果拼版中的需更新的UI低于最低支持版本则需要升级.
     *
     * @return true表示需要升级
     */
    public static boolean isUINeedUpgrade() {
        // 先获取已安装的UI版本号
        int installedUiVer = PackageUtils.getPackageVersionCode("com.huawei.hiskytone");
        // A negative version code means the installed version is unknown, and that yields false
        // rather than an upgrade.
        if (installedUiVer < 0) {
            LogX.w(TAG, "cannot get UI ver");
            return false;
        }

        // 升级规则，从更新配置文件文件中获取
        ApkCheckConfig change = new ApkCheckConfig();
        ApkInfo info = change.getApkInfoByName("com.huawei.hiskytone");
        if (info == null) {
            LogX.w(TAG, "Get apkInfo from config failed.");
            return false;
        }

        // 拼版预置的UI版本号
        int innerUiVer = info.getVer();
        if (innerUiVer < 0) {
            LogX.w(TAG, "cannot get inner UI ver");
            return false;
        }

        // For example, installed 100 and inner 120 returns true at once. With installed 130 and
        // inner 120, the from rules decide.
        if (installedUiVer < innerUiVer) {
            // ui内置版本高于当前版本，进行升级
            LogX.d(TAG, "UI need upgrade");
            return true;
        } else {
            // A "*" rule is skipped, so a from list holding only "*", or an empty list, ends in
            // false. The first other rule that does not match the installed version string returns
            // true.
            for (String ruleString : info.getFrom()) {
                if (!"*".equals(ruleString)) {
                    if (!StringUtils.matcher(ruleString, String.valueOf(installedUiVer))) {
                        // 模式匹配规则未匹配，需要升级
                        LogX.d(TAG, "rule: " + ruleString + " not match blacklist.");
                        return true;
                    }
                }
            }

            LogX.d(TAG, "UI not need upgrade");
            return false;
        }
    }

    /**
     * 判断assets目录下是否含有ui.
     *
     * @return true表示含有ui
     */
    public static boolean isAssetsContainUiApk() {
        // 预置的UI内置资源名，从更新配置文件文件中获取
        ApkCheckConfig config = new ApkCheckConfig();
        ApkInfo uiInfo = config.getApkInfoByName("com.huawei.hiskytone");
        if (uiInfo == null) {
            LogX.i(TAG, "HiSkyTone apk info is null");
            return false;
        }
        InputStream readInputStream = null;
        try {
            // The stream is opened only to test whether the asset exists. An IOException is taken
            // as absence and gives false.
            readInputStream = ContextUtils.getApplicationContext().getAssets().open(uiInfo.getFile());
            LogX.i(TAG, "HiSkyTone.apk exist");
            return true;
        } catch (IOException e) {
            LogX.i(TAG, "HiSkyTone.apk does not exist!");
            return false;
        } finally {
            // This runs on both return paths. readInputStream is still null here if open threw.
            CloseUtils.close(readInputStream);
        }
    }

    /**
     * 检测当前已安装的包名版本是否兼容.
     *
     * @param pkgName 包名
     * @return true 表示匹配
     */
    public static boolean isApkCompatible(String pkgName) {
        ApkCheckConfig config = new ApkCheckConfig();
        // The config may list several entries for one package, and any of them can make the
        // package compatible.
        List<ApkInfo> list = config.getApkInfoArrayByName(pkgName);
        int installedVer = PackageUtils.getPackageVersionCode(pkgName);
        // Unlike isUINeedUpgrade, a version code of 0 also fails here.
        if (installedVer <= 0) {
            return false;
        }

        // An exact match is required, not a range. Installed 5 against config versions 4 and 6
        // returns false.
        for (ApkInfo apkInfo : list) {
            if (apkInfo.getVer() == installedVer) {
                return true;
            }
        }

        return false;
    }
}
