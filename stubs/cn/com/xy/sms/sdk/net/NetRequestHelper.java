// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.net.NetRequestHelper (vendor SDK, not served; the tree
// holds part of the SDK): requests to the SDK service gateway, which is not rebuilt (see NetUtil): a request answers
// code -1 at once; refreshing the gateway configuration does nothing.
package cn.com.xy.sms.sdk.net;

import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

public final class NetRequestHelper {
    private NetRequestHelper() {
    }

    public static void refreshConfig(boolean force, SdkCallBack callBack) {
    }

    public static void postRequest(boolean isLogin, String api, String body, SdkCallBack callBack) {
        XyUtil.doXycallBackResult(callBack, -1, "network disabled");
    }
}
