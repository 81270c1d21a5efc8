package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

/**
 * Service hub group of the request frequency interceptor.
 */
public interface l81 {
    /**
     * Records one request.
     */
    void a();

    /**
     * @return true when requests are to be intercepted now
     */
    boolean b();

    /**
     * @return the interceptor registered in the hub
     */
    static l81 get() {
        return ServiceHub.getAll(l81.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no l81 registered"));
    }
}
