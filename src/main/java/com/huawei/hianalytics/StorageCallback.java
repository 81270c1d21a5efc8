/*
 * Implements the analytics ICallback by ignoring reported results and always asking for events to
 * be stored.
 */
package com.huawei.hianalytics;

import com.huawei.hianalytics.core.storage.Event;
import com.huawei.hianalytics.framework.config.ICallback;

import java.util.List;

public class StorageCallback implements ICallback {
    @Override
    public void onResult(int linkCode, long statisticsId, List<Event> list) {
    }

    @Override
    public boolean isNeedStorage() {
        return true;
    }
}
