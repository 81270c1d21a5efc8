package com.huawei.hsf.internal;

import android.os.IBinder;
import android.os.RemoteException;

import com.huawei.hsf.common.api.HsfApi;
import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.Status;

/**
 * A pending call on one named service: onConnected gets the service binder and reports through
 * setResult; createErrorResult builds the result when the service can't be reached.
 */
public abstract class HsfServiceCall<R extends Result> extends AbstractPendingResult<R> {
    public HsfServiceCall(HsfApi api, String serviceName) {
        super(api, serviceName);
    }

    protected abstract void onConnected(IBinder binder) throws RemoteException;

    /**
     * Must build a complete result from the status alone, since no binder is available.
     */
    protected abstract R createErrorResult(Status status);

    /**
     * Final, so subclasses supply only onConnected and createErrorResult and can't change how the
     * base class calls them.
     */
    @Override
    protected final R createResult(Status status) {
        return createErrorResult(status);
    }

    @Override
    protected final void execute(IBinder binder) throws RemoteException {
        onConnected(binder);
    }
}
