/*
 * Runs one OTA enhance upgrade for the package and task named by the configured OtaPolicy.
 * preCheck builds a fresh OtaEnhanceContext and walks through the privacy, history, switch, model,
 * time window, interval, network, package, version, preset and running checks. doUpgrade then
 * fetches upgrade info, downloads the file, optionally copies it, and installs it. doUpgrade reads
 * the context and its model policies set by preCheck, so it must only follow a preCheck that
 * returned true. Both methods end in onStepFinish, which hands the context's result fields to
 * OtaEnhanceRecorder.
 */
package com.huawei.skytone.upgrade.otaenhance;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.framework.utils.NetworkUtils;
import com.huawei.skytone.framework.utils.PackageUtils;
import com.huawei.skytone.framework.utils.ProcessUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.model.config.ota.ModelPolicies;
import com.huawei.skytone.model.config.ota.OtaPolicy;
import com.huawei.skytone.scaffold.log.model.common.OtaEnhanceProcessResultType;
import com.huawei.skytone.scaffold.log.model.common.OtaEnhanceUpgradeResultType;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.download.DownloadCallback;
import com.huawei.skytone.service.download.DownloadOption;
import com.huawei.skytone.service.download.DownloadService;
import com.huawei.skytone.service.privacy.OOBEService;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.upgrade.ApkUpgradeInfoInner;
import com.huawei.skytone.service.upgrade.UpgradeConstants;
import com.huawei.skytone.service.upgrade.UpgradeResultListener;
import com.huawei.skytone.upgrade.base.BaseProcess;
import com.huawei.skytone.upgrade.install.IInstaller;
import com.huawei.skytone.upgrade.utils.UpgradeUtils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The process for ota enhance upgrade
 */
public class OtaEnhanceProcess extends BaseProcess {
    private static final String TAG = "OtaEnhanceProcess";
    /**
     * The same tag labels the download request and is passed to checkDownloadFile in onStepFinish,
     * which ties the download to its later check.
     */
    private static final String OTA_ENHANCE_DOWNLOAD_TAG = "Ota4EnhanceDownload";

    /**
     * Holds the state of the current run. It is replaced on every preCheck and filled in step by
     * step by preCheck, doUpgrade and the download callbacks.
     */
    private final AtomicReference<OtaEnhanceContext> context = new AtomicReference<>();

    /**
     * constructor for construct upgrades to compare with
     */
    public OtaEnhanceProcess() {
        // conflictList is inherited from BaseProcess; this process lists its own type in it.
        conflictList.add(UpgradeConstants.UpgradeType.OTA_ENHANCE);
    }

    /**
     * initContext
     */
    private void initContext() {
        final OtaPolicy policy = Hive.INST.route(ConfigurableService.class).getConfigurable(OtaPolicy.class);
        // oldVer is the version name currently installed for the policy's package, captured before
        // any download or install.
        final OtaEnhanceContext otaEnhanceContext = new OtaEnhanceContext().setPolicy(policy)
            .setOldVer(PackageUtils.getTargetApkVerName(ContextUtils.getApplicationContext(), policy.getPkgName()));

        // Setting a new context on every preCheck keeps result fields from a previous run out of
        // this run's report.
        this.context.set(otaEnhanceContext);
    }

    /**
     * before upgrade check with pre-status
     *
     * @param lastStatus last status param
     * @return true for pre check success
     */
    @Override
    public boolean preCheck(int lastStatus) {
        // The finally block runs onStepFinish on every exit, whether the result is true or false,
        // so any result type set by a failed check is reported.
        try {
            initContext();

            // These privacy gates return without setting any result field, so the recorder sees
            // only the default context.
            if (!Hive.INST.route(OOBEService.class).agreePrivacy()) {
                Logger.i(TAG, "Privacy not agreed.");
                return false;
            }

            if (!Hive.INST.route(PrivacyService.class).isAllowBackgroundService()) {
                Logger.i(TAG, "Background service not allowed.");
                return false;
            }

            if (!Hive.INST.route(PrivacyService.class).isAllowAutoUpgradeVSim()) {
                Logger.i(TAG, "Auto upgrade not allowed.");
                return false;
            }

            // 1.用对应的taskid判断是否有历史记录，有历史记录直接跳过
            final OtaPolicy policy = context.get().getPolicy();
            // A task id that already has a recorded result is never attempted again.
            if (OtaEnhanceRecord.get().hasResult(policy.getTaskId())) {
                Logger.d(TAG, String.format(Locale.ENGLISH, "Task %s has been handled.", policy.getTaskId()));
                return false;
            }

            // 2.判断switch开关
            if (!policy.isOtaSwitch()) {
                Logger.i(TAG, "OtaEnhanceSwitch is off!");
                return false;
            }

            // 3.判断当前机型是否有下发的策略，没有直接跳过
            final ModelPolicies modelPolicies = policy.getModelPolicies(Build.MODEL);
            if (modelPolicies == null) {
                Logger.i(TAG, String.format(Locale.ENGLISH, "Current model %s is not in policy list!", Build.MODEL));
                return false;
            }
            // Stored because doUpgrade later reads the model's wifi requirement from the context
            // to choose the download network type.
            context.get().setModelPolicies(modelPolicies);

            // 4.看当前时间是否在下发策略的使用时间段内
            final long now = System.currentTimeMillis();
            Logger.d(TAG, String.format(Locale.ENGLISH, "Current time %s vs [%s, %s]",
                DateUtils.formatDateTimeToSecond(now), DateUtils.formatDateTimeToSecond(policy.getBeginTime()),
                DateUtils.formatDateTimeToSecond(policy.getEndTime())));
            // Both bounds are inclusive: a current time equal to beginTime or endTime passes.
            if (now < policy.getBeginTime() || now > policy.getEndTime()) {
                return false;
            }

            // 5.看当前时间与上一次访问检测时间间隔是否满足策略下发间隔
            final long lastCheckTime = OtaEnhanceRecord.get().getLastCheck();
            // getCheckInterval is in seconds; it is divided by 3600 for the log and multiplied by
            // 1000 for the comparison. With 86400 s, a last check 10 hours ago gives 36,000,000
            // ms, which is below 86,400,000 ms, so the check is rejected. The absolute value also
            // rejects a clock that has moved back to within the interval. lastCheck is only saved
            // in doUpgrade, so failed prechecks do not restart the wait.
            Logger.d(TAG, String.format(Locale.ENGLISH, "Current time %s vs last check time %s with interval %s hours",
                DateUtils.formatDateTimeToSecond(now), DateUtils.formatDateTimeToSecond(lastCheckTime),
                policy.getCheckInterval() / 60L / 60L));
            // 相当于系统时间减小到小于上次检查时间，不更新
            if (Math.abs(lastCheckTime - now) < policy.getCheckInterval() * 1000L) {
                return false;
            }

            // 6.wifi网络要求判断
            final boolean currentWifi = NetworkUtils.isWifiConnected();
            final boolean needWifi = modelPolicies.isWifiRequired();
            Logger.d(TAG, String.format(Locale.ENGLISH, "Current wifi network: %s vs wifi network needed: %s",
                currentWifi, needWifi));
            // A missing wifi connection is recorded only as a process result. The task outcome
            // stays unset, so a later run can still try again.
            if (needWifi && !currentWifi) {
                context.get().setProcessResultType(OtaEnhanceProcessResultType.NOT_WIFI_NETWORK);
                return false;
            }

            // 目标pkg不存在，返回
            if (!PackageUtils.isTargetApkExist(ContextUtils.getApplicationContext(), policy.getPkgName())) {
                // A missing package, a version out of range and a non-preset package all set a
                // task-level result and an upgrade result type, unlike the network and running
                // checks.
                Logger.i(TAG, String.format(Locale.ENGLISH, "Pkg name for task %s is not exist.", policy.getTaskId()));
                context.get().setOtaEnhanceResult(OtaEnhanceResult.PKG_NOT_EXIST);
                context.get().setUpgradeResultType(OtaEnhanceUpgradeResultType.FAILED_APP_NOT_EXIST);
                return false;
            }

            // 7.用当前最新的版本号和对应机型的最低版本号，最高版本号对比，判断是否落入其中。
            final int targetVersion = PackageUtils.getPackageVersionCode(policy.getPkgName());
            final long lowVersion = modelPolicies.getLowVersionCode();
            final long highVersion = modelPolicies.getHighVersionCode();
            Logger.d(TAG,
                String.format(Locale.ENGLISH, "Target version %s vs [%s, %s]", targetVersion, lowVersion, highVersion));
            // The range is inclusive: with low 100 and high 200, versions 100 through 200 pass,
            // and 99 or 201 fail with VERSION_NOT_MATCH.
            if (targetVersion < lowVersion || targetVersion > highVersion) {
                context.get().setOtaEnhanceResult(OtaEnhanceResult.VERSION_NOT_MATCH);
                context.get().setUpgradeResultType(OtaEnhanceUpgradeResultType.FAILED_VER_NOT_MATCH);
                return false;
            }

            // 8.判断是不是预置包
            final boolean isPreset = PackageUtils.isTargetAppSystemApp(
                ContextUtils.getApplicationContext(), policy.getPkgName());
            final boolean needPreset = modelPolicies.isPresetRequired();
            Logger.d(TAG, String.format(Locale.ENGLISH, "Target preset: %s vs preset required: %s",
                isPreset, needPreset));
            if (needPreset && !isPreset) {
                context.get().setOtaEnhanceResult(OtaEnhanceResult.NOT_PRESET_PKG);
                context.get().setUpgradeResultType(OtaEnhanceUpgradeResultType.FAILED_NOT_PRESET);
                return false;
            }

            // 目标pkg若该手机正在使用，跳过
            if (ProcessUtils.isTargetAppRunning(policy.getPkgName())) {
                // A running target app is recorded only as a process result, so the task can be
                // tried again on a later run.
                Logger.i(TAG, String.format(Locale.ENGLISH, "Target pkg for taskId %s is running!",
                    policy.getTaskId()));
                context.get().setProcessResultType(OtaEnhanceProcessResultType.TARGET_APP_RUNNING);
                return false;
            }

            // Reached only after every gate has passed; modelPolicies is set in the context at
            // this point.
            return true;
        } finally {
            onStepFinish();
        }
    }

    /**
     * do the upgrade: fetch upgrade info, download and install
     *
     * @param resultListener the upgade result listener
     */
    @Override
    public void doUpgrade(UpgradeResultListener resultListener) {
        // The finally block makes onStepFinish report whatever result fields were set before any
        // early return.
        try {
            // 首先设置检查时间为现在
            OtaEnhanceRecord.save(new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configable) {
                    updateLastCheck((OtaEnhanceRecord) configable);
                }

                /**
                 * update the record last check
                 * @param record the record
                 */
                public void updateLastCheck(final OtaEnhanceRecord record) {
                    record.setLastCheck(System.currentTimeMillis());
                }
            });

            // The policy is read again from configuration here, not taken from the context built
            // in preCheck.
            OtaPolicy policy = Hive.INST.route(ConfigurableService.class).getConfigurable(OtaPolicy.class);

            // 6.去获取最新的升级信息
            final Promise.Result<ApkUpgradeInfoInner> result =
                UpgradeUtils.getTargetUpgradeInfo(policy.getPkgName()).result();
            // A non-zero code and a null info object are both reported as CHECK_UPDATE_FAILED, and
            // the method stops before any download starts.
            if (result.getCode() != 0) {
                Logger.e(TAG, String.format(Locale.ENGLISH, "Get upgrade info for task %s failed!",
                    policy.getTaskId()));
                context.get().setProcessResultType(OtaEnhanceProcessResultType.CHECK_UPDATE_FAILED);
                return;
            }

            final ApkUpgradeInfoInner apkUpgradeInfoInner = result.getResult();
            if (apkUpgradeInfoInner == null) {
                Logger.e(TAG, String.format(Locale.ENGLISH, "Get upgrade info for task %s is null!",
                    policy.getTaskId()));
                context.get().setProcessResultType(OtaEnhanceProcessResultType.CHECK_UPDATE_FAILED);
                return;
            }

            // 记录下最新的升级信息
            context.get().setNewVer(apkUpgradeInfoInner.getVersion());

            // The download file is named SUPDF_ followed by the task id, so task "T1" gives
            // "SUPDF_T1". It is checked against the SHA-256 from the upgrade info. Wifi-only
            // downloading follows the model policy stored in the context during preCheck.
            Logger.i(TAG, "Get upgrade info succeed. Begin download.");
            // 7.传入升级信息，开始下载, 升级包的文件名字, 称为SUPDF_taskId
            final DownloadOption downloadOption = DownloadOption.Builder.create()
                .setUrl(apkUpgradeInfoInner.getDownloadUrl())
                .setTag(OTA_ENHANCE_DOWNLOAD_TAG)
                .setNetworkType(context.get().getModelPolicies().isWifiRequired() ? DownloadOption.NetworkType.ONLY_WIFI
                    : DownloadOption.NetworkType.ALL_NETWORK)
                .setCheckSum(apkUpgradeInfoInner.getSha256())
                .setCheckSumType(DownloadOption.CheckSumType.SHA256)
                .setFileName(String.format(Locale.ENGLISH, "SUPDF_%s", policy.getTaskId()))
                .build();
            // 记录下载信息
            context.get().setDownloadUrl(apkUpgradeInfoInner.getDownloadUrl());

            // Bridges the download callback to a promise whose result is read just below, which
            // makes the download a sequential step of doUpgrade.
            final Promise<String> downloadPromise = new Promise<>();
            Hive.INST.route(DownloadService.class).download(downloadOption, new DownloadCallback() {
                @Override
                public void onSuccess(@NonNull String filePath) {
                    Logger.i(TAG, "Download success!");
                    // The file path becomes the promise value, and the success flag in the context
                    // is set after it.
                    downloadPromise.complete(0, filePath);
                    // 设置下载成功标志
                    context.get().setDownloadSucc(true);
                }

                @Override
                public void onFail(int reason) {
                    Logger.i(TAG, "Download failed! Reason: " + reason);
                    // 下载失败主动清空该url的下载任务
                    Hive.INST.route(DownloadService.class).clearTaskForUrl(apkUpgradeInfoInner.getDownloadUrl());
                    context.get().setProcessResultType(OtaEnhanceProcessResultType.DOWNLOAD_FAILED);
                    // A failed download completes with a null path, which the empty-path check
                    // below treats as DOWNLOAD_FAILED.
                    downloadPromise.complete(-1, null);
                }
            });

            final Promise.Result<String> downloadResult = downloadPromise.result();
            final String originPath = downloadResult.getResult();
            // An empty path and a path whose file no longer exists are both reported as
            // DOWNLOAD_FAILED.
            if (StringUtils.isEmpty(originPath)) {
                Logger.e(TAG, "Download failed!");
                context.get().setProcessResultType(OtaEnhanceProcessResultType.DOWNLOAD_FAILED);
                return;
            }
            final File originFile = new File(originPath);
            if (!originFile.exists()) {
                Logger.e(TAG, "Download failed!");
                context.get().setProcessResultType(OtaEnhanceProcessResultType.DOWNLOAD_FAILED);
                return;
            }

            // 拷贝文件到其他目录
            String installPath;
            // On P or later, the file is copied under the file provider directory at
            // "<provider>/Download/SUPDF_<taskId>" and installed from there. A missing provider
            // directory or a failed copy is also reported as DOWNLOAD_FAILED.
            if (SysUtils.isPOrLater()) {
                final File dest = FileUtils.getFileProviderFile();
                if (dest == null) {
                    Logger.e(TAG, "Get path for file provider is null!");
                    context.get().setProcessResultType(OtaEnhanceProcessResultType.DOWNLOAD_FAILED);
                    return;
                }
                installPath = FileUtils.getCanonicalPath(dest) + "/Download/" + downloadOption.getFileName();
                if (!FileUtils.copy(installPath, FileUtils.getCanonicalPath(originFile), false)) {
                    Logger.d(TAG, "copy failed");
                    context.get().setProcessResultType(OtaEnhanceProcessResultType.DOWNLOAD_FAILED);
                    return;
                }
            } else {
                // Before P, the downloaded file is installed in place.
                installPath = FileUtils.getCanonicalPath(originFile);
            }

            // 8.开始安装
            // 目标pkg若该手机正在使用，跳过
            if (ProcessUtils.isTargetAppRunning(policy.getPkgName())) {
                // The running check is repeated because the app may have started while the
                // download ran.
                Logger.i(TAG, String.format(Locale.ENGLISH, "Target pkg for taskId %s is running!",
                    policy.getTaskId()));
                context.get().setProcessResultType(OtaEnhanceProcessResultType.TARGET_APP_RUNNING);
                return;
            }
            // The installer is chosen by platform level. Before O it is InstallerNull, so this
            // always fails with code -1 and reason -1.
            final Promise.Result<Integer> installResult = install(installPath, policy.getPkgName());
            if (installResult.getCode() != 0) {
                context.get().setOtaEnhanceResult(OtaEnhanceResult.INSTALL_FAILED);
                context.get().setUpgradeResultType(OtaEnhanceUpgradeResultType.FAILED_INSTALL_FAILED);
                context.get().setProcessResultType(OtaEnhanceProcessResultType.INSTALL_FAILED);
                // Stores the installer's failure value, which is either a mapped error code or the
                // raw return code.
                context.get().setInstallFailReason(installResult.getResult());
                return;
            }

            // 至此，该taskid完成成功标记
            context.get().setOtaEnhanceResult(OtaEnhanceResult.SUCCESS);
            // SUCCESS is set only after the installer returns code 0, and together with the
            // enhance result just above it marks this task as completed.
            context.get().setUpgradeResultType(OtaEnhanceUpgradeResultType.SUCCESS);
        } finally {
            onStepFinish();
        }
    }

    /**
     * step finish log
     */
    private void onStepFinish() {
        // Logs the whole context as JSON and passes it to the four recorder checks. Since both
        // preCheck and doUpgrade end here, a run that reaches doUpgrade reports twice.
        Logger.i(TAG,
            String.format(Locale.ENGLISH, "onStepFinish with context: %s", GsonWrapper.toJSONString(context.get())));
        OtaEnhanceRecorder.checkEnhanceResult(context.get());
        OtaEnhanceRecorder.checkProcessResult(context.get());
        OtaEnhanceRecorder.checkUpgradeResult(context.get());
        OtaEnhanceRecorder.checkDownloadFile(context.get(), OTA_ENHANCE_DOWNLOAD_TAG);
    }

    /**
     * 安装
     *
     * @param file file path to be installed
     * @param packageName target package name
     * @return result
     */
    private Promise.Result<Integer> install(String file, String packageName) {
        // This local variable hides the context field, so within install the name context means
        // the Android application context.
        final Context context = ContextUtils.getApplicationContext();
        final OtaEnhanceInstallerFactory installerFactory = new OtaEnhanceInstallerFactory();
        // A new factory and installer are created on every call, picked by the platform level at
        // that moment.
        final IInstaller installer = installerFactory.getInstaller();
        return installer.install(context, packageName, file);
    }
}
