// Stand-in for the HMS network kit's netdiag (info.AllDetectMetrics): one round of detections.
package com.huawei.hms.framework.netdiag.info;

import java.util.List;

public interface AllDetectMetrics {
    List<DetectMetrics> getAllDetect();

    long getStartTimeStamp();
}
