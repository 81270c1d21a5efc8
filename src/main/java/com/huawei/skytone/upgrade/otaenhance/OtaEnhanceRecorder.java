/*
 * Records the outcome of an OTA enhancement run held in an OtaEnhanceContext: per-task results and
 * failure counts go into the stored OtaEnhanceRecord, and process and upgrade results are reported
 * as logs through UpgradeRecorder. Each static method returns without effect when the context or
 * its policy is null, and the first three also do so when the result they read is null.
 * checkEnhanceResult sets the context's failed-count-reached-limit flag, which checkUpgradeResult
 * reads, so for the same context the enhance check must run first or a final install failure is
 * never reported.
 */
package com.huawei.skytone.upgrade.otaenhance;

import android.os.Build;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.config.ota.ModelPolicies;
import com.huawei.skytone.model.config.ota.OtaPolicy;
import com.huawei.skytone.scaffold.log.model.common.OtaEnhanceProcessResultType;
import com.huawei.skytone.scaffold.log.model.common.OtaEnhanceUpgradeResultType;
import com.huawei.skytone.service.download.DownloadService;
import com.huawei.skytone.upgrade.recorder.UpgradeRecorder;

import java.util.Locale;

/**
 * class for recording ota enhancement module
 */
public class OtaEnhanceRecorder {

    private static final String TAG = "OtaEnhanceRecorder";

    /**
     * checking the enhancement result
     *
     * @param context for checking enhancement result
     */
    static void checkEnhanceResult(OtaEnhanceContext context) {
        Logger.i(TAG, "Begin check enhance result");
        if (context == null) {
            return;
        }
        OtaPolicy policy = context.getPolicy();
        if (policy == null) {
            return;
        }
        ModelPolicies modelPolicies = policy.getModelPolicies(Build.MODEL);
        if (modelPolicies == null) {
            return;
        }
        OtaEnhanceResult result = context.getOtaEnhanceResult();
        if (result == null) {
            return;
        }
        if (result == OtaEnhanceResult.INSTALL_FAILED) {
            // The stored count does not yet include the current failure, hence retryTime - 1: with
            // retryTime 3 and a stored failCount of 2, 2 >= 2 makes this third failure final; with
            // failCount 1 the else branch raises it to 2 instead.
            if (OtaEnhanceRecord.get().getById(policy.getTaskId()).getFailCount() >= modelPolicies.getRetryTime() - 1) {
                Logger.i(TAG, String.format(Locale.ENGLISH,
                    "Failed count for task %s has reached max value!",
                    policy.getTaskId()));
                // At the limit the INSTALL_FAILED result and its digest are stored for the task,
                // so hasResult turns true for it, and the fail count is left as it is.
                OtaEnhanceRecord.save(new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        recordResult((OtaEnhanceRecord) configurable);
                    }

                    public void recordResult(OtaEnhanceRecord record) {
                        record.addRecord(policy.getTaskId(), policy.getPkgName(), result);
                    }
                });
                // Read later by checkUpgradeResult on this same context to decide that the final
                // failure gets reported.
                context.setFailedCountReachLimit(true);
            } else {
                // Below the limit only the counter grows and no result is stored, so the task
                // stays without a result and can be retried.
                OtaEnhanceRecord.save(new SaveAction() {
                    @Override
                    public void onSaveAction(IConfigurable configurable) {
                        countFailure((OtaEnhanceRecord) configurable);
                    }

                    public void countFailure(OtaEnhanceRecord record) {
                        record.addFailCount(policy.getTaskId());
                    }
                });
            }
        } else {
            // Every result other than INSTALL_FAILED is stored at once, with no retry counting.
            OtaEnhanceRecord.save(new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    recordResult((OtaEnhanceRecord) configurable);
                }

                public void recordResult(OtaEnhanceRecord record) {
                    record.addRecord(policy.getTaskId(), policy.getPkgName(), result);
                }
            });
        }
    }

    /**
     * checking the process result
     *
     * @param context for checking process result
     */
    static void checkProcessResult(OtaEnhanceContext context) {
        Logger.i(TAG, "Begin check process result");
        if (context == null) {
            return;
        }
        OtaPolicy policy = context.getPolicy();
        if (policy == null) {
            return;
        }
        OtaEnhanceProcessResultType result = context.getProcessResultType();
        if (result == null) {
            return;
        }

        // Captured once so that the time compared against the interval is the same time saved as
        // the last report.
        final long currentTime = System.currentTimeMillis();
        final long lastProcessRecord = OtaEnhanceRecord.get().getLastProcessRecord();
        // abs keeps the gap positive when the stored time lies ahead of now: a record 10 minutes
        // in the future gives since 600000.
        final long since = Math.abs(currentTime - lastProcessRecord);
        // The policy interval is in seconds and is converted to milliseconds: 3600 becomes
        // 3600000.
        final long checkInterval = policy.getCheckInterval() * 1000L;

        // processRecord间隔未超过checkInterval，则不记录
        Logger.i(TAG, String.format(Locale.ENGLISH,
            "checkProcessResult: currTime %s vs lastProcessRecord %s, since %s vs checkInterval %s",
            DateUtils.formatDateTimeToSecond(currentTime),
            DateUtils.formatDateTimeToSecond(lastProcessRecord),
            since,
            checkInterval));
        // Example: with an interval of 3600 s and a report 20 minutes ago, since is 1200000 <
        // 3600000, so nothing is logged and the stored time stays. A stored time of 0 makes since
        // larger than any interval, so the first call reports.
        if (since < checkInterval) {
            return;
        }

        // 1. 记录process正常状态
        UpgradeRecorder.onOtaControlledProcess(policy.getPkgName(), context.getOldVer(),
            context.getNewVer(), result, context.getInstallFailReason());

        // 2. 记录本次上报时间
        OtaEnhanceRecord.save(new SaveAction() {
            @Override
            public void onSaveAction(IConfigurable configurable) {
                recordProcessTime((OtaEnhanceRecord) configurable);
            }

            // The time is saved only after the log is written, so the interval is measured from
            // the last report actually made.
            public void recordProcessTime(OtaEnhanceRecord record) {
                record.setLastProcessRecord(currentTime);
            }
        });
    }

    /**
     * checking the upgrade result
     *
     * @param context for checking upgrade result
     */
    static void checkUpgradeResult(OtaEnhanceContext context) {
        Logger.i(TAG, "Begin check upgrade result");
        if (context == null) {
            return;
        }
        OtaPolicy policy = context.getPolicy();
        if (policy == null) {
            return;
        }
        OtaEnhanceUpgradeResultType result = context.getUpgradeResultType();
        if (result == null) {
            return;
        }
        if (result == OtaEnhanceUpgradeResultType.FAILED_INSTALL_FAILED) {
            //只有最终失败才进行上报
            if (context.isFailedCountReachLimit()) {
                // Earlier install failures of the task stay silent; only the one that hit the
                // retry limit in checkEnhanceResult is logged.
                UpgradeRecorder.onOtaControlledUpgrade(policy.getPkgName(), context.getOldVer(),
                    context.getNewVer(), result, context.getInstallFailReason());
            }
        } else {
            // Every other upgrade result is logged each time this runs.
            UpgradeRecorder.onOtaControlledUpgrade(policy.getPkgName(), context.getOldVer(),
                context.getNewVer(), result, context.getInstallFailReason());
        }
    }

    /**
     * clearing the downloaded file
     *
     * @param context  for checking download file
     * @param tag      record the downloaded record
     */
    static void checkDownloadFile(OtaEnhanceContext context, String tag) {
        Logger.i(TAG, "Begin check download file");
        if (context == null) {
            return;
        }
        if (context.getPolicy() == null) {
            return;
        }
        // The download is cleared only after a successful download with a non-empty URL; otherwise
        // the task under this tag is kept.
        if (context.isDownloadSucc() && !StringUtils.isEmpty(context.getDownloadUrl())) {
            Hive.INST.route(DownloadService.class).clearTaskForTag(tag);
        }
    }
}
