// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.util.XyUtil (vendor SDK, not served; the tree holds part of
// the SDK): hands results to an SDK callback.
package cn.com.xy.sms.sdk.util;

import cn.com.xy.sms.util.SdkCallBack;

public final class XyUtil {
    private XyUtil() {
    }

    public static void doXycallBackResult(SdkCallBack callBack, Object... results) {
        if (callBack == null) {
            return;
        }
        try {
            callBack.execute(results);
        } catch (Throwable e) {
            // a failing callback must not break the SDK thread
        }
    }
}
