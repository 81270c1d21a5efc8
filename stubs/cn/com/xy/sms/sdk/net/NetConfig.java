// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.net.NetConfig (vendor SDK, not served; the tree holds part
// of the SDK): the base URL of the SDK service gateway, taken from the URL configuration.
package cn.com.xy.sms.sdk.net;

import cn.com.xy.sms.sdk.net.util.UrlConfigManager;

public final class NetConfig {
    private NetConfig() {
    }

    public static String getBaseUrl() {
        return UrlConfigManager.getUrlConfig(UrlConfigManager.CONFIG_WEB_SERVER_URL_HTTPS);
    }
}
