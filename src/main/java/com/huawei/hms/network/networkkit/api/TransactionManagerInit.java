package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.transaction.TransactionManager;
import com.huawei.skytone.vsim.init.VSimInitItem;

/**
 * Holder of the transaction manager's init item for the service hub.
 */
public final class TransactionManagerInit {
    private TransactionManagerInit() {
    }

    /**
     * Init item TRANSACTION_MANAGER: initialises the transaction manager.
     */
    public static class Initializer implements VSimInitialer {
        @Override
        public VSimInitItem initItem() {
            return VSimInitItem.TRANSACTION_MANAGER;
        }

        @Override
        public void initialize() {
            TransactionManager.getInstance().init();
        }
    }
}
