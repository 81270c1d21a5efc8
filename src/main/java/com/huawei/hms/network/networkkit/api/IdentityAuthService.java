package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.support.data.model.RealNameAuthInfo;

/**
 * Service hub group of the identity authentication service.
 */
public interface IdentityAuthService {
    /**
     * @param force query the server even when a stored state is valid
     * @return the identity (real-name) authentication info of the current account
     */
    RealNameAuthInfo getAuthInfo(boolean force);
}
