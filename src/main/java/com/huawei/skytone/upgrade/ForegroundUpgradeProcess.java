/*
 * Runs an interactive upgrade of HiSkyTone, gated by UpgradeUtils.isUINeedUpgrade in preCheck.
 * doUpgrade first syncs the privacy-read state through PrivacyService and opens
 * ForegroundUpgradeActivity in its upgrading state. It then installs the bundled package through
 * InstallUtils.installApk. The outcome goes to the listener, to the same activity relaunched as a
 * success or failure screen chosen by the ui_type extra, and to UpgradeRecorder with type 3 and
 * the old and target version codes. On success, HiSkyTone's main entry is also started.
 */
package com.huawei.skytone.upgrade;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.service.upgrade.UpgradeResultListener;
import com.huawei.skytone.upgrade.base.BaseProcess;
import com.huawei.skytone.upgrade.model.ApkCheckConfig;
import com.huawei.skytone.upgrade.model.ApkInfo;
import com.huawei.skytone.upgrade.recorder.UpgradeRecorder;
import com.huawei.skytone.upgrade.ui.ForegroundUpgradeActivity;
import com.huawei.skytone.upgrade.utils.UpgradeUtils;

/**
 * Description: 前台更新
 *
 */
public class ForegroundUpgradeProcess extends BaseProcess {
    private static final String TAG = "ForegroundUpgradeProcess";

    public ForegroundUpgradeProcess() {
        conflictList.add(UpgradeConstants.UpgradeType.FOREGROUND_UPGRADE);
    }

    @Override
    public boolean preCheck(int upgradeType) {
        return UpgradeUtils.isUINeedUpgrade();
    }

    @Override
    public void doUpgrade(UpgradeResultListener listener) {
        Hive.INST.route(PrivacyService.class).updatePrivacyReadFromUISync();

        // The upgrading screen is launched only while the status holder reports that it has not
        // been shown.
        if (!StatusHolder.isHasShowUpdatingDialog()) {
            uiOnUpgradeStart();
            StatusHolder.setHasShowUpdatingDialog(false);
        }

        ApkCheckConfig checkConfig = new ApkCheckConfig();
        ApkInfo infoSkytone = checkConfig.getApkInfoByName("com.huawei.hiskytone");
        // Listener and screen get different codes here: the listener gets 0, while the failure
        // screen gets -1 through error_type.
        if (null == infoSkytone) {
            Logger.e(TAG, "HiSkyTone apk info is null");
            listener.onFailed(0);
            uiOnUpgradeFailed(-1);
            UpgradeRecorder.onUiUpgrade(3, 0, 0, 1, "HiSkyTone apk info is null");
            return;
        }
        // Read before installing, so the record holds the version being replaced; the target comes
        // from the bundled entry.
        int oldCode = PackageUtils.getPackageVersionCode("com.huawei.hiskytone");
        int targetCode = infoSkytone.getVer();
        Promise.Result<Integer> resultSilent = InstallUtils.installApk(ContextUtils.getApplicationContext(), infoSkytone);
        if (resultSilent.getCode() != 0) {
            Logger.e(TAG, "Silent install failed. Fail reason: " + resultSilent.getResult());
            listener.onFailed(resultSilent.getResult());
            uiOnUpgradeFailed(resultSilent.getResult());
            UpgradeRecorder.onUiUpgrade(3, oldCode, targetCode, 1, "");
        } else {
            Logger.d(TAG, "Silent install success, start hiskytone");
            // This path also covers the case where installApk skipped the install because the
            // installed version was already at or above the target.
            listener.onSuccess();
            startHiskytone();
            uiOnUpgradeSuccess();
            UpgradeRecorder.onUiUpgrade(3, oldCode, targetCode, 0, "");
        }
    }

    private void uiOnUpgradeStart() {
        try {
            // Waits 500 ms before opening the screen; an interrupt is only logged, and the launch
            // still happens.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Logger.d(TAG, "delay failed");
        }
        final Context context = ContextUtils.getApplicationContext();
        Intent intent = new Intent(context, ForegroundUpgradeActivity.class);
        // NEW_TASK is required when starting an activity from the application context rather than
        // from an activity. CLEAR_TASK drops whatever the activity's task already held. Every
        // screen in this flow is launched with the same pair.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        final int uiTypeUpgrade = 1;
        bundle.putInt("ui_type", uiTypeUpgrade);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void uiOnUpgradeSuccess() {
        final Context context = ContextUtils.getApplicationContext();
        Intent intent = new Intent(context, ForegroundUpgradeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        final int uiTypeSuccess = 2;
        bundle.putInt("ui_type", uiTypeSuccess);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void uiOnUpgradeFailed(int errorCode) {
        final Context context = ContextUtils.getApplicationContext();
        Intent intent = new Intent(context, ForegroundUpgradeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle bundle = new Bundle();
        final int uiTypeFailed = 3;
        bundle.putInt("ui_type", uiTypeFailed);
        // Carries the install result code, or -1 when the package entry was missing.
        bundle.putInt("error_type", errorCode);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void startHiskytone() {
        // ACTION_MAIN limited to the package resolves to one of its activities. If none matches,
        // the exception is only logged and the upgrade is still reported as successful.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setPackage("com.huawei.hiskytone");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            ContextUtils.getApplicationContext().startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Logger.e(TAG, "start hiskytone exception");
        }
    }

}
