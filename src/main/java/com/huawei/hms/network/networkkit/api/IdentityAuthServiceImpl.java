package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.support.data.model.RealNameAuthInfo;

/**
 * Identity authentication service: the real-name authentication service ({@link RealNameAuthService}) answers, without
 * notifying the UI.
 */
public class IdentityAuthServiceImpl implements IdentityAuthService {
    @Override
    public RealNameAuthInfo getAuthInfo(boolean force) {
        return RealNameAuthService.get().getAuthInfo(force, false);
    }
}
