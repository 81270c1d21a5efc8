// Stand-in for the HwID CloudAccount SDK's com.huawei.hwid.config.UrlConfig (account SDK, not served): server URL
// templates. The account server is not rebuilt and no address is configured, so every template is empty.
package com.huawei.hwid.config;

import android.content.Context;

public final class UrlConfig {
    private static final UrlConfig INSTANCE = new UrlConfig();

    private UrlConfig() {
    }

    public static UrlConfig getInstance() {
        return INSTANCE;
    }

    public String getUrlTemplate(Context context, int flag) {
        return "";
    }
}
