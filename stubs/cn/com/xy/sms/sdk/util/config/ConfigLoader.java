// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.util.config.ConfigLoader (vendor SDK, not served; the tree
// holds part of the SDK): loads the SDK's built-in URL configuration into its parameters. No built-in configuration
// is shipped here, so a load reports error 1 and no URL is configured.
package cn.com.xy.sms.sdk.util.config;

public final class ConfigLoader {
    private static final ConfigLoader INSTANCE = new ConfigLoader();

    private int errorCode = -1;

    private ConfigLoader() {
    }

    public static ConfigLoader getInstance() {
        return INSTANCE;
    }

    public void load() {
        errorCode = 1;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
