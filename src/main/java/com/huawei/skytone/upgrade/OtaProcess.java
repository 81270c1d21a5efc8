/*
 * Runs an over-the-air self upgrade. preCheck gates each attempt on timing, device state, network,
 * privacy consent and a daily download limit. doUpgrade fetches upgrade info, downloads the
 * package over Wi-Fi only with a SHA-256 check, and installs it silently. Both methods share
 * persisted UpgradeConfig fields: the last check time sets the minimum gap between attempts, and a
 * date plus count pair caps successful downloads per day. doUpgrade reads two promises in turn,
 * first the upgrade info and then the download outcome, before it stages, re-checks and installs.
 * The pre-install version is saved to the config and reset to 0 when install fails, and every
 * failure path reports code 0 to the listener.
 */
package com.huawei.skytone.upgrade;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.download.DownloadCallback;
import com.huawei.skytone.service.download.DownloadOption;
import com.huawei.skytone.service.download.DownloadService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.upgrade.ApkUpgradeInfoInner;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.service.upgrade.UpgradeResultListener;
import com.huawei.skytone.service.upgrade.config.UpgradeConfig;
import com.huawei.skytone.service.vsim.VSimMainService;
import com.huawei.skytone.upgrade.base.BaseProcess;
import com.huawei.skytone.upgrade.install.IInstaller;
import com.huawei.skytone.upgrade.install.InstallerFactory;
import com.huawei.skytone.upgrade.recorder.UpgradeRecorder;
import com.huawei.skytone.upgrade.utils.UpgradeUtils;

import java.io.File;

/**
 * 从云端下载最新的包，静默安装。
 */
public class OtaProcess extends BaseProcess {
    private static final String TAG = "OtaProcess";
    private static final String OTA_DOWNLOAD_TAG = "OtaDownload";
    private static final String DOWNLOAD_FILE_PREFIX = "Skytone_";
    private static final String DOWNLOAD_FILE_POSTFIX = ".apk";
    /**
     * Cap on successful downloads per calendar day; preCheck refuses once the stored count reaches
     * 2.
     */
    private static final int MAX_DOWNLOAD_TIMES_EACH_DAY = 2;

    /**
     * Set in doUpgrade, and set again in install if still null; it supplies the installer's
     * context and the package name.
     */
    private Context mContext = null;
    /**
     * Version code read just before install; it stays -1 until then and is passed to the recorder
     * when install fails.
     */
    private int oldVer = -1;
    private int newVer = -1;

    /**
     * Adds three upgrade types, OTA itself among them, to the inherited conflictList.
     */
    public OtaProcess() {
        conflictList.add(UpgradeConstants.UpgradeType.OTA_UPGRADE);
        conflictList.add(UpgradeConstants.UpgradeType.FOREGROUND_INSTALL);
        conflictList.add(UpgradeConstants.UpgradeType.FOREGROUND_UPGRADE);
    }

    /**
     * Returns true only when every gate passes, in this order: the minimum interval since the last
     * check, virtual SIM switch off, neither UI package in the foreground, Wi-Fi, privacy consent
     * (an extra check before Android N), background service permission, OOBE agreement,
     * auto-upgrade permission, and the daily download limit. Each refusal logs its reason.
     */
    @Override
    public boolean preCheck(int upgradeType) {
        // 首次检查时记录检查时间
        if (Hive.INST.route(ConfigurableService.class).getConfigurable(UpgradeConfig.class).getLastOtaCheckTime() <= 0) {
            // On the very first check the time is stored as now, so the interval below is measured
            // from this first attempt rather than from zero.
            Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable config) {
                    recordOtaCheckTime((UpgradeConfig) config);
                }

                public void recordOtaCheckTime(UpgradeConfig config) {
                    config.setLastOtaCheckTime(System.currentTimeMillis());
                }
            });
        }

        // Read again after the possible save above instead of reusing the first value.
        long lastOtaCheckTime = Hive.INST.route(ConfigurableService.class).getConfigurable(UpgradeConfig.class).getLastOtaCheckTime();
        if (lastOtaCheckTime > 0) {
            // 两次检查时间间隔小于最大间隔
            long maxInternal = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(UpgradeConfig.class).getOtaUpgradePolicy() * 1000L;
            // The policy is treated as seconds. With a policy of 86400 the gap is 86,400,000 ms,
            // so a check 10 hours after the last one returns false. A policy of 0 lets every check
            // through this gate as long as the clock has not gone backwards.
            if ((System.currentTimeMillis() - lastOtaCheckTime) < maxInternal) {
                Logger.i(TAG, "do not check, not over internal");
                return false;
            }
        }

        // An active virtual SIM blocks the check; installCheck repeats this test just before
        // install.
        if (Hive.INST.route(VSimMainService.class).isSwitchOn()) {
            Logger.i(TAG, "do not check, skytone switch on");
            return false;
        }

        // 应用在前台时不升级
        if (SysUtils.isForeground("com.huawei.hiskytone") || SysUtils.isForeground("com.huawei.skytone")) {
            Logger.i(TAG, "do not check, UI is foreground");
            return false;
        }

        // 当前网络为wifi时才升级
        if (!Hive.INST.route(SysApiService.class).isWifiNetwork()) {
            Logger.i(TAG, "do not check, not wifi");
            return false;
        }


        // Android N以下需要检查隐私声明状态
        if (!SysUtils.isNOrLater() && !Hive.INST.route(PrivacyService.class).isAllowPrivacy()) {
            Logger.i(TAG, "do not check, OOBE not support and privacy not allowed");
            return false;
        }

        if (!(Hive.INST.route(PrivacyService.class).isAllowBackgroundService())) {
            Logger.w(TAG, "do not check, not BackgroundService");
            return false;
        }

        if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
            Logger.i(TAG, "do not check, OOBE Policy and privacy not allowed");
            return false;
        }

        // 自动升级vsim不允许，则不尝试升级。
        if (!Hive.INST.route(PrivacyService.class).isAllowAutoUpgradeVSim()) {
            Logger.i(TAG, "Auto upgrade VSim disabled. Do not check.");
            return false;
        }

        // OTA下载边界场景处理--开始
        adjustOtaDownloadSuccRecord();
        // The reset runs first so a count left from an earlier day cannot block today. For
        // example, a stored date of yesterday with count 2 becomes today with count 0, and this
        // check passes.
        if (Hive.INST.route(ConfigurableService.class).getConfigurable(UpgradeConfig.class).getOtaDownloadSuccTimes() >= MAX_DOWNLOAD_TIMES_EACH_DAY) {
            Logger.i(TAG, "Over 2 successful downloads today!");
            return false;
        }
        // OTA下载边界场景处理--结束

        return true;
    }

    /**
     * Ties the daily counter to the current day: when the stored date string differs from today's
     * formatted date, it stores today and a count of 0. preCheck and the download success callback
     * both call it before they read or bump the count.
     */
    private void adjustOtaDownloadSuccRecord() {
        final String otaDownloadSuccDate = Hive.INST.route(ConfigurableService.class).getConfigurable(UpgradeConfig.class).getOtaDownloadSuccDate();
        // Held in a final local so the SaveAction below captures the same date that was compared.
        final String currDate = DateUtils.formatDateToyMd(System.currentTimeMillis());
        if (!otaDownloadSuccDate.equals(currDate)) {
            Logger.d(TAG, "Ota download succ date changed! Clear succ records.");
            Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable config) {
                    resetOtaDownloadSuccRecord((UpgradeConfig) config);
                }

                public void resetOtaDownloadSuccRecord(UpgradeConfig config) {
                    config.setOtaDownloadSuccDate(currDate);
                    config.setOtaDownloadSuccTimes(0);
                }
            });
        }
    }

    /**
     * Fetches info, records the check time, downloads, stages the file, re-checks state, saves the
     * old version and installs, reporting to the listener on each exit path.
     */
    @Override
    public void doUpgrade(final UpgradeResultListener listener) {
        final Promise<ApkUpgradeInfoInner> result = UpgradeUtils.getMyUpgradeInfo();
        // A nonzero code means there is no usable upgrade info; any download under the OTA tag is
        // cleared before failing.
        if (result.result().getCode() != 0) {
            Logger.i(TAG, "No upgrade info.");
            Hive.INST.route(DownloadService.class).clearTaskForTag(OTA_DOWNLOAD_TAG);
            listener.onFailed(0);
            return;
        }

        final ApkUpgradeInfoInner apkUpgradeInfo = result.result().getResult();
        // The check time is refreshed as soon as info is obtained, even if it proves null below,
        // which restarts the interval preCheck enforces.
        Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable config) {
                recordOtaCheckTime((UpgradeConfig) config);
            }

            public void recordOtaCheckTime(UpgradeConfig config) {
                config.setLastOtaCheckTime(System.currentTimeMillis());
            }
        });
        if (apkUpgradeInfo == null) {
            Hive.INST.route(DownloadService.class).clearTaskForTag(OTA_DOWNLOAD_TAG);
            listener.onFailed(0);
            return;
        }

        mContext = ContextUtils.getApplicationContext();
        // The download is limited to Wi-Fi and verified against the info's SHA-256. The name is
        // prefix + version + postfix, so version 1005 gives Skytone_1005.apk, and the same name is
        // reused for the staged copy on Android P and later.
        final DownloadOption option = DownloadOption.Builder.create()
                .setUrl(apkUpgradeInfo.getDownloadUrl())
                .setTag(OTA_DOWNLOAD_TAG)
                .setNetworkType(DownloadOption.NetworkType.ONLY_WIFI)
                .setCheckSum(apkUpgradeInfo.getSha256())
                .setCheckSumType(DownloadOption.CheckSumType.SHA256)
                .setFileName(DOWNLOAD_FILE_PREFIX + apkUpgradeInfo.getVersion() + DOWNLOAD_FILE_POSTFIX).build();

        // Completed by exactly one callback: code 0 with the file path, or -1 with null. After a
        // failure, the path read below is null.
        final Promise<String> downloadResult = new Promise<>();
        Hive.INST.route(DownloadService.class).download(option, new DownloadCallback() {
            @Override
            public void onSuccess(@NonNull String file) {
                Logger.i(TAG, "Download success!");
                // Resetting first makes a download that finishes on a new day count toward that
                // day. Yesterday's 2 is cleared to 0 and then raised to 1.
                adjustOtaDownloadSuccRecord();
                Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable config) {
                        incrementOtaDownloadSuccTimes((UpgradeConfig) config);
                    }

                    public void incrementOtaDownloadSuccTimes(UpgradeConfig config) {
                        config.setOtaDownloadSuccTimes(config.getOtaDownloadSuccTimes() + 1);
                    }
                });
                downloadResult.complete(0, file);
            }

            @Override
            public void onFail(int errorCode) {
                Logger.i(TAG, "Download failed! Reason: " + errorCode);
                // On failure the task is cleared by URL rather than by tag.
                Hive.INST.route(DownloadService.class).clearTaskForUrl(apkUpgradeInfo.getDownloadUrl());
                downloadResult.complete(-1, null);
            }
        });

        String downloadPath = downloadResult.result().getResult();
        File file = downloadPath == null ? null : new File(downloadPath);
        // Covers both a failed download (null path) and a reported path whose file no longer
        // exists.
        if (file == null || !file.exists()) {
            Logger.e(TAG, "Download failed!");
            listener.onFailed(0);
            return;
        }

        String localPath;

        // On Android P and later the file is copied into the Download folder under the file
        // provider directory and installed from there. Older versions install straight from the
        // downloaded path.
        if (SysUtils.isPOrLater()) {
            File getFileProviderFile = FileUtils.getFileProviderFile();
            if (getFileProviderFile == null) {
                Logger.e(TAG, "Get path for file provider is null!");
                listener.onFailed(0);
                return;
            } else {
                String targetPath = FileUtils.getCanonicalPath(getFileProviderFile) + "/Download/" + option.getFileName();
                String sourcePath = FileUtils.getCanonicalPath(file);
                // A failed copy ends the upgrade before any version is recorded.
                if (!FileUtils.copy(targetPath, sourcePath, false)) {
                    Logger.d(TAG, "copy failed");
                    listener.onFailed(0);
                    return;
                }

                localPath = targetPath;
            }
        } else {
            localPath = FileUtils.getCanonicalPath(file);
        }

        // The switch and foreground checks are repeated because either may have changed during the
        // download; nothing is saved if they fail.
        if (!installCheck()) {
            listener.onFailed(0);
            return;
        }
        // Persisted before install; a failed install resets it to 0 below.
        oldVer = PackageUtils.getMyApkVerCode(ContextUtils.getApplicationContext());
        Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable config) {
                recordOtaOldVersion((UpgradeConfig) config);
            }

            public void recordOtaOldVersion(UpgradeConfig config) {
                config.setOtaOldVersion(oldVer);
            }
        });

        Promise.Result<Integer> installResult = install(localPath);
        if (installResult.getCode() != 0) {
            Hive.INST.route(ConfigurableService.class).saveConfigurable(UpgradeConfig.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable config) {
                    clearOtaOldVersion((UpgradeConfig) config);
                }

                public void clearOtaOldVersion(UpgradeConfig config) {
                    config.setOtaOldVersion(0);
                }
            });
            listener.onFailed(0);
        } else {
            listener.onSuccess();
        }
    }

    /**
     * Repeats the two preCheck gates that can change while downloading: the virtual SIM switch and
     * a UI package in the foreground.
     */
    private boolean installCheck() {
        if (Hive.INST.route(VSimMainService.class).isSwitchOn()) {
            Logger.i(TAG, "do not install, skytone switch on");
            return false;
        }

        if (SysUtils.isForeground("com.huawei.hiskytone") || SysUtils.isForeground("com.huawei.skytone")) {
            Logger.i(TAG, "do not install, UI is foreground");
            return false;
        }

        return true;
    }

    /**
     * Installs localPath over this app's own package through the factory's installer. A nonzero
     * code is logged and recorded with oldVer, newVer and result 1, then returned unchanged for
     * doUpgrade to act on.
     */
    private Promise.Result<Integer> install(String localPath) {
        if (mContext == null) {
            mContext = ContextUtils.getApplicationContext();
        }

        IInstaller installer = new InstallerFactory().getInstaller();
        Promise.Result<Integer> result = installer.install(mContext, mContext.getPackageName(), localPath);
        if (result.getCode() != 0) {
            Logger.i(TAG, "quiet install failed");
            UpgradeRecorder.onOtaUpgrade(oldVer, newVer, 1, "install failed");
        }
        return result;
    }
}
