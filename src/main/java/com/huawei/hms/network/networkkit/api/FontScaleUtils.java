package com.huawei.hms.network.networkkit.api;

import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;

import com.huawei.skytone.widget.emui.FontScale;

/**
 * Font scale of the device: the scale the resources were loaded with and the scale the user set.
 */
public final class FontScaleUtils {
    private static final float DEFAULT_SCALE = 1.0f;

    private FontScaleUtils() {
    }

    /**
     * Whether a fixed font scale replaces the user's: only when one is given and the user's scale is above it.
     *
     * @param fontScale the fixed scale, null for none
     * @param context context
     * @return true when the fixed scale applies
     */
    public static boolean shouldUseFixedScale(FontScale fontScale, Context context) {
        if (fontScale == null || context == null) {
            return false;
        }
        return getUserFontScale(context) > fontScale.getScale();
    }

    /**
     * The scale the user set in the system settings; the configuration's when none is stored.
     *
     * @param context context
     * @return font scale
     */
    public static float getUserFontScale(Context context) {
        float configured = getConfigFontScale(context);
        if (context == null) {
            return configured;
        }
        return Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE, configured);
    }

    /**
     * The font scale of the context's configuration, which the text sizes in pixels already carry.
     *
     * @param context context
     * @return font scale
     */
    public static float getConfigFontScale(Context context) {
        if (context == null) {
            return DEFAULT_SCALE;
        }
        Configuration configuration = context.getResources().getConfiguration();
        if (configuration == null || configuration.fontScale <= 0) {
            return DEFAULT_SCALE;
        }
        return configuration.fontScale;
    }
}
