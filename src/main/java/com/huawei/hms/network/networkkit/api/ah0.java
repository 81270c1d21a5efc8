package com.huawei.hms.network.networkkit.api;

import java.util.Locale;

/**
 * Language check of the push contents (VSimPushServiceImpl picks the Chinese or the other text).
 */
public final class ah0 {
    private ah0() {
    }

    /**
     * @return true when the current language of the device is Chinese
     */
    public static boolean m() {
        // Only the language code is compared, so every Chinese region and script gives true.
        return "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }
}
