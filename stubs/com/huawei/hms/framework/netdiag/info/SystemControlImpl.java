// Stand-in for the HMS network kit's netdiag (info.SystemControlImpl): a system control change (idle, background
// restriction, power mode) and when it happened.
package com.huawei.hms.framework.netdiag.info;

public class SystemControlImpl {
    private final long timeStamp;

    public SystemControlImpl(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
