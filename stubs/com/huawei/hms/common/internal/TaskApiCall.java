// Stand-in for the HMS Core SDK base (com.huawei.hms.common.internal.TaskApiCall): one request to HMS Core (uri,
// JSON body, transaction id) whose reply doExecute turns into the result of a TaskCompletionSource.
package com.huawei.hms.common.internal;

import com.huawei.hmf.tasks.TaskCompletionSource;

public abstract class TaskApiCall<TClient extends AnyClient, TResult> {
    private final String uri;

    private final String requestJson;

    private final String transactionId;

    private int apiLevel = 1;

    public TaskApiCall(String uri, String requestJson) {
        this(uri, requestJson, null);
    }

    public TaskApiCall(String uri, String requestJson, String transactionId) {
        this.uri = uri;
        this.requestJson = requestJson;
        this.transactionId = transactionId;
    }

    protected abstract void doExecute(TClient client, ResponseErrorCode responseErrorCode, String json,
            TaskCompletionSource<TResult> taskCompletionSource);

    public int getMinApkVersion() {
        return 0;
    }

    public String getUri() {
        return uri;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setApiLevel(int apiLevel) {
        this.apiLevel = apiLevel;
    }
}
