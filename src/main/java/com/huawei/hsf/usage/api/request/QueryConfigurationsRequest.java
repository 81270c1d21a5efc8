package com.huawei.hsf.usage.api.request;

import android.app.usage.ConfigurationStats;
import android.os.RemoteException;

import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.usage.api.UsageStatsResult;
import com.huawei.hsf.usage.ipc.UsageService;

import java.util.List;

/**
 * QueryConfigurationsRequest
 */
final class QueryConfigurationsRequest extends UsageStatsManagerImpl.UsageAccessRequest<List<ConfigurationStats>> {
    /**
     * Stored but not read by this class.
     */
    private UsageStatsManagerImpl owner;
    private int intervalType;
    private long beginTime;
    private long endTime;

    /**
     * Instantiates a new Query configurations request.
     *
     * @param owner        the owning manager
     * @param context      the context
     * @param subId        the sub id
     * @param intervalType the interval type
     * @param beginTime    the begin time
     * @param endTime      the end time
     */
    QueryConfigurationsRequest(UsageStatsManagerImpl owner, HsfApi context, String subId, int intervalType,
                               long beginTime, long endTime) {
        super(context, subId);
        this.owner = owner;
        this.intervalType = intervalType;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    /**
     * Runs only after the base class has confirmed usage access.
     */
    @Override
    protected final void invokeService(UsageService service) throws RemoteException {
        // The list from the service is wrapped unchanged, including when it is null or empty.
        List<ConfigurationStats> list = service.queryConfigurationStats(intervalType, beginTime, endTime);
        setResult(new UsageStatsResult<List<ConfigurationStats>>(list));
    }
}
