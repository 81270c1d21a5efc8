/*
 * Wraps one HiAnalytics SDK instance behind HiAnalyticsService and creates it lazily, the first
 * time a queued task runs. onEvent and onReport only enqueue work on a private ThreadExecutor.
 * Each task calls checkInit, which fetches the collect URL synchronously from GrsVSimService,
 * builds the instance and sets isInited. While the user is still locked, checkInit refuses to
 * initialize, and the queued task is dropped with a log line. Events with null or empty properties
 * are rejected before anything is queued.
 */
package com.huawei.android.vsim.bi.analytic;

import com.huawei.hianalytics.process.HiAnalyticsConfig;
import com.huawei.hianalytics.process.HiAnalyticsInstance;
import com.huawei.hianalytics.util.HiAnalyticTools;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.buildconfig.BuildConfigService;
import com.huawei.skytone.service.grs.GrsVSimService;
import com.huawei.skytone.service.grs.ServerEnv;
import com.huawei.skytone.service.hianalytics.HiAnalyticsService;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 埋点上报工具
 *
 */
@HiveService(name = "HiAnalyticsService", process = "service",
        authority = "com.huawei.skytone.service", from = HiAnalyticsService.class)
public class HiAnalyticsServiceImpl implements HiAnalyticsService {
    /**
     * Tag passed to the SDK on every flush; the same value 0 is used for each onReport call.
     */
    private static final int REPORT_TAG = 0;

    /**
     * Becomes true only after hiAnalyticsInstance is assigned, and is never reset.
     */
    private final AtomicBoolean isInited = new AtomicBoolean(false);
    /**
     * All SDK work runs here, including the blocking URL lookup done during first initialization.
     */
    private final ThreadExecutor executor = new ThreadExecutor(1, 5, "HiAnalyticsService");

    /**
     * Null until checkInit succeeds; it is dereferenced only inside executor tasks after checkInit
     * returned true.
     */
    private HiAnalyticsInstance hiAnalyticsInstance;

    private static final String APP_ID = "com.huawei.hiskytone";

    private static final String SKYTONE_TAG = "skytone";
    private static final String TAG = "HiAnalyticsService";

    @Override
    public void onEvent(String eventId, final Map<String, String> properties) {
        // Nothing is queued for a null or empty map, so such events never reach the SDK.
        if (properties == null || properties.isEmpty()) {
            Logger.i(TAG, "onEvent map is null or empty!");
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (!checkInit()) {
                    Logger.i(TAG, "Not init yet!");
                    return;
                }
                // The copy is taken when the task runs, not when onEvent was called, so changes
                // the caller makes to properties before then are included.
                LinkedHashMap<String, String> temp = new LinkedHashMap<>(properties);
                hiAnalyticsInstance.onEvent(eventId, temp);
            }
        });
    }

    @Override
    public void onReport() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (!checkInit()) {
                    Logger.i(TAG, "Not init yet!");
                    return;
                }
                hiAnalyticsInstance.onReport(REPORT_TAG);
            }
        });
    }

    private boolean checkInit() {
        if (!isInited.get()) {
            // Returns false without setting isInited, so the next task tries initialization again.
            if (!SysUtils.isUserUnlocked()) {
                Logger.i(TAG, "User locked! Do not init or do anything!");
                return false;
            }
            final long startTime = System.currentTimeMillis();
            // Synchronous lookup; it blocks the executor thread until the URL is returned.
            final String url = Hive.INST.route(GrsVSimService.class).getHAUrlSync();
            // IMEI collection is disabled, UDID and UUID are enabled, and events go to the URL
            // obtained from GRS.
            final HiAnalyticsConfig conf =
                    new HiAnalyticsConfig.Builder().setEnableImei(false).setEnableUDID(true).setEnableUUID(true)
                            .setCollectURL(url).build();
            hiAnalyticsInstance = new HiAnalyticsInstance.Builder(ContextUtils.getApplicationContext())
                    .setOperConf(conf).create(SKYTONE_TAG);
            hiAnalyticsInstance.setAppid(APP_ID);
            // Set only after the instance and app id are in place, so a true flag always means a
            // usable instance.
            isInited.set(true);
            final long endTime = System.currentTimeMillis();
            Logger.i(TAG, String.format(Locale.ENGLISH, "Init HiAnalytics SDK end. Cost %s ms.",
                    (endTime - startTime)));
            // Outside the online server environment, SDK logging is enabled by passing level 3.
            if (Hive.INST.route(BuildConfigService.class).getServerEnvType() != ServerEnv.ONLINE.getId()) {
                HiAnalyticTools.enableLog(ContextUtils.getApplicationContext(), 3);
            }
        }
        return true;
    }
}
