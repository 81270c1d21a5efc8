package com.huawei.hms.network.networkkit.api;

import org.json.JSONObject;

/**
 * Text of a gray-test local notification in one language: title getTitle(), content getContent() and button getButton().
 */
public class GrayNotifyText {
    private final String title;

    private final String content;

    private final String button;

    private GrayNotifyText(String title, String content, String button) {
        this.title = title;
        this.content = content;
        this.button = button;
    }

    /**
     * @param json the text object, may be null
     * @return the text, or null for a null object
     */
    public static GrayNotifyText fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new GrayNotifyText(json.optString("title"), json.optString("content"), json.optString("button"));
    }

    public String getButton() {
        return button;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
