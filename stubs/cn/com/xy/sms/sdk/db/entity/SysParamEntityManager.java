// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.db.entity.SysParamEntityManager (vendor SDK, not served;
// the tree holds part of the SDK): the SDK\x27s stored system parameters, kept in the shared preferences file
// duoqu_sys_param.
package cn.com.xy.sms.sdk.db.entity;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.xy.sms.sdk.constant.Constant;

public final class SysParamEntityManager {
    private static final String PREFS = "duoqu_sys_param";

    private SysParamEntityManager() {
    }

    private static SharedPreferences prefs(Context context) {
        Context ctx = context != null ? context : Constant.getContext();
        return ctx == null ? null : ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getStringParam(Context context, String key) {
        SharedPreferences prefs = prefs(context);
        return prefs == null || key == null ? null : prefs.getString(key, null);
    }

    public static long getLongParam(String key, long defaultValue, Context context) {
        String value = getStringParam(context, key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static void setParam(String key, String value) {
        SharedPreferences prefs = prefs(null);
        if (prefs == null || key == null) {
            return;
        }
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
    }
}
