// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.util.PopupUtil (vendor SDK, not served; the tree holds part
// of the SDK): whether a parsed message may show its card. The SDK's parse engine is not part of this build, so
// nothing is ever parsed and no card may pop up.
package cn.com.xy.sms.sdk.util;

import java.util.Map;

public final class PopupUtil {
    private PopupUtil() {
    }

    public static boolean isPopupAble(Map<String, Object> result, String titleNum) {
        return false;
    }
}
