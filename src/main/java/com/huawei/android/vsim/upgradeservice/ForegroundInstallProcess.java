/*
 * Installs the packaged app synchronously and reports the outcome to the listener and to
 * UpgradeRecorder, without showing any screen. The APK info comes from ApkCheckConfig by package
 * name. A missing entry fails with code 0, and an install failure passes on the installer's
 * Integer result code.
 */
package com.huawei.android.vsim.upgradeservice;

import com.huawei.android.vsim.behaviour.record.UpgradeRecorder;
import com.huawei.android.vsim.upgradeservice.base.BaseProcess;
import com.huawei.android.vsim.upgradeservice.base.UpgradeConstants;
import com.huawei.android.vsim.upgradeservice.model.ApkCheckConfig;
import com.huawei.android.vsim.upgradeservice.model.ApkInfo;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;

/**
 * 前台安装Hiskytone
 */
public class ForegroundInstallProcess extends BaseProcess {
    private static final String TAG = "ForegroundInstallProcess";

    @Override
    public boolean preCheck(int action) {
        return true;
    }

    public ForegroundInstallProcess() {
        conflictList.add(UpgradeConstants.UpgradeType.FOREGROUND_INSTALL);
    }

    @Override
    public void doUpgrade(UpgradeResultListener listener) {
        ApkCheckConfig config = new ApkCheckConfig();
        ApkInfo installInfo = config.getApkInfoByName("com.huawei.hiskytone");
        if (installInfo == null) {
            LogX.e(TAG, "HiSkyTone apk info is null");
            listener.onFailed(0);
            UpgradeRecorder.onUiUpgrade(2, 0, 0, 1,
                "HiSkyTone apk info is null");
            return;
        }
        int targetVerCode = installInfo.getVer();
        // installApk returns a finished result in which code 0 means success; any other code has
        // its result value cast to Integer and used as the failure code.
        Promise.Result result = InstallUtils.installApk(ContextUtils.getApplicationContext(), installInfo);
        if (result.getCode() != 0) {
            LogX.e(TAG, "install HiSkyTone failed. Fail reason: " + result.getResult());
            listener.onFailed((Integer) result.getResult());
            UpgradeRecorder.onUiUpgrade(2, 0, targetVerCode,
                1, "fail code:" + result.getResult());
        } else {
            listener.onSuccess();
            UpgradeRecorder.onUiUpgrade(2, 0, targetVerCode, 0, "");
        }
    }
}
