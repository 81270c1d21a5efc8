package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.event.BaseEvent;

/**
 * Status event of the notifies, sent between processes and handed on to the in-process bus.
 */
public class NotifyStatusEvent extends BaseEvent {
    private static final long serialVersionUID = 3265817402298466118L;
}
