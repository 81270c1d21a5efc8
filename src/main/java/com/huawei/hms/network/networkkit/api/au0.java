package com.huawei.hms.network.networkkit.api;

import org.json.JSONObject;

/**
 * One content entry of a gray-test local notification: the Chinese text c() and the text for other
 * languages d().
 */
public class au0 {
    private final bu0 chinese;

    private final bu0 other;

    private au0(bu0 chinese, bu0 other) {
        this.chinese = chinese;
        this.other = other;
    }

    /**
     * @param json the content object, may be null
     * @return the content, or null for a null object
     */
    public static au0 a(JSONObject json) {
        if (json == null) {
            return null;
        }
        // Only the "zh" and "en" keys are read. If either is missing, that text is null, so c() or
        // d() may return null.
        return new au0(bu0.a(json.optJSONObject("zh")), bu0.a(json.optJSONObject("en")));
    }

    public bu0 c() {
        return chinese;
    }

    public bu0 d() {
        return other;
    }
}
