// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.net.NetUtil (vendor SDK, not served; the tree holds part of
// the SDK): network gates and service requests of the SDK. The SDK\x27s network features (enhance mode) are off in
// this build and its service gateway is not rebuilt: requests answer code -1 at once. checkAccessNetWork reads the
// real connectivity.
package cn.com.xy.sms.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.util.XyUtil;
import cn.com.xy.sms.util.SdkCallBack;

import java.util.Map;

public final class NetUtil {
    private NetUtil() {
    }

    public static boolean isEnhance() {
        return false;
    }

    /** Whether a network is connected; type 2 also accepts mobile data, other types only Wi-Fi. */
    public static boolean checkAccessNetWork(int type) {
        Context context = Constant.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        return type == 2 || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void requestNewTokenIfNeed(SdkCallBack callBack) {
        XyUtil.doXycallBackResult(callBack, -1, "network disabled");
    }

    public static void executeServiceHttpRequest(String api, String body, Map<String, String> ext,
        SdkCallBack callBack) {
        XyUtil.doXycallBackResult(callBack, -1, "network disabled");
    }
}
