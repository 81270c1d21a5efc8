/*
 * A HiveEvent carrying one flag for whether the UI is in the foreground.
 */
package com.huawei.skytone.service.ui;

import com.huawei.hive.schema.HiveEvent;

/**
 * Class for defining UI foreStatus.
 *
 */
public class UIForegroundStatusEvent extends HiveEvent {
    private boolean isUiForeground = false;

    public UIForegroundStatusEvent(boolean isUiForeground) {
        this.isUiForeground = isUiForeground;
    }

    /**
     * The no-argument constructor leaves the flag false, so such an event reports background.
     */
    public UIForegroundStatusEvent() {
    }

    public boolean isUiForeground() {
        return isUiForeground;
    }
}
