/*
 * Exposes the upgrade feature as a Hive service, passing status, run and APK checks straight to
 * the UpgradeManager singleton and UpgradeUtils. trySlientUpgradeProcess forces a silent upgrade
 * in three steps: it zeroes the stored last silent check time, runs the silent process through the
 * routed UpgradeService with a listener that completes a promise, and then writes the saved time
 * back.
 */
package com.huawei.skytone.upgrade.service;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.service.upgrade.UpgradeResultListener;
import com.huawei.skytone.service.upgrade.config.UpgradeConfig;
import com.huawei.skytone.upgrade.UpgradeCutOverInitializer;
import com.huawei.skytone.upgrade.UpgradeManager;
import com.huawei.skytone.upgrade.api.UpgradeService;
import com.huawei.skytone.upgrade.base.BaseProcess;
import com.huawei.skytone.upgrade.utils.UpgradeUtils;

/**
 * Hive reads this registration: UpgradeSubscribeInfo supplies the event routing,
 * UpgradeCutOverInitializer is the initializer, and the implementation runs in the process named
 * "service".
 */
@HiveService(from = UpgradeService.class, authority = "com.huawei.skytone.service",
        subscribeInfo = UpgradeSubscribeInfo.class,
        initializers = UpgradeCutOverInitializer.class,
        name = "UpgradeService",
        process = "service")
public class UpgradeServiceImpl implements UpgradeService {
    private static final String TAG = "UpgradeService";

    @Override
    public boolean isProcessing(UpgradeConstants.UpgradeType type) {
        return UpgradeManager.getInst().isProcessing(type);
    }

    @Override
    public void doProcessWithListener(int id, UpgradeConstants.UpgradeType type, @NonNull UpgradeResultListener listener) {
        UpgradeManager.getInst().doProcess(id, type, listener);
    }

    @Override
    public void doProcess(int id, UpgradeConstants.UpgradeType type) {
        // Same as doProcessWithListener but with the shared BaseProcess.DEFAULT_LISTENER, for
        // callers that don't need the outcome.
        UpgradeManager.getInst().doProcess(id, type, BaseProcess.DEFAULT_LISTENER);
    }

    @Override
    public boolean isAssetsContainUiApk() {
        return UpgradeUtils.isAssetsContainUiApk();
    }

    @Override
    public boolean isApkCompatible(String file) {
        return UpgradeUtils.isApkCompatible(file);
    }

    @Override
    public void trySlientUpgradeProcess() {
        // The promise links the listener callbacks below to the result() call further down. The
        // current check time is captured before the reset so it can be written back afterwards.
        Promise<Void> promise = new Promise<>();
        //don't check period
        long lastSilentCheckTime = Hive.INST.route(ConfigurableService.class).getConfigurable(UpgradeConfig.class).getLastSilentCheckTime();
        // Zeroing the time makes an elapsed-time test such as SilentUpgradeProcessChecker's see
        // now minus 0. With an 86400-second policy, that far exceeds 86,400,000 ms, so the check
        // period does not block this run.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable target) {
                resetLastSilentCheckTime((UpgradeConfig) target);
            }

            public void resetLastSilentCheckTime(UpgradeConfig config) {
                config.setLastSilentCheckTime(0L);
            }
        });

        // Each outcome completes the promise with its own code, so success, failure and cancel all
        // end the wait.
        Hive.INST.route(UpgradeService.class).doProcessWithListener(-1, UpgradeConstants.UpgradeType.SILENT_UPGRADE, new UpgradeResultListener() {
            @Override
            public void onSuccess() {
                Logger.d(TAG, "Process successfully.");
                promise.complete(0, null);
            }

            @Override
            public void onFailed(int reason) {
                Logger.e(TAG, "Process failed. Fail reason: " + reason);
                promise.complete(-1, null);
            }

            @Override
            public void onCancel() {
                Logger.d(TAG, "Process cancelled.");
                promise.complete(3, null);
            }
        });
        // result() is reached before the restore save, so the original check time is put back only
        // after this call returns.
        promise.result();

        // Writing back the captured time leaves the regular silent check schedule as it was before
        // the forced run.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable target) {
                restoreLastSilentCheckTime((UpgradeConfig) target);
            }

            public void restoreLastSilentCheckTime(UpgradeConfig config) {
                config.setLastSilentCheckTime(lastSilentCheckTime);
            }
        });
    }
}
