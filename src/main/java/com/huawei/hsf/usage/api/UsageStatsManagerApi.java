package com.huawei.hsf.usage.api;

import android.app.usage.ConfigurationStats;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;

import com.huawei.hsf.common.api.BooleanResult;
import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.common.api.PendingResult;

import java.util.List;
import java.util.Map;

/**
 * Usage statistics queries through the HSF usage service.
 */
public interface UsageStatsManagerApi {
    /**
     * Mirrors the platform's usage statistics queries. Each call returns a pending result whose
     * data is absent when the service can't be reached.
     */
    PendingResult<UsageStatsResult<List<ConfigurationStats>>> queryConfigurations(HsfApi context, int intervalType,
        long beginTime, long endTime);

    PendingResult<UsageStatsResult<UsageEvents>> queryEvents(HsfApi context, long beginTime, long endTime);

    PendingResult<UsageStatsResult<List<UsageStats>>> queryUsageStats(HsfApi context, int intervalType,
        long beginTime, long endTime);

    PendingResult<UsageStatsResult<Map<String, UsageStats>>> queryAndAggregateUsageStats(HsfApi context,
        long beginTime, long endTime);

    /**
     * An error result carries false, the same value an active app gives, so check the status.
     */
    PendingResult<BooleanResult> isAppInactive(HsfApi context, String pkgName);
}
