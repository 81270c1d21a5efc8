package com.huawei.hms.network.networkkit.api;

import java.util.Locale;

/**
 * Language check of the push contents (VSimPushServiceImpl picks the Chinese or the other text).
 */
public final class PushLanguage {
    private PushLanguage() {
    }

    /**
     * @return true when the current language of the device is Chinese
     */
    public static boolean isChinese() {
        return "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }
}
