// Stand-in for the HMS Core SDK base (com.huawei.hms.support.api.client.PendingResult): a result that arrives
// later through a ResultCallback.
package com.huawei.hms.support.api.client;

public abstract class PendingResult<R> {
    public abstract void setResultCallback(ResultCallback<R> callback);
}
