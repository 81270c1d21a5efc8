package com.huawei.hsf.usage.api.request;

import android.app.usage.UsageStats;
import android.os.RemoteException;

import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.usage.api.UsageStatsResult;
import com.huawei.hsf.usage.ipc.UsageService;

import java.util.List;

/**
 * QueryUsageStatsRequest
 */
final class QueryUsageStatsRequest extends UsageStatsManagerImpl.UsageAccessRequest<List<UsageStats>> {
    /**
     * Stored but not read by this class.
     */
    private UsageStatsManagerImpl owner;
    private int intervalType;
    private long beginTime;
    private long endTime;

    /**
     * Instantiates a new Query usage stats request.
     *
     * @param owner        the owning manager
     * @param context      the context
     * @param subid        subid
     * @param intervalType the interval type
     * @param beginTime    the begin time
     * @param endTime      the end time
     */
    QueryUsageStatsRequest(UsageStatsManagerImpl owner, HsfApi context, String subid, int intervalType,
        long beginTime, long endTime) {
        super(context, subid);
        this.owner = owner;
        this.intervalType = intervalType;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    /**
     * Runs only after the base class has confirmed usage access, so the query is made with access
     * already granted.
     */
    @Override
    protected final void invokeService(UsageService service) throws RemoteException {
        // The service's list is passed on as it is; a null list is not replaced.
        List<UsageStats> list = service.queryUsageStats(intervalType, beginTime, endTime);
        setResult(new UsageStatsResult<List<UsageStats>>(list));
    }
}
