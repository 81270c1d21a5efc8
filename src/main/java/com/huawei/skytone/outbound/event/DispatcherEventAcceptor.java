/*
 * Acceptance filter for dispatcher events: an event passes only when it carries a non-null bundle,
 * otherwise it is logged as an error and rejected.
 */
package com.huawei.skytone.outbound.event;

import com.huawei.hive.service.EventAcceptor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.event.BaseDispatcherEvent;

public class DispatcherEventAcceptor implements EventAcceptor<BaseDispatcherEvent> {
    private static final String TAG = "DispatcherEventAcceptor";

    @Override
    public boolean accept(BaseDispatcherEvent event) {
        if (event.getBundle() == null) {
            LogX.e(TAG, "bundle is null, handle event failed. event: " + event);
            return false;
        }
        return true;
    }
}
