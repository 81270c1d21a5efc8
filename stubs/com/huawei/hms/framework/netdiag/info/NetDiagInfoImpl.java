// Stand-in for the HMS network kit's netdiag (info.NetDiagInfoImpl): the diagnosis handed to the caller.
package com.huawei.hms.framework.netdiag.info;

public class NetDiagInfoImpl implements NetDiagInfo {
    private AllDetectImpl diagInfo;

    private NetworkInfoImpl networkInfos;

    private SignalInfoImpl signalInfo;

    private SystemControlImpl systemControlInfo;

    public void setDiagInfo(AllDetectImpl diagInfo) {
        this.diagInfo = diagInfo;
    }

    public void setNetworkInfos(NetworkInfoImpl networkInfos) {
        this.networkInfos = networkInfos;
    }

    public void setSiganlInfo(SignalInfoImpl signalInfo) {
        this.signalInfo = signalInfo;
    }

    public void setSystemControlInfo(SystemControlImpl systemControlInfo) {
        this.systemControlInfo = systemControlInfo;
    }
}
