/*
 * Installs a newer bundled UI APK shipped in this app's assets without user interaction. preCheck
 * must run first: it requires policy consent, verifies the upgrade config, loads the ApkInfo into
 * currApkInfo, confirms the asset file can be opened and asks PolicyCheck whether an upgrade is
 * due. doUpgrade then records the check time, calls InstallUtils.installApk with that ApkInfo,
 * passes its reason code to the listener on failure and records the outcome.
 */
package com.huawei.android.vsim.upgradeservice;

import com.huawei.android.vsim.base.common.util.CloseUtils;
import com.huawei.android.vsim.behaviour.record.UpgradeRecorder;
import com.huawei.android.vsim.upgradeservice.base.BaseProcess;
import com.huawei.android.vsim.upgradeservice.base.UpgradeConstants;
import com.huawei.android.vsim.upgradeservice.model.ApkCheckConfig;
import com.huawei.android.vsim.upgradeservice.model.ApkInfo;
import com.huawei.android.vsim.upgradeservice.model.FileVerifier;
import com.huawei.android.vsim.upgradeservice.model.PolicyCheck;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.oobe.OOBEUtil;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.PackageUtils;

import java.io.IOException;
import java.io.InputStream;

public class SilentUpgradeProcess extends BaseProcess {
    private static final String TAG = "SilentUpgradeProcess";

    /**
     * One PolicyCheck instance is shared by every SilentUpgradeProcess.
     */
    private static final PolicyCheck POLICY_CHECK = new PolicyCheck();

    /**
     * Set by preCheck and read by doUpgrade and reportLog; doUpgrade depends on preCheck having
     * loaded it.
     */
    private ApkInfo currApkInfo;

    /**
     * Lists the upgrade types BaseProcess treats as conflicting, including another silent upgrade.
     */
    public SilentUpgradeProcess() {
        conflictList.add(UpgradeConstants.UpgradeType.OTA_UPGRADE);
        conflictList.add(UpgradeConstants.UpgradeType.FOREGROUND_INSTALL);
        conflictList.add(UpgradeConstants.UpgradeType.FOREGROUND_UPGRADE);
        conflictList.add(UpgradeConstants.UpgradeType.SILENT_UPGRADE);
    }

    @Override
    public boolean preCheck(int type) {
        boolean result = false;
        // 用户未同意隐私协议时，不进行升级
        if (!OOBEUtil.agreePolicy()){
            LogX.i(TAG, "do not check, OOBE Policy and privacy not allowed");
            return result;
        }
        // Verifies the config file before ApkCheckConfig reads the ApkInfo from it.
        if (!FileVerifier.verifyFile()) {
            LogX.e(TAG, "Verify upd_cfg.json failed.");
            return result;
        }
        currApkInfo = new ApkCheckConfig().getApkInfoByName("com.huawei.hiskytone");
        if (currApkInfo == null) {
            LogX.e(TAG, "HiSkyTone apk info is null");
            return result;
        }
        InputStream stream = null;
        // The asset is opened only to prove it exists and is closed again in finally; a missing
        // file ends the check with false.
        try {
            stream = ContextUtils.getApplicationContext().getAssets().open(currApkInfo.getFile());
        } catch (IOException e) {
            LogX.i(TAG, "HiSkyTone.apk does not exist!");
            return result;
        } finally {
            CloseUtils.close(stream);
        }
        LogX.d(TAG, "HiSkyTone.apk exist");

        // 检测升级条件
        boolean isNeedUpdate = POLICY_CHECK.needProcess(currApkInfo, type);
        // PolicyCheck decides from the ApkInfo and the check type whether this run should proceed.
        if (!isNeedUpdate) {
            return result;
        }
        result = true;
        return result;
    }

    /**
     * The check time is updated first, so it is recorded even when the install fails.
     */
    @Override
    public void doUpgrade(final UpgradeResultListener listener) {
        // 更新检查时间
        VSimSpManager.getInstance().updateLastSilentCheckTime();

        // Read before installing so the recorded old version is the one that was in place before
        // the attempt.
        int oldVer = PackageUtils.getPackageVersionCode("com.huawei.hiskytone");

        Promise.Result<Integer> result = InstallUtils.installApk(ContextUtils.getApplicationContext(), currApkInfo);
        if (result.getCode() != 0) {
            LogX.e(TAG, "Silent install failed. Fail reason: " + result.getResult());
            // The failure reason is InstallUtils' code, e.g. 2 for a signature mismatch, or
            // whatever the installer returned.
            listener.onFailed(result.getResult());
            reportLog(oldVer, 1);
        } else {
            LogX.d(TAG, "Silent install succeed.");
            listener.onSuccess();
            reportLog(oldVer, 0);
        }
    }

    private void reportLog(int oldVer, int result) {
        // Reports target version 0 when no ApkInfo was loaded; the outcome is 0 for success and 1
        // for failure.
        int targetVer = (currApkInfo == null) ? 0 : currApkInfo.getVer();
        UpgradeRecorder.onUiUpgrade(1, oldVer, targetVer, result, "");
    }

}
