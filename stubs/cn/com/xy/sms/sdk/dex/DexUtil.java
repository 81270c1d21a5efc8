// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.dex.DexUtil (vendor SDK, not served; the tree holds part of
// the SDK): calls into the SDK's downloadable parse engine (dex), which is not part of this build: update cycles fall
// back to the given default and parse helpers give no result.
package cn.com.xy.sms.sdk.dex;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public final class DexUtil {
    private DexUtil() {
    }

    public static long getUpdateCycleByType(int type, long defaultCycle) {
        return defaultCycle;
    }

    public static Map<String, Object> handerBubbleValueMap(Map<String, Object> result) {
        return null;
    }

    public static JSONObject handerBoxValueMap(Map<String, Object> valueMap) {
        return null;
    }

    public static JSONObject handerWatchValueMap(Map<String, Object> valueMap) {
        return null;
    }

    public static JSONArray parseMsgForCardArray(JSONObject bubbleResult, Map<String, String> params) {
        return null;
    }
}
