// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.db.entity.MatchCacheManager (vendor SDK, not served; the
// tree holds part of the SDK): cleans the engine-internal keys out of a parse result. The parse engine is not part of
// this build and its internal keys are unknown, so nothing is removed.
package cn.com.xy.sms.sdk.db.entity;

import org.json.JSONObject;

public final class MatchCacheManager {
    private MatchCacheManager() {
    }

    public static void removeUselessKey(JSONObject result) {
    }
}
