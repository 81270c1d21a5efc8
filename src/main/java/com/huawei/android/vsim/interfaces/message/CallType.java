/*
 * Integer codes for how a call was triggered: unknown -1, manual 0, auto 1.
 */
package com.huawei.android.vsim.interfaces.message;

public interface CallType {
    int UNKNOWN = -1;

    int MANUAL = 0;

    int AUTO = 1;
}
