/*
 * Asks the bound usage service for usage statistics over a time window, gets them back as a
 * Bundle, and turns that Bundle into a map of keys to UsageStats, which becomes the request's
 * result. The inherited access check in execute calls invokeService only once the service is
 * reachable and reports app standby enabled.
 */
package com.huawei.hsf.usage.api.request;

import android.app.usage.UsageStats;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;

import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.usage.api.UsageStatsResult;
import com.huawei.hsf.usage.ipc.UsageService;

import java.util.HashMap;
import java.util.Map;

/**
 * QueryAggregatedUsageStatsRequest
 */
final class QueryAggregatedUsageStatsRequest extends
        UsageStatsManagerImpl.UsageAccessRequest<Map<String, UsageStats>> {
    private UsageStatsManagerImpl owner;
    private long beginTime;
    private long endTime;

    /**
     * Instantiates a new Query aggregated usage stats request.
     *
     * @param owner     the owning manager
     * @param context   the context
     * @param subid     subid
     * @param beginTime the begin time
     * @param endTime   the end time
     */
    QueryAggregatedUsageStatsRequest(UsageStatsManagerImpl owner, HsfApi context, String subid, long beginTime,
            long endTime) {
        super(context, subid);
        this.owner = owner;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    @Override
    protected final void invokeService(UsageService service) throws RemoteException {
        Bundle resultBundle = service.queryUsageBundle(beginTime, endTime);
        // The capacity of 10 is only a starting size; the map grows as entries are added.
        Map<String, UsageStats> resultMap = new HashMap<>(10);
        // A null bundle produces an empty map rather than an error, so the result never holds a
        // null map.
        if (resultBundle != null) {
            for (String key : resultBundle.keySet()) {
                Parcelable parcelable = resultBundle.getParcelable(key);
                // Values that are missing or not UsageStats fail instanceof and are skipped, so
                // the map can hold fewer keys than the bundle.
                if (parcelable instanceof UsageStats) {
                    resultMap.put(key, (UsageStats) parcelable);
                }
            }
        }
        setResult(new UsageStatsResult<Map<String, UsageStats>>(resultMap));
    }
}
