/*
 * Holds shared analytics configuration in one static instance: enabled and started flags read and
 * written through synchronized accessors, a server config reference, and a key-to-parameter map
 * that parseParameters rebuilds from JSON.
 */
package com.huawei.hianalytics;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager2 {
    public static ConfigManager2 instance = new ConfigManager2();

    /**
     * Stays null until parseParameters completes once.
     */
    public ConcurrentHashMap<String, ConfigParameter> parameters = null;

    public volatile boolean enabled = false;

    public volatile boolean started = false;

    public ServerConfig serverConfig = null;

    public synchronized boolean isEnabled() {
        return this.enabled;
    }

    public synchronized boolean isStarted() {
        return this.started;
    }

    /**
     * Expects an object whose "parameters" array holds items with "groupId", "key" and "value"
     * strings; a later item with the same key overwrites the earlier one, and a missing field
     * throws before any assignment, so the previous map is kept.
     */
    public void parseParameters(String json) throws JSONException {
        JSONArray jsonArray = new JSONObject(json).getJSONArray("parameters");
        ConfigParameter[] parameterArray = new ConfigParameter[jsonArray.length()];
        ConcurrentHashMap<String, ConfigParameter> map = new ConcurrentHashMap<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            String groupId = item.getString("groupId");
            String key = item.getString("key");
            String value = item.getString("value");
            parameterArray[i] = new ConfigParameter(value, groupId);
            map.put(key, parameterArray[i]);
        }
        // The map is filled completely before this single assignment, so readers see either the
        // old map or the full new one.
        this.parameters = map;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public synchronized void setStarted(boolean started) {
        this.started = started;
    }
}
