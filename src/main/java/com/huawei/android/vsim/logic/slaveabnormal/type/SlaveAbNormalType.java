/*
 * Integer codes for kinds of slave card abnormality, from 1001 to 1004.
 */
package com.huawei.android.vsim.logic.slaveabnormal.type;

public interface SlaveAbNormalType {
    int LIMITED_TYPE = 1001;

    int PS_TYPE = 1002;

    int UE_TYPE = 1003;

    int DISCONNECT_TYPE = 1004;
}
