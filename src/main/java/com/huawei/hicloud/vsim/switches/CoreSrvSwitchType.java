package com.huawei.hicloud.vsim.switches;

/**
 * Core service switches kept by the switch center; no switch of this kind is named in the app yet.
 */
public enum CoreSrvSwitchType {
}
