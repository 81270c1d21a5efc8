/*
 * Runs the user-visible upgrade of the packaged app. It syncs the privacy flag from the UI, may
 * open ForegroundUpgradeActivity in its start state, and installs the APK found by ApkCheckConfig.
 * On success it launches the app and sends the success state; on failure it sends the failed state
 * with an error code. Each outcome is also reported to the listener and to UpgradeRecorder, and
 * preCheck lets the process run only when UpgradeUtils says the UI needs upgrading.
 */
package com.huawei.android.vsim.upgradeservice;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.vsim.behaviour.record.UpgradeRecorder;
import com.huawei.android.vsim.ui.ForegroundUpgradeActivity;
import com.huawei.android.vsim.upgradeservice.base.BaseProcess;
import com.huawei.android.vsim.upgradeservice.base.UpgradeConstants;
import com.huawei.android.vsim.upgradeservice.model.ApkCheckConfig;
import com.huawei.android.vsim.upgradeservice.model.ApkInfo;
import com.huawei.android.vsim.upgradeservice.utils.UpgradeUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.router.factory.RoutableManager;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.service.vsimcore.VSimStatusRoutable;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

/**
 * 前台升级类
 */
public class ForegroundUpgradeProcess extends BaseProcess {
    private static final String TAG = "ForegroundUpgradeProcess";

    public ForegroundUpgradeProcess() {
        conflictList.add(UpgradeConstants.UpgradeType.FOREGROUND_UPGRADE);
    }

    @Override
    public boolean preCheck(int action) {
        return UpgradeUtils.isUINeedUpgrade();
    }

    @Override
    public void doUpgrade(UpgradeResultListener listener) {
        PrivacyUtils.updatePrivacyReadFromUISync();
        // The start screen opens only when the routed VSimStatus flag says the updating dialog has
        // not been shown.
        if (!RoutableManager.getInst().route(VSimStatusRoutable.class).isHasShowUpdatingDialog()) {
            uiOnUpgradeStart();
            RoutableManager.getInst().route(VSimStatusRoutable.class).setHasShowUpdatingDialog(false);
        }
        ApkCheckConfig config = new ApkCheckConfig();
        ApkInfo installInfo = config.getApkInfoByName("com.huawei.hiskytone");
        if (installInfo == null) {
            LogX.e(TAG, "HiSkyTone apk info is null");
            listener.onFailed(0);
            // The screen receives -1 for missing APK info, while the listener receives 0.
            uiOnUpgradeFailed(-1);
            UpgradeRecorder.onUiUpgrade(3, 0, 0, 1,
                "HiSkyTone apk info is null");
            return;
        }
        // The installed version is read before installing, so the record carries both the old and
        // the target version code.
        int oldHiskytoneVersion = PackageUtils.getPackageVersionCode("com.huawei.hiskytone");
        int targetVerCode = installInfo.getVer();
        Promise.Result result = InstallUtils.installApk(ContextUtils.getApplicationContext(), installInfo);
        if (result.getCode() != 0) {
            LogX.e(TAG, "Silent install failed. Fail reason: " + result.getResult());
            listener.onFailed((Integer) result.getResult());
            uiOnUpgradeFailed((Integer) result.getResult());
            UpgradeRecorder.onUiUpgrade(3, oldHiskytoneVersion,
                targetVerCode, 1, "");
        } else {
            LogX.d(TAG, "Silent install success, start hiskytone");
            // On success the listener is told first, then the app is launched, then the success
            // state closes the upgrade screen; a failure to launch is only logged and does not
            // change the recorded result.
            listener.onSuccess();
            startHiskytone();
            uiOnUpgradeSuccess();
            UpgradeRecorder.onUiUpgrade(3, oldHiskytoneVersion,
                targetVerCode, 0, "");
        }
    }

    /**
     * Sleeps 500 ms on the calling thread before opening the screen, so doUpgrade is delayed by
     * that much; an interrupt ends the wait early and is only logged.
     */
    private void uiOnUpgradeStart() {
        // 延时500ms之后再拉起升级页面
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            LogX.d(TAG, "delay failed");
        }
        Context context = ContextUtils.getApplicationContext();
        Intent intent = new Intent(context, ForegroundUpgradeActivity.class);
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // clears the activity's existing task first, so each state gets a fresh screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle mBundle = new Bundle();
        mBundle.putInt(ForegroundUpgradeActivity.UI_TYPE, ForegroundUpgradeActivity.UPGRADE_START);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    private void uiOnUpgradeSuccess() {
        Context context = ContextUtils.getApplicationContext();
        Intent intent = new Intent(context, ForegroundUpgradeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle mBundle = new Bundle();
        mBundle.putInt(ForegroundUpgradeActivity.UI_TYPE, ForegroundUpgradeActivity.UPGRADE_SUCCESS);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    /**
     * The error code travels in error_type, which the activity formats into its retry message.
     */
    private void uiOnUpgradeFailed(int errorCode) {
        Context context = ContextUtils.getApplicationContext();
        Intent intent = new Intent(context, ForegroundUpgradeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        Bundle mBundle = new Bundle();
        mBundle.putInt(ForegroundUpgradeActivity.UI_TYPE, ForegroundUpgradeActivity.UPGRADE_FAILED);
        mBundle.putInt(ForegroundUpgradeActivity.ERROR_TYPE, errorCode);
        intent.putExtras(mBundle);
        context.startActivity(intent);
    }

    private void startHiskytone() {
        Intent intent = new Intent();
        // Only the MAIN action and the package are set, leaving the system to resolve a matching
        // activity in that package; ActivityNotFoundException is caught when none matches.
        intent.setAction(Intent.ACTION_MAIN);
        intent.setPackage("com.huawei.hiskytone");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            Context context = ContextUtils.getApplicationContext();
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            LogX.e(TAG, "start hiskytone exception");
        }
    }

}
