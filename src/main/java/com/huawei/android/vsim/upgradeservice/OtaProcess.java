/*
 * Runs an over-the-air self-upgrade of this app: preCheck decides whether a check may start,
 * doUpgrade fetches upgrade info, downloads the APK over Wi-Fi with a SHA-256 checksum and
 * installs it. Shared preferences in VSimSpManager hold the state between runs: last check time,
 * the check interval policy, and a per-day count of successful downloads keyed by a date string.
 * adjustOtaDownloadSuccRecord resets that count when the date changes and is called both before
 * the daily limit is tested and before it is incremented. doUpgrade reports every outcome to the
 * listener exactly once, with onFailed(0) on each failure path.
 */
package com.huawei.android.vsim.upgradeservice;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.behaviour.record.UpgradeRecorder;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.android.vsim.upgradeservice.base.BaseProcess;
import com.huawei.android.vsim.upgradeservice.base.UpgradeConstants;
import com.huawei.android.vsim.upgradeservice.utils.UpgradeUtils;
import com.huawei.skytone.base.install.InstallHelper;
import com.huawei.skytone.base.install.InstallerFactory;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.oobe.OOBEUtil;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.downloader.DownloadOption;
import com.huawei.skytone.support.utils.common.NetworkUtils;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import java.io.File;

/**
 * OTA升级处理流程
 *
 */
public class OtaProcess extends BaseProcess {
    /**
     * 升级标记
     */
    private static final String OTA_DOWNLOAD_TAG = "OtaDownload";

    /**
     * 最大下载次数
     */
    private static final int MAX_DOWNLOAD_TIMES_EACH_DAY = 2;

    private static final String TAG = "OtaProcess";

    private static final String DOWNLOAD_FILE_PREFIX = "Skytone_";

    private static final String DOWNLOAD_FILE_POSTFIX = ".apk";

    /**
     * Filled lazily in doUpgrade or install from the application context, so install works even if
     * doUpgrade did not set it.
     */
    private Context mContext = null;

    /**
     * Version numbers passed to the upgrade recorder and stored as the pre-upgrade version; they
     * start at -1.
     */
    private int oldVer = -1;

    private int newVer = -1;

    /**
     * Registers the upgrade types that BaseProcess treats as conflicting with this process.
     */
    public OtaProcess() {
        conflictList.add(UpgradeConstants.UpgradeType.OTA_UPGRADE);
        conflictList.add(UpgradeConstants.UpgradeType.FOREGROUND_INSTALL);
        conflictList.add(UpgradeConstants.UpgradeType.FOREGROUND_UPGRADE);
    }

    /**
     * Each gate returns false at the first failing condition, so the order decides which reason is
     * logged; all must pass for a check to run.
     */
    @Override
    public boolean preCheck(int checkType) {
        boolean ret = false;
        long lastCheckTime = VSimSpManager.getInstance().getLastOtaCheckTime();
        // A stored time of 0 or less means no check yet, so the interval is skipped; the policy is
        // in seconds, e.g. 3600 gives 3,600,000 ms, and a check 10 minutes after the last one is
        // refused.
        if (lastCheckTime > 0) {
            long updateInterval = VSimSpManager.getInstance().getOtaUpgradePolicy() * 1000L;
            if (System.currentTimeMillis() - lastCheckTime < updateInterval) {
                LogX.i(TAG, "do not check, not over internal");
                return ret;
            }
        }

        // 开关打开时不做升级
        if (VSimSpManager.getInstance().isSwitchOn()) {
            LogX.i(TAG, "do not check, skytone switch on");
            return ret;
        }

        // 如果前台运行时，不做升级操作
        if (SysUtils.isForeground("com.huawei.hiskytone") || SysUtils.isForeground("com.huawei.skytone")) {
            LogX.i(TAG, "do not check, UI is foreground");
            return ret;
        }

        // 如果是非wifi状态不做升级
        if (!NetworkUtils.isWifi()) {
            LogX.i(TAG, "do not check, not wifi");
            return ret;
        }

        // 低版本OOBE不支持则需要判断隐私，若后台服务未开启用户协议未签署，不进行升级
        if (!SysUtils.isNOrLater() && !PrivacyUtils.isAllowPrivacy()) {
            LogX.i(TAG, "do not check, OOBE not support and privacy not allowed");
            return ret;
        }

        if (!PrivacyUtils.isAllowBackgroundService()) {
            LogX.w(TAG, "do not check, not BackgroundService");
            return ret;
        }

        // 用户未同意隐私协议时，不进行下载安装
        if (!OOBEUtil.agreePolicy()){
            LogX.i(TAG, "do not check, OOBE Policy and privacy not allowed");
            return ret;
        }

        if (!PrivacyUtils.isAllowAutoUpgradeVSim()) {
            LogX.i(TAG, "Auto upgrade VSim disabled. Do not check.");
            return ret;
        }

        // The daily counter must be reset for a new date before it is compared with the limit,
        // otherwise yesterday's two downloads would block today.
        adjustOtaDownloadSuccRecord();

        // 每日下载次数不能超过2次
        if (VSimSpManager.getInstance().getOtaDownloadSuccTimes() >= MAX_DOWNLOAD_TIMES_EACH_DAY) {
            // The count grows only in the download success callback, so failed downloads do not
            // use up the daily quota.
            LogX.i(TAG, "Over 2 successful downloads today!");
            return ret;
        }

        ret = true;
        return ret;
    }

    /**
     * Compares the saved yyyy-MM-dd style date with today's; on any difference it stores today and
     * resets the count to 0.
     */
    private void adjustOtaDownloadSuccRecord() {
        String savedDate = VSimSpManager.getInstance().getOtaDownloadSuccDate();
        String today = DateUtils.formatDateToyMd(System.currentTimeMillis());
        if (!savedDate.equals(today)) {
            // 更换日期，清理记录
            LogX.d(TAG, "Ota download succ date changed! Clear succ records.");
            VSimSpManager.getInstance().setOtaDownloadSuccDate(today);
            VSimSpManager.getInstance().setOtaDownloadSuccTimes(0);
        }
    }

    /**
     * Runs the steps in order: fetch info, record check time, download, copy for P and later,
     * re-check install conditions, store the old version, install, report.
     */
    @Override
    public void doUpgrade(final UpgradeResultListener listener) {
        // Reads the upgrade query outcome straight from the promise; a null result or a non-zero
        // code both clear pending downloads under this tag and fail.
        Promise.Result<ApkUpgradeInfo> checkRet = UpgradeUtils.getMyUpgradeInfo().result();
        if (checkRet == null) {
            LogX.i(TAG, "promise is null. ");
            FileDownloader.getInst().clearTaskForTag(OTA_DOWNLOAD_TAG);
            listener.onFailed(0);
            return;
        }
        if (checkRet.getCode() != 0) {
            LogX.i(TAG, "getMyUpgradeInfo failed. ");
            FileDownloader.getInst().clearTaskForTag(OTA_DOWNLOAD_TAG);
            listener.onFailed(0);
            return;
        }
        mContext = ContextUtils.getApplicationContext();

        // 更新检查时间
        VSimSpManager.getInstance().setLastOtaCheckTime(System.currentTimeMillis());

        // The check time is saved before this null test, so a query that finds no upgrade still
        // counts as a check for the interval in preCheck.
        ApkUpgradeInfo info = checkRet.getResult();
        if (info == null) {
            LogX.i(TAG, "No upgrade info.");
            FileDownloader.getInst().clearTaskForTag(OTA_DOWNLOAD_TAG);
            listener.onFailed(0);
            return;
        }

        // OTA仅在Wifi下下载
        DownloadOption option = DownloadOption.Builder.create().setUrl(info.getDownurl_()).setTag(OTA_DOWNLOAD_TAG)
                .setNetworkType(DownloadOption.NetworkType.ONLY_WIFI)
                .setCheckSum(info.getSha256_())
                .setCheckSumType(DownloadOption.CheckSumType.SHA256)
                .setFileName(DOWNLOAD_FILE_PREFIX + info.getVersion_() + DOWNLOAD_FILE_POSTFIX).build();

        // Bridges the download callback to this method: the code relies on
        // downloadPromise.result() returning the value that onSuccess or onFail completes.
        final Promise<File> downloadPromise = new Promise<File>();

        FileDownloader.getInst().download(option, new FileDownloader.DownloadCallback() {
            @Override
            public void onSuccess(@NonNull File file) {
                LogX.i(TAG, "Download success!");
                // Re-runs the date reset in case the day rolled over between preCheck and the end
                // of the download, then adds one to today's count.
                adjustOtaDownloadSuccRecord();
                VSimSpManager.getInstance().setOtaDownloadSuccTimes(
                        VSimSpManager.getInstance().getOtaDownloadSuccTimes() + 1);
                downloadPromise.complete(0, file);
            }

            @Override
            public void onFail(int reason) {
                LogX.i(TAG, "Download failed! Reason: " + reason);
                // Clears the task for this URL so a later attempt starts a fresh download.
                FileDownloader.getInst().clearTaskForUrl(info.getDownurl_());
                downloadPromise.complete(-1, null);
            }
        });

        // A null file from onFail or a file that no longer exists both end in onFailed(0).
        File apk = downloadPromise.result().getResult();
        String apkInstallPath = null;
        if (apk != null && apk.exists()) {
            // P及以上版本先将下载的apk拷贝到fileprovider目录下再安装
            if (SysUtils.isPOrLater()) {
                File fileProviderPath = InstallHelper.getFileProviderFile();
                if (fileProviderPath == null) {
                    LogX.e(TAG, "Get path for file provider is null!");
                    listener.onFailed(0);
                    return;
                }
                // The copy goes to a Download folder under the file provider directory, keeping
                // the Skytone_<version>.apk name from the download option.
                String destPath = fileProviderPath.getAbsolutePath() + "/Download/" + option.getFileName();
                // On failure the listener is notified of the failure.
                boolean isSuccess = FileUtils.copy(destPath, apk.getAbsolutePath(), false);
                if (!isSuccess) {
                    LogX.d(TAG, "copy failed");
                    listener.onFailed(0);
                    return;
                }
                apkInstallPath = destPath;
            } else {
                apkInstallPath = apk.getAbsolutePath();
            }
        } else {
            LogX.e(TAG, "Download failed!");
            listener.onFailed(0);
            return;
        }
        // Switch state and foreground UI can change during the download, so they are checked again
        // right before installing.
        if (!installCheck()) {
            listener.onFailed(0);
            return;
        }
        // 记录升级前版本号
        VSimSpManager.getInstance().setOtaOldVersion(oldVer);
        // The old version is stored before installing and cleared if the install reports a
        // non-zero code, so the stored value survives only a reported success.
        Promise.Result<Integer> installRet = install(apkInstallPath);
        if (installRet.getCode() != 0) {
            VSimSpManager.getInstance().clearOtaOldVersion();
            listener.onFailed(0);
        } else {
            listener.onSuccess();
        }
    }

    /**
     * Returns false when the switch is on or either UI package is in the foreground; otherwise
     * true.
     */
    private boolean installCheck() {
        boolean result = false;
        // 开关打开时不做升级
        if (VSimSpManager.getInstance().isSwitchOn()) {
            LogX.i(TAG, "do not install, skytone switch on");
            return result;
        }

        // 前台运行时，不做升级操作
        if (SysUtils.isForeground("com.huawei.hiskytone") || SysUtils.isForeground("com.huawei.skytone")) {
            LogX.i(TAG, "do not install, UI is foreground");
            return result;
        }
        return true;
    }

    /**
     * Installs over this app's own package name using the installer chosen by InstallerFactory.
     */
    private Promise.Result<Integer> install(String filePath) {
        if (mContext == null) {
            mContext = ContextUtils.getApplicationContext();
        }
        InstallerFactory installerFactory = new InstallerFactory();
        Promise.Result<Integer> result = installerFactory.getInstaller().install(mContext,
                mContext.getPackageName(), filePath);
        // Only failures are recorded here, with result code 1 and the stored old and new versions.
        if (result.getCode() != 0) {
            LogX.i(TAG, "quiet install failed");
            UpgradeRecorder.onOtaUpgrade(oldVer, newVer, 1, "install failed");
        }
        return result;
    }
}
