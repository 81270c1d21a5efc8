// Stand-in for the HMS network kit's netdiag (netdiagtools.PingNetEntity): the outcome of a ping; the time is
// text like "32.0ms".
package com.huawei.hms.framework.netdiag.netdiagtools;

public class PingNetEntity {
    private final boolean pingSuccess;

    private final String pingTime;

    public PingNetEntity(boolean pingSuccess, String pingTime) {
        this.pingSuccess = pingSuccess;
        this.pingTime = pingTime;
    }

    public boolean isPingSucces() {
        return pingSuccess;
    }

    public String getPingTime() {
        return pingTime;
    }
}
