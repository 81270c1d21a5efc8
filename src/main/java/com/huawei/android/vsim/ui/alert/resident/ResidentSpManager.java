/*
 * Persists the current order id and slave type in the "resident_properties" shared-preference
 * store through a single lazily created instance.
 */
package com.huawei.android.vsim.ui.alert.resident;

import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;

public class ResidentSpManager extends BaseSpManager {
    private static final String NAME = "resident_properties";

    private static final String CURRENT_ORDER_ID = "current_order_id";
    private static final String CURRENT_SLAVE_TYPE = "current_slave_type";

    private ResidentSpManager() {
        super(NAME, true);
    }

    /**
     * The instance is built when Holder is first loaded, so JVM class initialization creates it
     * once without explicit locking.
     */
    public static ResidentSpManager getInst() {
        return ResidentSpManager.Holder.INSTANCE;
    }

    public String getCurrentOrderID() {
        // Returns an empty string when no order id has been stored.
        return getString(CURRENT_ORDER_ID, "");
    }

    public void setCurrentOrderId(String orderId) {
        putString(CURRENT_ORDER_ID, orderId);
    }

    public int getCurrentSlaveType() {
        // Returns 0 when no slave type has been stored.
        return getInt(CURRENT_SLAVE_TYPE, 0);
    }

    public void setCurrentSlaveType(int type) {
        putInt(CURRENT_SLAVE_TYPE, type);
    }

    static class Holder {
        private static ResidentSpManager INSTANCE = new ResidentSpManager();

        private Holder() {

        }
    }
}
