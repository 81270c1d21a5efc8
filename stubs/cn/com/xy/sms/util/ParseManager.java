// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.util.ParseManager (vendor SDK, not served; the tree holds part
// of the SDK): the entry of the SDK's message parse engine, which is not part of this build: no message is parsed
// (null), and online config values come from the stored SDK parameters.
package cn.com.xy.sms.util;

import android.content.Context;

import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;

import java.util.Map;

public final class ParseManager {
    private ParseManager() {
    }

    public static Map<String, Object> a(Context context, String phoneNumber, String serviceCenter, String smsBody,
        long smsTime, Map<String, String> params) {
        return null;
    }

    /**
     * Whether the engine classes the message as sent by an enterprise; without the engine none is.
     */
    public static boolean isEnterpriseSms(Context context, String phoneNumber, String smsBody,
        Map<String, String> params) {
        return false;
    }

    public static long getOnlineConfig(int key, long defaultValue) {
        return SysParamEntityManager.getLongParam("ONLINE_CONFIG_" + key, defaultValue, Constant.getContext());
    }
}
