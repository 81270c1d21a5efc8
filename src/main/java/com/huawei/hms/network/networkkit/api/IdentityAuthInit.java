package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Holder of the identity (real-name) authentication's init item for the service hub.
 */
public final class IdentityAuthInit {
    private IdentityAuthInit() {
    }

    /**
     * Init item IDENTITY_AUTH: loads the real-name authentication info of the account; the service asks the
     * server only when no valid state is stored.
     */
    public static class Initializer implements VSimInitialer {
        @Override
        public VSimInitItem initItem() {
            return VSimInitItem.IDENTITY_AUTH;
        }

        @Override
        public void initialize() {
            RealNameAuthService.get().getAuthInfo(false, false);
        }
    }
}
