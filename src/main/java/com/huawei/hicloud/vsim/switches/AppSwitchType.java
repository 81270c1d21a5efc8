package com.huawei.hicloud.vsim.switches;

/**
 * App switches kept by the switch center.
 */
public enum AppSwitchType {
    /**
     * The user's switch of the full service (all features beyond the basic ones).
     */
    FULLSERVICESWITCH
}
