package com.huawei.hms.network.networkkit.api;

import org.json.JSONObject;

/**
 * Text of a gray-test local notification in one language: title d(), content c() and button b().
 */
public class bu0 {
    private final String title;

    private final String content;

    private final String button;

    private bu0(String title, String content, String button) {
        this.title = title;
        this.content = content;
        this.button = button;
    }

    /**
     * @param json the text object, may be null
     * @return the text, or null for a null object
     */
    public static bu0 a(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Missing fields become empty strings through optString, never null. Only a null object
        // gives a null text.
        return new bu0(json.optString("title"), json.optString("content"), json.optString("button"));
    }

    public String b() {
        return button;
    }

    public String c() {
        return content;
    }

    public String d() {
        return title;
    }
}
