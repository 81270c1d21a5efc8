package com.huawei.hms.network.networkkit.api;

import com.huawei.skytone.support.data.model.RealNameAuthInfo;

/**
 * Identity authentication service: the real-name authentication service ({@link XL0}) answers, without
 * notifying the UI.
 */
public class Z70 implements W70 {
    @Override
    public RealNameAuthInfo a(boolean force) {
        // Passing false means answers through this path never notify the UI of a change.
        return XL0.get().e(force, false);
    }
}
