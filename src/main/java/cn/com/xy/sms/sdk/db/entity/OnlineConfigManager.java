/*
 * Serves configuration values, stored under "keyValue" and keyed by key name, through a
 * read-through cache backed by `OnlineConfigDao`. The first lookup of a key loads it from the DAO,
 * and a key with no stored row is cached as a marker, so the typed getters return the caller's
 * default. `save` writes an array of rows to the DAO and then replaces the cached entries, posting
 * a change event for each key whose value changed. `init` posts the update runnable after a delay
 * worked out from the last saved update time plus the configured cycle.
 */
package cn.com.xy.sms.sdk.db.entity;

import android.os.Handler;
import android.text.TextUtils;

import cn.com.xy.sms.base.bus.EventBus;
import cn.com.xy.sms.base.scheduler.Schedulers;
import cn.com.xy.sms.base.scheduler.SilenceRunnable;
import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.dao.OnlineConfigDao;
import cn.com.xy.sms.sdk.event.OnlineConfigChangeEvent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineConfigManager {
    public static final String ONLINE_CONFIG_CYCLE = "ONLINE_CONFIG_CYCLE";
    public static final String ONLINE_CONFIG_DISABLED_DOWNLOAD_JAR = "ONLINE_CONFIG_DISABLED_DOWNLOAD_JAR";
    public static final String ONLINE_CONFIG_LOG_MENU = "ONLINE_CONFIG_LOG_MENU";
    public static final String ONLINE_CONFIG_LOG_PARSE = "ONLINE_CONFIG_LOG_PARSE";
    public static final String ONLINE_CONFIG_PAGE = "ONLINE_CONFIG_PAGE";
    public static final String ONLINE_CONFIG_POINT = "ONLINE_CONFIG_POINT";
    public static final String ONLINE_CONFIG_PUBINFO = "ONLINE_CONFIG_PUBINFO";
    public static final String ONLINE_CONFIG_RECOGNISE = "ONLINE_CONFIG_RECOGNISE";
    public static final String ONLINE_CONFIG_UPDATE_TIME = "ONLINE_CONFIG_UPDATE_TIME";
    private static final int STATE_END = 3;
    /**
     * `ConcurrentHashMap` rejects null values, which is why missing rows are cached as `EMPTYOBJ`.
     */
    private static Map<String, JSONObject> cache = new ConcurrentHashMap();
    static OnlineConfigDao configDao = new OnlineConfigDao();
    // Marker cached for keys that have no stored config.
    private static final JSONObject EMPTYOBJ = new JSONObject();
    private static Handler mHandler = new Handler(Schedulers.dispatcher());
    static SilenceRunnable updateRunnable = new OnlineConfigUpdateRunnable();

    private static JSONObject get(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (cache == null) {
            cache = new ConcurrentHashMap();
        }
        // Hits, and misses too, are cached until `insertOrUpdateCache` replaces the entry; the
        // check and the put are not atomic, so two threads may both load the same key.
        if (!cache.containsKey(str)) {
            JSONObject findById = configDao.findById(str);
            if (findById == null) {
                findById = EMPTYOBJ;
            }
            cache.put(str, findById);
            return findById;
        }
        return cache.get(str);
    }

    public static boolean getBoolean(String str, boolean z) {
        JSONObject jSONObject = get(str);
        // `JSONObject` does not override equals, so this is an identity check: only the marker
        // falls back, and a stored row without "keyValue" still falls back through optBoolean.
        return !EMPTYOBJ.equals(jSONObject) ? jSONObject.optBoolean("keyValue", z) : z;
    }

    public static long getExecuteDelay() {
        // Example: a last update at time T with the default cycle of 86400000 ms gives T +
        // 86400000 - now, floored at 0; with no saved time, T is 0 and the delay is 0.
        return Math.max((long) 0, ((SysParamEntityManager.getLongParam(ONLINE_CONFIG_UPDATE_TIME, 0L, Constant.getContext()) + getLong(ONLINE_CONFIG_CYCLE, 86400000L)) - System.currentTimeMillis()));
    }

    public static int getInt(String str, int i) {
        JSONObject jSONObject = get(str);
        return !EMPTYOBJ.equals(jSONObject) ? jSONObject.optInt("keyValue", i) : i;
    }

    public static long getLong(String str, long j) {
        JSONObject jSONObject = get(str);
        return (!EMPTYOBJ.equals(jSONObject) ? jSONObject.optLong("keyValue", j) : j);
    }

    public static String getString(String str, String str2) {
        JSONObject jSONObject = get(str);
        // Unlike the other getters, a stored row that lacks "keyValue" yields "" from optString
        // rather than `str2`.
        return !EMPTYOBJ.equals(jSONObject) ? jSONObject.optString("keyValue") : str2;
    }

    public static void init() {
        nextTime(updateRunnable, getExecuteDelay());
    }

    /**
     * Synchronized so that concurrent saves cannot interleave their read-compare-put steps.
     */
    private static synchronized void insertOrUpdateCache(JSONArray jSONArray) {
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            String optString = optJSONObject.optString("keyName");
            JSONObject jSONObject = cache.get(optString);
            // A key not yet cached compares against null, so any non-null new value posts an
            // event.
            Object opt = jSONObject != null ? jSONObject.opt("keyValue") : null;
            cache.put(optString, optJSONObject);
            // The comparison is by reference (!=), not by equals.
            if (opt != optJSONObject.opt("keyValue")) {
                EventBus.getInstance().post("ON_ONLINE_CONFIG_CHANGE", new OnlineConfigChangeEvent(optString));
            }
        }
    }

    static void nextTime(SilenceRunnable runnable, long delay) {
        if (runnable != null) {
            // Only for a positive delay are the runnable's count reset and its run-data key set to
            // ""; a zero delay posts it unchanged.
            if (delay > 0) {
                runnable.resetCount();
                runnable.saveRunDataKeyValid("");
            }
            mHandler.postDelayed(runnable, delay);
        }
    }

    static void save(JSONArray array) {
        if (array != null) {
            try {
                // The DAO is written first; if it throws, the cache and the events are skipped and
                // the Throwable is swallowed.
                configDao.insertOrUpdate(array);
                insertOrUpdateCache(array);
            } catch (Throwable th) {
            }
        }
    }

    static void saveExecuteTime(long time) {
        SysParamEntityManager.setParam(ONLINE_CONFIG_UPDATE_TIME, String.valueOf(time));
    }
}
