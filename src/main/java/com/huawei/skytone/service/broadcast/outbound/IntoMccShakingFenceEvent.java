/*
 * Event with no fields; its type alone carries the signal to listeners.
 */
package com.huawei.skytone.service.broadcast.outbound;

import com.huawei.skytone.event.BaseEvent;

public class IntoMccShakingFenceEvent extends BaseEvent {
    private static final long serialVersionUID = -6549336717483490356L;
}
