// Stand-in for the HMS network kit's netdiag (info.AllDetectImpl): one round of detections, started when created.
package com.huawei.hms.framework.netdiag.info;

import java.util.ArrayList;
import java.util.List;

public class AllDetectImpl implements AllDetectMetrics {
    private final List<DetectMetrics> allDetect = new ArrayList<>();

    private final long startTimeStamp = System.currentTimeMillis();

    @Override
    public List<DetectMetrics> getAllDetect() {
        return allDetect;
    }

    @Override
    public long getStartTimeStamp() {
        return startTimeStamp;
    }
}
