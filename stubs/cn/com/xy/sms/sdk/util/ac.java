// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.util.ac (vendor SDK, not served; the tree holds part of the
// SDK): (obfuscated name) ends one parse run of the SDK's parse engine, which is not part of this build.
package cn.com.xy.sms.sdk.util;

public final class ac {
    private ac() {
    }

    public static void a() {
    }
}
