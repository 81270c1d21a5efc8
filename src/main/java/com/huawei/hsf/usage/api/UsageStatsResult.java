package com.huawei.hsf.usage.api;

import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.Status;

/**
 * Result carrying the data a usage query returned; the status-only form, used for errors, carries
 * none.
 */
public class UsageStatsResult<D> extends Result {
    private final D data;

    public UsageStatsResult(Status status) {
        super(status);
        // Error results carry null data. Check the status before reading getData.
        this.data = null;
    }

    public UsageStatsResult(D data) {
        super(Status.SUCCESS);
        this.data = data;
    }

    public D getData() {
        return data;
    }
}
