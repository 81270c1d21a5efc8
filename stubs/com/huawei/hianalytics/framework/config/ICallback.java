// Stand-in for the HiAnalytics kit's com.huawei.hianalytics.framework.config.ICallback (analytics SDK, not served).
package com.huawei.hianalytics.framework.config;

import com.huawei.hianalytics.core.storage.Event;

import java.util.List;

public interface ICallback {
    void onResult(int linkCode, long statisticsId, List<Event> events);

    boolean isNeedStorage();
}
