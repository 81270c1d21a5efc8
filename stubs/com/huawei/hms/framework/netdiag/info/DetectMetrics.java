// Stand-in for the HMS network kit's netdiag (info.DetectMetrics): the outcome of one detection (ping or HTTP).
package com.huawei.hms.framework.netdiag.info;

public interface DetectMetrics {
    int getDiagType();

    int getStatusCode();
}
