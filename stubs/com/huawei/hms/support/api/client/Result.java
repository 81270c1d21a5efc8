// Stand-in for the HMS Core SDK base (com.huawei.hms.support.api.client.Result): a call result carrying its Status.
package com.huawei.hms.support.api.client;

public abstract class Result {
    private Status status;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }
}
