// Stand-in for the HMS network kit's netdiag (info.DetectImpl): the outcome of one detection.
package com.huawei.hms.framework.netdiag.info;

public class DetectImpl implements DetectMetrics {
    private int diagType;

    private int statusCode;

    private long diagTimeStamp;

    private long totalTime;

    @Override
    public int getDiagType() {
        return diagType;
    }

    public void setDiagType(int diagType) {
        this.diagType = diagType;
    }

    @Override
    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setDiagTimeStamp(long diagTimeStamp) {
        this.diagTimeStamp = diagTimeStamp;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
