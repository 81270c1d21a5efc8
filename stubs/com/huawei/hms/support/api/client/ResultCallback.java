// Stand-in for the HMS Core SDK base (com.huawei.hms.support.api.client.ResultCallback): told the result of a
// PendingResult.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
