package com.huawei.android.vsim.core;

/**
 * Read-only view of the core's current state for the parts outside the core (fences, roaming).
 */
public final class VSimCoreState {
    private VSimCoreState() {
    }

    /**
     * @return the status code of the current VSim state
     */
    public static int getState() {
        // Read on every call. Nothing is cached here, so two calls can see different states.
        return VSimManager.getInstance().getVSimState().getVSimStatus();
    }

    /**
     * @return the order type of the current strategy, -1 without one
     */
    public static int getOrderType() {
        // Callers must handle -1, which means there is no current strategy.
        return VSimStatus.getCurrentOrderType();
    }
}
