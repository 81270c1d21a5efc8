// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.util.DuoquUtils (vendor SDK, not served; the tree holds
// part of the SDK): the host-app action hooks (extension values, logging). No host hooks are registered here: no
// extension value, and logs go to the debug log.
package cn.com.xy.sms.sdk.util;

import android.util.Log;

import org.json.JSONObject;

import java.util.Map;

public final class DuoquUtils {
    private static final SdkDoAction ACTION = new SdkDoAction();

    private DuoquUtils() {
    }

    public static SdkDoAction getSdkDoAction() {
        return ACTION;
    }

    public static class SdkDoAction {
        public JSONObject getExtendValue(int type, JSONObject extend) {
            return null;
        }

        public void logInfo(String tag, String eventId, Map<String, Object> data) {
            Log.d("XIAOYUAN", tag + " " + eventId + " " + data);
        }
    }
}
