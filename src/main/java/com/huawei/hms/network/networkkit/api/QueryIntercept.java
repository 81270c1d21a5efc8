package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

/**
 * Service hub group of the request frequency interceptor.
 */
public interface QueryIntercept {
    /**
     * Records one request.
     */
    void skipIntercept();

    /**
     * @return true when requests are to be intercepted now
     */
    boolean canQuery();

    /**
     * @return the interceptor registered in the hub
     */
    static QueryIntercept get() {
        return ServiceHub.getAll(QueryIntercept.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no QueryIntercept registered"));
    }
}
