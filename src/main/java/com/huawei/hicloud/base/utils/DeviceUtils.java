/*
 * Classifies the device as phone, pad, PC or folding screen and answers layout questions built on
 * that type. Detection checks cast-screen state first, then a screen of at least PAD_MIN_SIZE
 * whose characteristics property is "tablet", then foldability, and falls back to phone.
 * isPadDevice stores the result in the shared static fields, so its first call fixes the type for
 * the rest of the process.
 */
package com.huawei.hicloud.base.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hicloud.base.log.Logger;

public class DeviceUtils {
    public static final int DEVICE_TYPE_FOLDING_SCREEN = 3;
    public static final int DEVICE_TYPE_PAD = 1;
    public static final int DEVICE_TYPE_PC = 2;
    public static final int DEVICE_TYPE_PHONE = 0;
    private static final int DEVICE_TYPE_UNKNOWN = -1;
    private static final int PAD_MIN_SIZE = 7;
    private static final String TAG = "DeviceUtils";
    private static boolean isInitDeviceType = false;
    private static int sDeviceType = -1;

    /**
     * The first call stores the type and sets isInitDeviceType. After that, both this method and
     * getDeviceType return the stored value without looking at the context.
     */
    public static boolean isPadDevice(@NonNull Context context) {
        boolean z = true;
        if (isInitDeviceType) {
            if (sDeviceType != 1) {
                z = false;
            }
            return z;
        }
        if (sDeviceType == -1) {
            sDeviceType = getDeviceType(context);
        }
        isInitDeviceType = true;
        if (sDeviceType != 1) {
            z = false;
        }
        return z;
    }

    /**
     * Until isPadDevice has run, each call detects the type again instead of reading sDeviceType.
     */
    public static int getDeviceType(@NonNull Context context) {
        if (isInitDeviceType) {
            return sDeviceType;
        }
        if (CastScreenUtil.isCastScreen()) {
            return 2;
        }
        if (isScreenSizeGreaterThanPadMinSize(context) && "tablet".equals(EmuiBuildVersion.getDeviceType())) {
            return 1;
        }
        if (FoldScreenUtil.isFoldable()) {
            return 3;
        }
        return 0;
    }

    /**
     * The result of comparing the activity's window mode with 102 is passed as
     * isInWindowAdditionalMode, and a true flag makes the result false.
     */
    public static boolean isPadFacade(@NonNull Activity activity) {
        return isPadFacade(ActivityWindowModeUtils.getActivityWindowMode(activity) == 102, activity);
    }

    public static boolean isPadFacade(boolean isInWindowAdditionalMode, @NonNull Context context) {
        return isPadDevice(context) && !isInWindowAdditionalMode;
    }

    private static boolean isScreenSizeGreaterThanPadMinSize(@NonNull Context context) {
        return ScreenUtils.calcScreenSize(context) >= 7.0;
    }

    public static boolean isFoldScreenExpansionState(@NonNull Context context) {
        return FoldScreenUtil.isFoldable() && FoldScreenUtil.isFoldableScreenExpand(context) && isScreenSizeGreaterThanPadMinSize(context);
    }

    /**
     * True only for an expanded foldable of at least PAD_MIN_SIZE whose activity is in neither
     * multi-window nor freeform mode. A null activity is logged and gives false.
     */
    public static boolean isAppFoldScreenExpand(@Nullable Activity activity) {
        if (activity == null) {
            Logger.e(TAG, "activity is null, app not FoldScreenExpand");
            return false;
        }
        boolean isFoldScreenExpand = isFoldScreenExpansionState(activity.getApplicationContext());
        boolean isInMultiWindowFreeForm = MultiWindowUtils.isInMultiWindowFreeform(activity);
        boolean isInMultiWindowMode = MultiWindowUtils.isInMultiWindowMode(activity);
        if (!isFoldScreenExpand || isInMultiWindowMode || isInMultiWindowFreeForm) {
            return false;
        }
        return true;
    }
}
