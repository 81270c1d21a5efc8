package com.huawei.hsf.usage.api.request;

import android.app.usage.UsageEvents;
import android.os.RemoteException;

import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.usage.api.UsageStatsResult;
import com.huawei.hsf.usage.ipc.UsageService;

/**
 * QueryEventsRequest
 */
final class QueryEventsRequest extends UsageStatsManagerImpl.UsageAccessRequest<UsageEvents> {
    /**
     * Stored but not read by this class.
     */
    private UsageStatsManagerImpl owner;
    private long beginTime;
    private long endTime;

    /**
     * Instantiates a new Query events request.
     *
     * @param owner     the owning manager
     * @param client    the client
     * @param subid     subid
     * @param beginTime the begin time
     * @param endTime   the end time
     */
    QueryEventsRequest(UsageStatsManagerImpl owner, HsfApi client, String subid, long beginTime, long endTime) {
        super(client, subid);
        this.owner = owner;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }

    /**
     * Runs only after the base class has confirmed usage access.
     */
    @Override
    protected final void invokeService(UsageService service) throws RemoteException {
        // The events object is passed on unchanged, even when it is null.
        UsageEvents events = service.queryEvents(beginTime, endTime);
        setResult(new UsageStatsResult<UsageEvents>(events));
    }
}
