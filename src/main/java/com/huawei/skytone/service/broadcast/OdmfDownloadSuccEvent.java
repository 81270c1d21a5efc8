package com.huawei.skytone.service.broadcast;

import android.content.Intent;

import com.huawei.skytone.event.BaseBroadcastEvent;

/**
 * odmf download complete message
 *
 */
public class OdmfDownloadSuccEvent extends BaseBroadcastEvent {

    /**
     * The Constructor for message local
     */
    public OdmfDownloadSuccEvent() {
    }

    /**
     * Constructs the event with broadcast info only.
     *
     * @param action broadcast action
     * @param intent broadcast intent
     */
    public OdmfDownloadSuccEvent(String action, Intent intent) {
        // Both values are passed through as given. The third argument is always
        // OdmfDownloadSuccEvent.class, not the runtime class.
        super(action, intent, OdmfDownloadSuccEvent.class);
    }
}
