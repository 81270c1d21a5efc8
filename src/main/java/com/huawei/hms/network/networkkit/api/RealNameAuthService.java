package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.servicehub.model.exp.ServiceHubRuntimeException;
import com.huawei.skytone.support.data.model.RealNameAuthInfo;

/**
 * Service hub group of the real-name authentication service.
 */
public interface RealNameAuthService {
    /**
     * Stores the authentication state reported for the account.
     *
     * @param uid account uid
     * @param authState authentication state
     * @param reason reason text
     */
    void updateAuthState(String uid, int authState, String reason);

    /**
     * Marks the stored authentication state invalid.
     */
    void invalidateAuthState();

    /**
     * The authentication info of the current account.
     *
     * @param force query the server even when a stored state is valid
     * @param isNotifyUI tell the UI about a change
     * @return the info
     */
    RealNameAuthInfo getAuthInfo(boolean force, boolean isNotifyUI);

    /**
     * @return the service registered in the hub
     */
    static RealNameAuthService get() {
        return ServiceHub.getAll(RealNameAuthService.class).findFirst()
            .orElseThrow(() -> new ServiceHubRuntimeException("no RealNameAuthService registered"));
    }
}
