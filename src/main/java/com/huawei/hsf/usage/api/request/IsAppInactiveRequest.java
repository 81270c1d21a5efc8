package com.huawei.hsf.usage.api.request;

import android.os.RemoteException;

import com.huawei.hsf.common.api.BooleanResult;
import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.Status;
import com.huawei.hsf.usage.ipc.UsageService;

/**
 * IsAppInactiveRequest
 */
final class IsAppInactiveRequest extends UsageStatsManagerImpl.UsageAccessResultRequest {
    /**
     * Stored but not read by this class.
     */
    private UsageStatsManagerImpl owner;
    private String packageName;

    /**
     * Instantiates a new Is app inactive request.
     *
     * @param owner       the owning manager
     * @param client      the client
     * @param subid       subid
     * @param packageName the package name
     */
    IsAppInactiveRequest(UsageStatsManagerImpl owner, HsfApi client, String subid, String packageName) {
        super(client, subid);
        this.owner = owner;
        this.packageName = packageName;
    }

    /**
     * Runs only after the base class has confirmed usage access, so a failure status never reaches
     * this point.
     */
    @Override
    protected final void invokeService2(UsageService usageService) throws RemoteException {
        boolean result = usageService.isAppInactive(packageName);
        // The answer is always reported with Status.SUCCESS; failures come from createResult
        // instead.
        setResult(new BooleanResult(Status.SUCCESS, result));
    }

    /**
     * Lets the base class report a missing service or missing usage access as a BooleanResult
     * carrying only the status.
     */
    @Override
    public final Result createResult(Status status) {
        return new BooleanResult(status);
    }
}
