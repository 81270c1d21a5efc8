/*
 * Groups three shared int codes: -1, 0 and 1.
 */
package com.huawei.android.vsim.interfaces.message;

public interface UserSenseType {
    int UNKNOWN = -1;

    int UNSENSIBLE = 0;

    int SENSIBLE = 1;
}
