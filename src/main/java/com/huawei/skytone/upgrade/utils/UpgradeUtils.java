/*
 * Static helpers for upgrade decisions. The two query methods each create a new UpdateSdkAdapter
 * and return its blocking result for this app or for a given package. The remaining methods read
 * ApkCheckConfig. isUINeedUpgrade compares the installed UI package with the bundled entry and its
 * blacklist. isAssetsContainUiApk checks that the configured file opens from assets, and
 * isApkCompatible looks for a configured entry whose version equals the installed one.
 */
package com.huawei.skytone.upgrade.utils;

import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.upgrade.ApkUpgradeInfoInner;
import com.huawei.skytone.upgrade.model.ApkCheckConfig;
import com.huawei.skytone.upgrade.model.ApkInfo;
import com.huawei.skytone.upgrade.updatesdk.UpdateSdkAdapter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * upgrade utils
 *
 */
public final class UpgradeUtils {
    private static final String TAG = "UpgradeUtils";

    /**
     * 获取本apk的升级信息
     *
     * @return 升级查询结果
     */
    public static Promise<ApkUpgradeInfoInner> getMyUpgradeInfo() {
        UpdateSdkAdapter updateSdkAdapter = new UpdateSdkAdapter();
        return updateSdkAdapter.getUpgradeInfo("com.huawei.skytone");
    }

    /**
     * 获取任意apk的升级信息
     *
     * @param pkgName apk包名
     * @return 升级查询结果
     */
    public static Promise<ApkUpgradeInfoInner> getTargetUpgradeInfo(String pkgName) {
        // An empty name returns a -1 promise at once, without creating an adapter.
        if (StringUtils.isEmpty(pkgName)) {
            Logger.e(TAG, "Input pkgName is empty!");
            Promise<ApkUpgradeInfoInner> promise = new Promise<>();
            promise.complete(-1, null);
            return promise;
        }
        UpdateSdkAdapter updateSdkAdapter = new UpdateSdkAdapter();
        return updateSdkAdapter.getUpgradeInfo(pkgName);
    }

    /**
     * 检查UI是否需要升级
     *
     * @return true 需要升级   false 不需要升级
     */
    public static boolean isUINeedUpgrade() {
        int curUIVer = PackageUtils.getPackageVersionCode("com.huawei.hiskytone");
        // A negative code means the installed UI version could not be read. Like a missing config
        // entry or a negative bundled version, this answers that no upgrade is needed.
        if (curUIVer < 0) {
            Logger.w(TAG, "cannot get UI ver");
            return false;
        }

        ApkCheckConfig apkCheckConfig = new ApkCheckConfig();
        ApkInfo apkInfo = apkCheckConfig.getApkInfoByName("com.huawei.hiskytone");
        if (apkInfo == null) {
            Logger.w(TAG, "Get apkInfo from config failed.");
            return false;
        }

        int curAssetsVer = apkInfo.getVer();
        if (curAssetsVer < 0) {
            Logger.w(TAG, "cannot get inner UI ver");
            return false;
        }

        // For example, installed 100 and bundled 105 gives true; installed 105 and bundled 105
        // goes on to the blacklist check.
        if (curUIVer < curAssetsVer) {
            Logger.d(TAG, "UI need upgrade");
            return true;
        }

        // 已安装UI版本 >= 内置UI版本，查询黑名单
        String[] blackList = apkInfo.getFrom();
        // "*" entries are skipped. The first other entry that StringUtils.matcher rejects against
        // the installed code as a string returns true. The result is false only when every
        // non-wildcard entry matches, or when the list holds only "*" or nothing at all.
        for (String ruler : blackList) {
            if (!"*".equals(ruler)) {
                if (!StringUtils.matcher(ruler, String.valueOf(curUIVer))) {
                    Logger.d(TAG, "rule: " + ruler + " not match blacklist.");
                    return true;
                }
            }
        }

        Logger.d(TAG, "UI not need upgrade");
        return false;
    }

    /**
     * check whether hiskytone.apk in assets
     *
     * @return true if exist
     */
    public static boolean isAssetsContainUiApk() {
        ApkCheckConfig apkCheckConfig = new ApkCheckConfig();
        ApkInfo apkInfo = apkCheckConfig.getApkInfoByName("com.huawei.hiskytone");
        if (apkInfo == null) {
            Logger.i(TAG, "HiSkyTone apk info is null");
            return false;
        }
        // The stream is opened only to test that the asset exists, and it is closed in finally on
        // both paths.
        InputStream inputStream = null;
        try {
            inputStream = ContextUtils.getApplicationContext().getAssets().open(apkInfo.getFile());
        } catch (IOException e) {
            Logger.i(TAG, "HiSkyTone.apk does not exist!");
            return false;
        } finally {
            CloseUtils.close(inputStream);
        }
        Logger.i(TAG, "HiSkyTone.apk exist");
        return true;
    }

    /**
     * 升级包是否合规
     *
     * @param pkgName 包名
     * @return 是否合规，true-合规,false-不合规
     */
    public static boolean isApkCompatible(String pkgName) {
        ApkCheckConfig config = new ApkCheckConfig();
        List<ApkInfo> apkInfoArray = config.getApkInfoArrayByName(pkgName);
        // A version code of zero or less counts as a failed lookup and makes the package
        // non-compatible.
        int versionCode = PackageUtils.getPackageVersionCode(pkgName);
        // 当前版本获取失败
        if (versionCode <= 0) {
            return false;
        }
        // 版本库中找到安装包版本号匹配的数据
        for (ApkInfo apkInfo : apkInfoArray) {
            if (apkInfo.getVer() == versionCode) {
                return true;
            }
        }
        return false;
    }
}
