/*
 * Pre-upgrade policy: an upgrade is allowed only if the UI app is installed, the check period has
 * elapsed, neither UI package is in the foreground, and compare accepts the configured version.
 * Each gate returns false as soon as it fails, in that order. Event type 6 always fails the period
 * gate, so for it needProcess returns false whenever it gets past the first check.
 */
package com.huawei.android.vsim.upgradeservice.model;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

/**
 * apk升级前置检查
 */
public class PolicyCheck {
    private static final String TAG = "PolicyCheck";

    /**
     * 升级前置检查
     *
     * @param apkInfo apk数据
     * @param eventType 事件类型
     * @return 是否需要升级
     */
    public boolean needProcess(ApkInfo apkInfo, int eventType) {
        // 检查UI apk是否存在
        if (!VSimPackageUtils.isUiAppExist()) {
            LogX.i(TAG, "UI apk does not exist!");
            return false;
        }

        // 检查是否超过检查周期
        boolean isOutOfCheckPeriod = isOutOfCheckPeriod();
        // 事件类型为6时不满足检查周期要求
        if (6 == eventType) {
            // Forcing false here makes the next check return false for every event 6, whatever
            // time has passed.
            isOutOfCheckPeriod = false;
        }
        if (!isOutOfCheckPeriod) {
            LogX.i(TAG, "Less than CHECK_PERIOD since last check.");
            return false;
        }

        // 检查前后台
        if (SysUtils.isForeground("com.huawei.hiskytone")
                || SysUtils.isForeground("com.huawei.skytone")) {
            LogX.i(TAG, "UI is foreground.");
            return false;
        }

        return compare(apkInfo);
    }

    /**
     * 比较当前版本和最新版本
     *
     * @param apkInfo apk数据
     * @return 是否需要更新
     */
    private boolean compare(ApkInfo apkInfo) {
        // A null entry, such as when getApkInfoByName finds no entry, means no upgrade.
        if (apkInfo == null) {
            LogX.e(TAG, "ApkInfo is null!");
            return false;
        }

        int configVer = apkInfo.getVer();
        int currentVer = PackageUtils.getPackageVersionCode("com.huawei.hiskytone");
        LogX.d(TAG, "currentVer: " + currentVer + " configVer: " + configVer);

        // An upgrade is allowed only when the configured version is higher and some rule is
        // neither "*" nor a match for the current version under StringUtils.matcher. With current
        // 5 and config 7, rules ["*"] or no rules give false.
        if (currentVer < configVer) {
            for (String rule : apkInfo.getFrom()) {
                if (!"*".equals(rule) && !StringUtils.matcher(rule, String.valueOf(currentVer))) {
                    LogX.d(TAG, "rule: " + rule + " not match blacklist.");
                    return true;
                }
            }
            LogX.i(TAG, "Version not matched.");
        }
        return false;
    }

    /**
     * 检查是否超过检查周期
     *
     * @return 是否超过检查周期
     */
    private boolean isOutOfCheckPeriod() {
        long lastCheckTime = VSimSpManager.getInstance().getLastSilentCheckTime();
        // The policy value is multiplied by 1000L, so it is taken as seconds and the product is
        // computed as a long. For example, 86400 gives 86,400,000 ms.
        long period = VSimSpManager.getInstance().getUiUpgradePolicy() * 1000L;
        // Strictly greater: a time difference exactly equal to the period still counts as inside
        // it.
        return System.currentTimeMillis() - lastCheckTime > period;
    }
}
