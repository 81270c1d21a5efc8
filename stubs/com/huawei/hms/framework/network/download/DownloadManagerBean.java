// Stand-in for the HMS network kit (network.download.DownloadManagerBean): download settings (timeout in ms).
package com.huawei.hms.framework.network.download;

public class DownloadManagerBean {
    private int connectionTimeOut = 20000;

    public int getConnectionTimeOut() {
        return connectionTimeOut;
    }

    public void setConnectionTimeOut(int connectionTimeOut) {
        this.connectionTimeOut = connectionTimeOut;
    }
}
