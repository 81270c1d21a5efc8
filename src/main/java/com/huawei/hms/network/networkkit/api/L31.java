package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;

/**
 * Service hub group of the server (SkytoneServerImplHubInfo). Its caller (the real-name auth service)
 * sends a request through {@code L31.get().a(request, responseClass)} and chains the result; the
 * request, response and error types it uses (sH0, tH0, K31) are not written yet, so the group has no
 * members yet but its lookup.
 */
public interface L31 {
    /**
     * @return the server registered in the hub
     */
    static L31 get() {
        return HZ0.l(L31.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no L31 registered"));
    }
}
