/*
 * Serves server URLs looked up by key, backed by a JSON object read from the system parameters
 * under "url_config". On first use, and again after a config-change event, the JSON is loaded once
 * under a class lock. Each "%s" placeholder is then filled with a random server index and the
 * result is cached. A lookup returns the online config value for the key when one exists, falling
 * back to the cached entry. A listener registered when the class loads sets needsReload and
 * rebuilds the cache eagerly, so only one rebuild path runs at a time.
 */
package cn.com.xy.sms.sdk.net.util;

import android.text.TextUtils;
import android.util.Log;

import cn.com.xy.sms.base.bus.EventBus;
import cn.com.xy.sms.sdk.constant.Constant;
import cn.com.xy.sms.sdk.db.entity.OnlineConfigManager;
import cn.com.xy.sms.sdk.db.entity.SysParamEntityManager;
import cn.com.xy.sms.sdk.util.config.ConfigLoader;

import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class UrlConfigManager {
   
    /**
     * Name of the system parameter whose string value must be a JSON object mapping config keys to
     * URL templates.
     */
    private static final String URL_CONFIG_KEY = "url_config";
    /**
     * Stays null until a load succeeds. It is volatile so the unsynchronized first check in the
     * double-checked locking below sees a fully built object.
     */
    private static volatile JSONObject cachedConfig;
    /**
     * These public keys name entries in the JSON. WEB_SERVER_URL_HTTPS is also matched literally,
     * ignoring case, to choose the narrower random range.
     */
    public static final String CONFIG_WEB_SERVER_URL_HTTPS = "WEB_SERVER_URL_HTTPS";
    public static final String CONFIG_PREX_HTTPS = "PREX_HTTPS";
    public static final String CONFIG_REQ_BASE_HOST_TOKEN_URL_HTTPS = "REQ_BASE_HOST_TOKEN_URL_HTTPS";
    public static final String CONFIG_POPUP_SERVER_URL_HTTPS = "POPUP_SERVER_URL_HTTPS";
    public static final String CONFIG_PUBINFO_SERVER_URL_HTTPS = "PUBINFO_SERVER_URL_HTTPS";
    public static final String CONFIG_BIZPORT_DOWN_URL_HTTPS = "BIZPORT_DOWN_URL_HTTPS";
    public static final String CONFIG_WEB_SERVER_URL2_HTTPS = "WEB_SERVER_URL2_HTTPS";
    public static final String CONFIG_WEB_SERVER_URL_DISCOVER_HTTPS = "WEB_SERVER_URL_DISCOVER_HTTPS";
    public static final String CONFIG_WEB_SERVER_URL_FLIGHT_HTTPS = "WEB_SERVER_URL_FLIGHT_HTTPS";
    public static final String CONFIG_WEB_SERVER_URL_COMMING_MOVIE = "WEB_SERVER_URL_COMMING_MOVIE";
    public static final String CONFIG_PUBLIC_INFO_SERVER_URL_HTTPS = "PUBLIC_INFO_SERVER_URL_HTTPS";
    public static final String CONFIG_API_MAP_URL = "API_MAP_URL";
    public static final String CONFIG_PLACE_LIST_API_URL = "PLACE_LIST_API_URL";
    public static final String CONFIG_WEB_SERVER_URL_MOVIE_POSTERS = "WEB_SERVER_URL_MOVIE_POSTERS";
    /**
     * A placeholder in most URLs becomes an index from 1 to 10.
     */
    private static final int RANDOM_RANGE = 10;
    /**
     * A placeholder in WEB_SERVER_URL_HTTPS becomes an index of only 1 or 2.
     */
    private static final int SPECIAL_RANDOM_RANGE = 2;
    private static ConfigLoader configLoader = ConfigLoader.getInstance();
    static {
        // Registration happens in the static initializer, so reload events are heard only once
        // this class has been loaded.
        EventBus.getInstance().register("ON_ONLINE_CONFIG_CHANGE", new ConfigChangeListener());
    }
    
    /**
     * Starts true so the first lookup triggers a load. The listener sets it, and each load attempt
     * clears it in its finally block whether or not the load worked.
     */
    static volatile boolean needsReload = true;
    
    public static String getUrlConfig(String key) {
        // A null or empty key returns "" at once and does not trigger a load.
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        String defaultUrl = "";
        // Double-checked: the outer test avoids the lock on the common path, and the inner test
        // stops a second thread from reloading after the first has finished.
        if (cachedConfig == null || needsReload) {
            synchronized (UrlConfigManager.class) {
                if (cachedConfig == null || needsReload) {
                    try {
                        configLoader.load();
                        // Only error code 0 lets the JSON be read. On any other code the old
                        // cache, or null, stays in place.
                        int error = configLoader.getErrorCode();
                        if (0 == error) {
                            String json = SysParamEntityManager.getStringParam(Constant.getContext(), URL_CONFIG_KEY);
                            if (json != null) {
                                JSONObject rawConfig = new JSONObject(json);
                                Iterator<String> iter = rawConfig.keys();
                                while (iter.hasNext()) {
                                    String nextKey = iter.next();
                                    String configValue = rawConfig.getString(nextKey);
                                    // Only values containing "%s" are formatted. Other values are
                                    // put back unchanged.
                                    if (configValue.contains("%s")) {
                                        if ("WEB_SERVER_URL_HTTPS".equalsIgnoreCase(nextKey)) {
                                            // Math.random() is in [0,1), so random*2+1 is in [1,3)
                                            // and truncates to 1 or 2. For example, 0.73 gives
                                            // 2.46, which becomes "2".
                                            configValue = String.format(Locale.ENGLISH, configValue, String.valueOf((int) (Math.random() * SPECIAL_RANDOM_RANGE + 1)));
                                        } else {
                                            // Here random*10+1 is in [1,11). For example, 0.73
                                            // gives 8.3, which truncates to "8" and replaces the
                                            // "%s".
                                            configValue = String.format(Locale.ENGLISH, configValue, String.valueOf((int) (Math.random() * RANDOM_RANGE + 1)));
                                        }
                                    }
                                    rawConfig.put(nextKey, configValue);
                                }
                                // The new object is published only after every entry is formatted,
                                // so readers see either the old complete map or the new one.
                                cachedConfig = rawConfig;
                                Log.i("XIAOYUAN", "SafeCipherSuitesManager initUrlConfig done"); 
                            }
                        }
                    } catch (Throwable e) {
                        Log.e("XIAOYUAN", "LocalConfig initUrlConfig error:" + e); 
                    } finally {
                        // The flag is cleared even after an error. While cachedConfig is still
                        // null the next call retries anyway, but once a cache exists it is kept
                        // until the next change event.
                        needsReload = false;
                    }
                }
            }
        }

        // The online config wins when it has the key. Otherwise optString gives the cached entry,
        // or "" if the key is absent; an empty string is also the fallback if nothing was ever
        // loaded.
        String config = OnlineConfigManager.getString(key,
                cachedConfig != null ? cachedConfig.optString(key) : defaultUrl);
        return config ;
    }

    // Fills the %s placeholder of a url with a random server index
    private static String formatUrl(String key, String url) {
        return "WEB_SERVER_URL_HTTPS".equalsIgnoreCase(key)
                ? String.format(Locale.ENGLISH, url, String.valueOf((int) (Math.random() * SPECIAL_RANDOM_RANGE + 1)))
                : String.format(Locale.ENGLISH, url, String.valueOf((int) (Math.random() * RANDOM_RANGE + 1)));
    }

    /**
     * Does the same load as getUrlConfig but without a lookup, and uses early returns. The finally
     * block still runs on those returns, so needsReload is cleared on every path.
     */
    private static void initUrlConfig() {
        if (cachedConfig == null || needsReload) {
            synchronized (UrlConfigManager.class) {
                if (cachedConfig == null || needsReload) {
                    try {
                        configLoader.load();
                        int error = configLoader.getErrorCode();
                        if (0 != error) {
                            return;
                        }
                        String json = SysParamEntityManager.getStringParam(Constant.getContext(), URL_CONFIG_KEY);
                        if (json == null) {
                            return;
                        }
                        JSONObject rawConfig = new JSONObject(json);
                        Iterator<String> iter = rawConfig.keys();
                        while (iter.hasNext()) {
                            String nextKey = iter.next();
                            String configValue = rawConfig.getString(nextKey);
                            if (configValue.contains("%s")) {
                                configValue = formatUrl(nextKey, configValue);
                            }
                            rawConfig.put(nextKey, configValue);
                        }
                        cachedConfig = rawConfig;
                        Log.i("XIAOYUAN", "SafeCipherSuitesManager initUrlConfig done"); 
                    } catch (Throwable e) {
                        Log.e("XIAOYUAN", "LocalConfig initUrlConfig error:" + e); 
                    } finally {
                        needsReload = false;
                    }
                }
            }
        }
    }
    
   
    /**
     * Listens for "ON_ONLINE_CONFIG_CHANGE" and rebuilds the URL cache when the mask marks URL
     * config as changed.
     */
    static class ConfigChangeListener implements IEventListener {

        @Override
        public void onEvent(String aEventId, int aResultCode, String aMsg, Object paramObject) {
            // paramObject must be an Integer bit mask. A null value throws when it is unboxed.
            int mask = (Integer) paramObject;
            // Only events with bit 0x20000 set cause a reload. Events with other bits alone are
            // ignored.
            if ((mask & 0x20000) != 0) {
                needsReload = true;
                // Setting the flag first forces the locked reload, which runs on the event's
                // thread. Later lookups get the new values, with freshly drawn random indices.
                initUrlConfig();
                Log.i("XIAOYUAN", "SafeCipherSuitesManager reload done");
            }
        }

    }
}
