// Stand-in for the HMS Core SDK base (com.huawei.hms.support.api.PendingResultImpl): the PendingResult of a
// request sent to HMS Core, whose reply entity onComplete turns into the result. This device has no HMS Core, so
// no reply arrives and the callback is never called.
package com.huawei.hms.support.api;

import com.huawei.hms.core.aidl.IMessageEntity;
import com.huawei.hms.support.api.client.ApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.ResultCallback;

public abstract class PendingResultImpl<R extends Result, T extends IMessageEntity> extends PendingResult<R> {
    public PendingResultImpl(ApiClient client, String uri, IMessageEntity request) {
    }

    public abstract R onComplete(T response);

    @Override
    public void setResultCallback(ResultCallback<R> callback) {
    }
}
