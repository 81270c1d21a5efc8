package com.huawei.skytone.framework.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * Device Encrypt Utils
 *
 */
public class DEUtils {

    /**
     * log tag
     */
    private static final String TAG = "ContentValues";

    /**
     * migrate shared pref data to DE partition
     *
     * @param context context
     * @param sharedPrefName shared pref name
     * @return context
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Context migrateSharedPrefDataToDE(Context context,
                                                    String sharedPrefName) {
        // Before N there is no device-protected storage, so the context passed in is returned
        // unchanged.
        if (SysUtils.isNOrLater()) {
            // in N device
            Context deContext = context.createDeviceProtectedStorageContext();
            // A failed move is only logged; the DE context is still returned, and it may not hold
            // the old preferences.
            if (!deContext.moveSharedPreferencesFrom(context, sharedPrefName)) {
                Logger.e(TAG, "failed to migrate shared pref:" + sharedPrefName);
            }
            Logger.i(TAG, "in N, migrate ok");
            return deContext;
        }
        return context;
    }

    /**
     * get context for DE
     *
     * @param context context
     * @return context or de context
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Context getContextForDE(Context context) {
        // On N+ the returned context reads from device-protected storage, which is available
        // before the user first unlocks the device.
        if (SysUtils.isNOrLater()) {
            // in N device
            Context deContext = context.createDeviceProtectedStorageContext();
            Logger.i(TAG, "in N, DE context ok");
            return deContext;
        }
        return context;
    }
}
