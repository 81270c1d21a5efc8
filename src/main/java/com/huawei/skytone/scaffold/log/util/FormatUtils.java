package com.huawei.skytone.scaffold.log.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Formatting helpers for translated log records.
 */
public final class FormatUtils {
    private static final int INDENT = 2;

    private FormatUtils() {
    }

    /**
     * The json text indented for reading; the text unchanged when it is not json.
     */
    public static String formatJson(String json) {
        // Null gives an empty string, never null.
        if (json == null) {
            return "";
        }
        String text = json.trim();
        try {
            // Only text that starts with a brace or bracket is parsed. Any other text, or json
            // that fails to parse, comes back untrimmed, as given.
            if (text.startsWith("{")) {
                return new JSONObject(text).toString(INDENT);
            }
            if (text.startsWith("[")) {
                return new JSONArray(text).toString(INDENT);
            }
        } catch (JSONException e) {
            return json;
        }
        return json;
    }
}
