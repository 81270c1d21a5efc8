package com.huawei.hms.network.networkkit.api;

import org.json.JSONObject;

/**
 * One content entry of a gray-test local notification: the Chinese text getChinese() and the text for other
 * languages getOther().
 */
public class GrayNotifyContent {
    private final GrayNotifyText chinese;

    private final GrayNotifyText other;

    private GrayNotifyContent(GrayNotifyText chinese, GrayNotifyText other) {
        this.chinese = chinese;
        this.other = other;
    }

    /**
     * @param json the content object, may be null
     * @return the content, or null for a null object
     */
    public static GrayNotifyContent fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new GrayNotifyContent(GrayNotifyText.fromJson(json.optJSONObject("zh")), GrayNotifyText.fromJson(json.optJSONObject("en")));
    }

    public GrayNotifyText getChinese() {
        return chinese;
    }

    public GrayNotifyText getOther() {
        return other;
    }
}
