// Stand-in for the XY (Duoqu) SMS SDK's cn.com.xy.sms.sdk.util.ScrollData (vendor SDK, not served; the tree holds
// part of the SDK): per-message caches of movie and express results and the queues of keys being fetched.
package cn.com.xy.sms.sdk.util;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ScrollData {
    private static final Map<String, ScrollData> BY_MESSAGE = new HashMap<>();

    public final Map<String, JSONObject> expressInfoCache = new ConcurrentHashMap<>();

    public final Set<String> expressInfoQueue = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public final Map<String, JSONObject> movieMessageCache = new ConcurrentHashMap<>();

    public final Set<String> movieMessageQueue = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static synchronized ScrollData forMessage(String msgId) {
        ScrollData data = BY_MESSAGE.get(msgId);
        if (data == null) {
            data = new ScrollData();
            BY_MESSAGE.put(msgId, data);
        }
        return data;
    }
}
