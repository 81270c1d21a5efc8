/*
 * Result carrying a device UDID string: the string constructor marks success, and the status
 * constructor leaves the UDID null.
 */
package com.huawei.hsf.dm.api;

import com.huawei.hsf.common.api.Result;
import com.huawei.hsf.common.api.Status;

public class DeviceManagerResult extends Result {
    private String udid;

    public DeviceManagerResult(String UDID) {
        super(Status.SUCCESS);
        udid = UDID;
    }

    public DeviceManagerResult(Status status) {
        super(status);
    }

    public String getUDIDStr() {
        return udid;
    }
}
