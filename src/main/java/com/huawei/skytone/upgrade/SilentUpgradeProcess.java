/*
 * Installs a package bundled in the app's assets when the shared policy calls for it. preCheck
 * requires OOBE agreement, a verified upgrade config file, an entry for the package and an asset
 * that opens, then defers to PolicyCheck. It also stores that entry in currApkInfo, which
 * doUpgrade and reportLog use, so preCheck must run first. doUpgrade records the silent check
 * time, installs, and reports the outcome both to the listener and to the recorder.
 */
package com.huawei.skytone.upgrade;

import com.huawei.hicloud.base.utils.CloseUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.service.upgrade.UpgradeResultListener;
import com.huawei.skytone.service.upgrade.config.UpgradeConfig;
import com.huawei.skytone.upgrade.base.BaseProcess;
import com.huawei.skytone.upgrade.model.ApkCheckConfig;
import com.huawei.skytone.upgrade.model.ApkInfo;
import com.huawei.skytone.upgrade.model.FileVerifier;
import com.huawei.skytone.upgrade.model.PolicyCheck;
import com.huawei.skytone.upgrade.recorder.UpgradeRecorder;

import java.io.IOException;
import java.io.InputStream;

/**
 * 静默升级过程
 */
public class SilentUpgradeProcess extends BaseProcess {
    private static final String TAG = "SilentUpgradeProcess";
    /**
     * Static, so one PolicyCheck instance serves every process object.
     */
    private static final PolicyCheck POLICY_CHECK = new PolicyCheck();

    /**
     * Set only by preCheck; null before it runs.
     */
    private ApkInfo currApkInfo;

    public SilentUpgradeProcess() {
        conflictList.add(UpgradeConstants.UpgradeType.OTA_UPGRADE);
        conflictList.add(UpgradeConstants.UpgradeType.FOREGROUND_INSTALL);
        conflictList.add(UpgradeConstants.UpgradeType.FOREGROUND_UPGRADE);
        // The same three types as OtaProcess, plus SILENT_UPGRADE.
        conflictList.add(UpgradeConstants.UpgradeType.SILENT_UPGRADE);
    }

    @Override
    public boolean preCheck(int upgradeType) {
        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            Logger.i(TAG, "do not check, OOBE Policy and privacy not allowed");
            return false;
        }

        // 需要验证升级配置文件有效性
        if (!FileVerifier.verifyFile()) {
            Logger.e(TAG, "Verify upd_cfg.json failed.");
            return false;
        }

        currApkInfo = new ApkCheckConfig().getApkInfoByName("com.huawei.hiskytone");
        if (currApkInfo == null) {
            Logger.e(TAG, "HiSkyTone apk info is null");
            return false;
        }

        InputStream mIs = null;
        // The stream is opened only to prove the asset exists and is closed at once in finally; a
        // missing file makes preCheck return false.
        try {
            mIs = ContextUtils.getApplicationContext().getAssets().open(currApkInfo.getFile());
        } catch (IOException e) {
            Logger.i(TAG, "HiSkyTone.apk does not exist!");
            return false;
        } finally {
            CloseUtils.close(mIs);
        }
        Logger.d(TAG, "HiSkyTone.apk exist");

        return POLICY_CHECK.needProcess(currApkInfo, upgradeType);
    }

    @Override
    public void doUpgrade(final UpgradeResultListener listener) {
        // 直接拉起静默安装替换逻辑
        Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable config) {
                recordSilentCheckTime((UpgradeConfig) config);
            }

            public void recordSilentCheckTime(UpgradeConfig config) {
                config.setLastSilentCheckTime(System.currentTimeMillis());
            }
        });

        // Read before install so the report carries the version being replaced.
        int nowVersion = PackageUtils.getPackageVersionCode("com.huawei.hiskytone");
        Promise.Result result = InstallUtils.installApk(ContextUtils.getApplicationContext(), currApkInfo);
        if (result.getCode() == 0) {
            Logger.d(TAG, "Silent install succeed.");
            listener.onSuccess();
            reportLog(nowVersion, 0);
        } else {
            Logger.e(TAG, "Silent install failed. Fail reason: " + result.getResult());
            // The failure result is cast to Integer and passed on as the listener's error code.
            listener.onFailed((Integer) result.getResult());
            reportLog(nowVersion, 1);
        }
    }

    /**
     * result is 0 on success and 1 on failure; the target version falls back to 0 when no entry
     * was loaded.
     */
    private void reportLog(int nowVersion, int result) {
        UpgradeRecorder.onUiUpgrade(1, nowVersion, currApkInfo == null ? 0 : currApkInfo.getVer(), result, "");
    }
}
