package com.huawei.hms.network.networkkit.api;

import com.huawei.android.vsim.processresident.LeftTimeCloseMgr;

/**
 * Resident service of the hub used before EMUI 10: like the one of EMUI 11 on
 * ({@link LeftTimeCloseMgr}), every request goes to the resident hive service of the main process.
 */
public class ResidentServiceImplBeforeEmui10 extends LeftTimeCloseMgr {
}
