/*
 * Decides whether a silent upgrade should go ahead for a given ApkInfo. needProcess gates in
 * order: the UI app must be installed, the check period must have elapsed unless triggerType is 6,
 * and neither UI package may be in the foreground; only then does compare check the installed
 * version against the config version and its "from" rules.
 */
package com.huawei.skytone.upgrade.model;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.upgrade.config.UpgradeConfig;
import com.huawei.skytone.support.utils.privacy.VSimPackageUtils;

/**
 * 升级策略（最新版本、是否需要升级）
 *
 */
public class PolicyCheck {

    private static final String TAG = "PolicyCheck";

    public boolean needProcess(ApkInfo apkInfo, int triggerType) {
        if (!VSimPackageUtils.isUiAppExist()) {
            Logger.i(TAG, "UI apk does not exist!");
            return false;
        }

        // Trigger type 6 skips this period check but not the installed or foreground checks.
        boolean isCheckPeriod = isOutOfCheckPeriod();
        // 触发类型6不受检查周期限制
        if (triggerType == 6) {
            isCheckPeriod = true;
        }
        if (isCheckPeriod) {
            // Either of the two UI package names being in the foreground blocks the upgrade.
            boolean isForeground =
                SysUtils.isForeground("com.huawei.hiskytone") || SysUtils.isForeground("com.huawei.skytone");
            if (!isForeground) {
                return compare(apkInfo);
            } else {
                Logger.i(TAG, "UI is foreground.");
                return false;
            }
        }
        Logger.i(TAG, "Less than CHECK_PERIOD since last check.");
        return false;
    }

    /**
     * 进行版本比较，判断是否需要更新
     *
     * @param apkInfo apkInfo
     * @return boolean
     */
    private boolean compare(ApkInfo apkInfo) {
        if (null == apkInfo) {
            Logger.e(TAG, "ApkInfo is null!");
            return false;
        }
        // 版本比较
        int currentVer = PackageUtils.getPackageVersionCode("com.huawei.hiskytone");
        int configVer = apkInfo.getVer();
        Logger.d(TAG, "currentVer: " + currentVer + " configVer: " + configVer);
        // 判断需要下载的版本是否为最新版本。
        if (currentVer >= configVer) {
            return false;
        }
        String[] rules = apkInfo.getFrom();
        // The first non-"*" rule that StringUtils.matcher rejects for the installed version
        // returns true; "*" rules are skipped, so an empty list or one of only "*" returns false.
        for (String rule : rules) {
            if (!"*".equals(rule)) {
                if (!StringUtils.matcher(rule, String.valueOf(currentVer))) {
                    Logger.d(TAG, "rule: " + rule + " not match blacklist.");
                    return true;
                }
            }
        }
        Logger.i(TAG, "Version not matched.");
        return false;
    }

    private boolean isOutOfCheckPeriod() {
        long lastCheckTime = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(UpgradeConfig.class).getLastSilentCheckTime();
        long checkPeriod = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(UpgradeConfig.class).getUiUpgradePolicy();
        // checkPeriod is scaled by 1000 to compare with milliseconds, e.g. 86400 becomes
        // 86,400,000; the elapsed time must be strictly larger.
        return System.currentTimeMillis() - lastCheckTime > checkPeriod * 1000;
    }
}
