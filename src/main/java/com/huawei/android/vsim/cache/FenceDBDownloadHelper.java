/*
 * Defers a fence database download by saving the requested url and hver with a randomized due
 * time, then downloading once that time arrives. handle records a new task in
 * FenceBaysUpdateOnChargeConfig and starts a LightTimerFacade timer for it. handleInit, which does
 * its work only on its first call, reads the saved due time back and either downloads at once or
 * schedules a VSimCommonTimer task for the time remaining. Both timer paths read the config again
 * and skip the download if the saved url or hver has changed, so an older timer never downloads a
 * replaced task. After a download request, clearDisperse sets the due time to -1, which handleInit
 * treats as no record.
 */
package com.huawei.android.vsim.cache;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.interfaces.model.ConfigData;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.base.timer.lighttimer.LightTimerFacade;
import com.huawei.skytone.base.timer.lighttimer.interf.LightTimerListener;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.secure.SafeRandom;
import com.huawei.skytone.framework.utils.DateUtils;
import com.huawei.skytone.model.config.iaware.FenceBaysUpdateOnChargeConfig;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.download.CompressType;
import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.skytone.service.download.DownloadOption;
import com.huawei.skytone.service.download.DownloadService;
import com.huawei.skytone.support.data.cache.HVerCache;

import java.util.Locale;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 处理 fence dB 更新，插电下载机制
 */
public class FenceDBDownloadHelper {
    private static final String TAG = "FenceDBDownloadHelper";

    /**
     * Makes handleInit do its work once for the life of this class: compareAndSet lets only the
     * first caller through, and later calls only log.
     */
    private static final AtomicBoolean HAS_INIT_PROCESSED = new AtomicBoolean(false);

    /**
     * 并不实际下载，只做记录并设置一个随机分散的定时器
     */
    public static void handle(@NonNull final String url, @NonNull final String hver) {
        Logger.i(TAG, String.format(Locale.ENGLISH, "Begin handle fence database with hver:%s", hver));
        FenceBaysUpdateOnChargeConfig config =
            Hive.INST.route(ConfigurableService.class).getConfigurable(FenceBaysUpdateOnChargeConfig.class);

        Logger.i(TAG, String.format(Locale.ENGLISH, "Old hver:%s", config.getDownloadHver()));
        // An empty saved url or hver means no task is recorded, so the request goes straight to
        // scheduling.
        if (TextUtils.isEmpty(config.getDownloadUrl()) || TextUtils.isEmpty(config.getDownloadHver())) {
            // 当前无下载记录，继续
        } else {
            // The same url and hver are already recorded, so nothing is saved or scheduled again;
            // because clearDisperse keeps url and hver, this also holds after that task has
            // already been downloaded.
            if (url.equals(config.getDownloadUrl()) && hver.equals(config.getDownloadHver())) {
                Logger.i(TAG, "Download task not changed!");
                return;
            } else {
                Logger.i(TAG, "DownloadUrl or hver has changed from old.");
                // A different task is being replaced, so any download still queued for the old url
                // is cleared; the old timer may still fire, but timeUp skips it because the saved
                // url or hver no longer match.
                Hive.INST.route(DownloadService.class).clearTaskForUrl(config.getDownloadUrl());
            }
        }

        // 按配置的分散范围（分钟）取随机延迟
        long delayMs = SafeRandom.nextInt(config.getFenceDownloadRandom() * 60 * 1000); // 将随机数转换为毫秒
        // delayMs comes from SafeRandom with a bound of the configured minutes times 60,000. For a
        // range of 30 minutes the bound is 1,800,000 ms, so the download starts somewhere within
        // that half hour.
        final long now = System.currentTimeMillis();
        Logger.i(TAG,
            String.format(Locale.ENGLISH, "Current time %s vs download task will begin at %s",
                DateUtils.formatDateTimeToSecond(System.currentTimeMillis()),
                DateUtils.formatDateTimeToSecond(now + delayMs)));
        // The same now plus delay is saved as the disperse time and also used as the timer delay,
        // so handleInit after a restart resumes at the same moment.
        final long delayMillis = delayMs;
        // 记录随机情况
        Hive.INST.route(ConfigurableService.class).saveConfigurable(FenceBaysUpdateOnChargeConfig.class,
            new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable iConfigurable) {
                    applyChanges((FenceBaysUpdateOnChargeConfig) iConfigurable);
                }

                // Saves due time, url and hver together; timeUp and handleInit later compare
                // against exactly these values.
                public void applyChanges(FenceBaysUpdateOnChargeConfig config) {
                    config.setDisperseTime(now + delayMillis);
                    config.setDownloadUrl(url);
                    config.setDownloadHver(hver);
                }
            });

        // 启动远期定时器
        LightTimerFacade.getInstance().schedule(new LightTimerListener() {
            @Override
            public void timeUp() {
                // Reads the config again at fire time because a later handle call may have
                // replaced the task since this timer was scheduled.
                FenceBaysUpdateOnChargeConfig current = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(FenceBaysUpdateOnChargeConfig.class);
                if (!url.equals(current.getDownloadUrl()) || !hver.equals(current.getDownloadHver())) {
                    Logger.i(TAG, "Download task replaced, skip outdated timer.");
                    return;
                }
                downloadConfigFile(url, hver);
                // Resetting the due time after the request means handleInit on the next start
                // finds time <= 0 and does not download again.
                clearDisperse();
            }
        }, delayMillis);
    }

    /**
     * 处理初始化的信息
     */
    public static void handleInit() {
        Logger.d(TAG, "Begin handle for init");
        if (HAS_INIT_PROCESSED.compareAndSet(false, true)) {
            FenceBaysUpdateOnChargeConfig config =
                Hive.INST.route(ConfigurableService.class).getConfigurable(FenceBaysUpdateOnChargeConfig.class);
            long time = config.getDisperseTime();
            long currTime = System.currentTimeMillis();
            Logger.d(TAG, String.format(Locale.ENGLISH, "currTime: %s vs disperse time: %s",
                DateUtils.formatDateTimeToSecond(currTime), DateUtils.formatDateTimeToSecond(time)));
            // A due time of zero or less means no pending download: either none was ever saved or
            // clearDisperse reset it to -1.
            if (time <= 0) {
                // 没有记录
                Logger.d(TAG, "No disperse time record");
            } else {
                if (TextUtils.isEmpty(config.getDownloadHver()) || TextUtils.isEmpty(config.getDownloadUrl())) {
                    Logger.d(TAG, "No hver or url saved.");
                } else {
                    // The due time passed while the process was not running, so the download
                    // starts immediately instead of waiting.
                    if (time <= currTime) {
                        // 已超时，开始下载
                        downloadConfigFile(config.getDownloadUrl(), config.getDownloadHver());
                        clearDisperse();
                    } else {
                        // 未到时间，还需等待
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                FenceBaysUpdateOnChargeConfig current = Hive.INST.route(ConfigurableService.class)
                                    .getConfigurable(FenceBaysUpdateOnChargeConfig.class);
                                // config is the snapshot read at init and current is read fresh,
                                // so a handle call made in the meantime cancels this deferred
                                // download.
                                if (!config.getDownloadUrl().equals(current.getDownloadUrl())
                                    || !config.getDownloadHver().equals(current.getDownloadHver())) {
                                    Logger.i(TAG, "Download task replaced, skip outdated timer.");
                                    return;
                                }
                                downloadConfigFile(config.getDownloadUrl(), config.getDownloadHver());
                                clearDisperse();
                            }
                        };
                        // Only the remaining wait is scheduled; for a due time of 10:20:00 and a
                        // current time of 10:05:00 the delay is 900,000 ms.
                        long delay = time - currTime; // 计算延迟时间
                        VSimCommonTimer.getInstance().setTimerTask(timerTask, delay);
                    }
                }
            }
        }
    }

    /**
     * 重置分散
     */
    private static void clearDisperse() {
        Hive.INST.route(ConfigurableService.class).saveConfigurable(FenceBaysUpdateOnChargeConfig.class,
            new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable iConfigurable) {
                    resetDisperseTime((FenceBaysUpdateOnChargeConfig) iConfigurable);
                }

                public void resetDisperseTime(FenceBaysUpdateOnChargeConfig config) {
                    config.setDisperseTime(-1L);
                }
            });
    }

    /**
     * Builds a download for config type 13 that uses hver as both the SHA-256 checksum and the
     * file name, expects XZ compression and runs only on Wi-Fi. When url or hver is empty, it
     * clears the HVer cache entries under the type-13 key prefix instead of downloading.
     */
    private static void downloadConfigFile(String url, final String hver) {
        Logger.d(TAG, String.format(Locale.ENGLISH, "Begin to download file with hver:%s", hver));
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(hver)) {
            Logger.e(TAG, "url or hver is empty!");
            HVerCache.clearHashVersionByPrefix(ConfigData.getHVerKey(13, null, null));
            return;
        }

        ConfigExtInfo configExtInfo = new ConfigExtInfo(13, hver, null, null);
        configExtInfo.setForceUpdate(false);
        DownloadOption option = DownloadOption.Builder.create()
            .setUrl(url)
            .setCheckSum(hver)
            .setCheckSumType(DownloadOption.CheckSumType.SHA256)
            .setCompressType(CompressType.XZ)
            .setExtInfo(GsonWrapper.toJSONString(configExtInfo))
            .setNetworkType(DownloadOption.NetworkType.ONLY_WIFI)
            .setFileName(hver)
            .build();
        Hive.INST.route(DownloadService.class).download(option, null);
    }
}
