/*
 * Installs the bundled HiSkyTone package in the foreground without showing any screen. preCheck
 * always passes. doUpgrade looks up the package's entry in ApkCheckConfig and hands it to
 * InstallUtils.installApk. It then reports the outcome to the listener and records it through
 * UpgradeRecorder with type 2, passing 0 on success and 1 on failure.
 */
package com.huawei.skytone.upgrade;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.service.upgrade.UpgradeResultListener;
import com.huawei.skytone.upgrade.base.BaseProcess;
import com.huawei.skytone.upgrade.model.ApkCheckConfig;
import com.huawei.skytone.upgrade.model.ApkInfo;
import com.huawei.skytone.upgrade.recorder.UpgradeRecorder;

/**
 * 前台安装 HiSkyTone
 *
 */
public class ForegroundInstallProcess extends BaseProcess {
    private static final String TAG = "ForegroundInstallProcess";

    public ForegroundInstallProcess() {
        // Adds this process's own upgrade type to the conflict list inherited from BaseProcess.
        conflictList.add(UpgradeConstants.UpgradeType.FOREGROUND_INSTALL);
    }

    @Override
    public boolean preCheck(int upgradeType) {
        return true;
    }

    @Override
    public void doUpgrade(UpgradeResultListener listener) {
        ApkCheckConfig checkConfig = new ApkCheckConfig();
        ApkInfo infoSkytone = checkConfig.getApkInfoByName("com.huawei.hiskytone");
        // A missing entry fails before any install is tried, so the record carries target version
        // 0 along with the message.
        if (null == infoSkytone) {
            Logger.e(TAG, "HiSkyTone apk info is null");
            listener.onFailed(0);
            UpgradeRecorder.onUiUpgrade(2, 0, 0, 1, "HiSkyTone apk info is null");

            return;
        }
        int targetCode = infoSkytone.getVer();

        Promise.Result<Integer> resultInstall = InstallUtils.installApk(ContextUtils.getApplicationContext(), infoSkytone);
        // A non-zero code means failure, and getResult holds the reason, such as 1, 2 or 4 set in
        // InstallUtils. That value is passed to the listener unchanged.
        if (resultInstall.getCode() != 0) {
            Logger.e(TAG, "install HiSkyTone failed. Fail reason: " + resultInstall.getResult());
            listener.onFailed(resultInstall.getResult());
            UpgradeRecorder.onUiUpgrade(2, 0, targetCode, 1, "fail code:" + resultInstall.getResult());
        } else {
            listener.onSuccess();
            UpgradeRecorder.onUiUpgrade(2, 0, targetCode, 0, "");
        }
    }

}
