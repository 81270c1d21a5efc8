package com.huawei.hicloud.base.utils;

import android.content.Context;

import com.huawei.hicloud.base.log.Logger;

/**
 * Device-protected (direct boot) storage helpers.
 */
public final class DEUtils {
    private static final String TAG = "DEUtils";

    private DEUtils() {
    }

    /**
     * Moves the named shared preferences into device-protected storage and returns the device-protected
     * context that now holds them; a failed move is logged and the device-protected context still
     * returned.
     */
    public static Context migrateSharedPrefDataToDE(Context context, String sharedPrefName) {
        // After a successful move the preferences live only in deContext, so callers must read
        // them through the returned context.
        Context deContext = context.createDeviceProtectedStorageContext();
        // A source that does not exist also counts as success, so repeated calls do not log.
        if (!deContext.moveSharedPreferencesFrom(context, sharedPrefName)) {
            Logger.e(TAG, "failed to migrate shared pref:" + sharedPrefName);
        }
        return deContext;
    }
}
