// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.net.NewXyHttpRunnable (vendor SDK, not served; the tree
// holds part of the SDK): holds the RSA private key of the gateway protocol. The SDK ships that key hidden; none is
// put here, so getRsaPrvKey answers null and RSA-protected requests fail.
package cn.com.xy.sms.sdk.net;

public final class NewXyHttpRunnable {
    private NewXyHttpRunnable() {
    }

    public static String getRsaPrvKey() {
        return null;
    }
}
