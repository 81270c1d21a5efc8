/*
 * Holds one auto-event code, which is one of the constants below. A new instance reports
 * AUTO_EVENT_FAIL until setAutoEventCode is called, and the setter accepts any int.
 */
package com.huawei.android.vsim.alert.model;

public class AvailableServiceResult {
    public static final int AUTO_EVENT_NO_DATA = 0;

    public static final int AUTO_EVENT_AUTO_DATA = 1;

    public static final int AUTO_EVENT_MANUAL_DATA = 2;

    public static final int AUTO_EVENT_FAIL = -1;

    private int autoEventCode = AUTO_EVENT_FAIL;

    public int getAutoEventCode() {
        return autoEventCode;
    }

    public void setAutoEventCode(int autoEventCode) {
        this.autoEventCode = autoEventCode;
    }
}
