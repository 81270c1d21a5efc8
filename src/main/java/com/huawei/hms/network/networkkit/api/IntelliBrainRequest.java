package com.huawei.hms.network.networkkit.api;

import android.os.Bundle;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Request of a caller of the intelligent-brain provider: the extras it passed to
 * {@code ContentResolver.call}, read safely (no extras reads as no values).
 */
public class IntelliBrainRequest {
    private final Bundle extras;

    /**
     * @param extras extras of the call, may be null
     */
    public IntelliBrainRequest(Bundle extras) {
        this.extras = extras;
    }

    /**
     * @param key key of the value
     * @return the string value, or null when absent or not readable
     */
    public String getString(String key) {
        if (extras == null || key == null) {
            return null;
        }
        try {
            return extras.getString(key);
        } catch (RuntimeException e) {
            Logger.e("IntelliBrainRequest", "read extra failed: " + key);
            return null;
        }
    }
}
