package com.huawei.skytone.framework.secure;

import android.content.Intent;

import com.huawei.skytone.framework.extend.intent.SuperSafeIntent;

/**
 * Intent with safe extra getters (see {@link SuperSafeIntent}).
 */
public class SafeIntent extends SuperSafeIntent {
    /**
     * Adds no behaviour of its own; every safe getter comes from SuperSafeIntent.
     */
    public SafeIntent() {
        super();
    }

    public SafeIntent(Intent intent) {
        super(intent);
    }
}
