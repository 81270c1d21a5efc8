package com.huawei.hms.network.networkkit.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Gray-test local notification policy carried by a push message body (VSimPushServiceImpl
 * handleLocalNotifyGrayTest): the contents getContents(), the deep link getDeepLink() and the picture url getPicUrl() shared by
 * every language.
 */
public class LocalNotifyGrayTestPolicy {
    private final ArrayList<GrayNotifyContent> contents = new ArrayList<>();

    private String deepLink;

    private String picUrl;

    private LocalNotifyGrayTestPolicy() {
    }

    /**
     * @param json the push message body, may be null
     * @return the policy, or null for a null body
     */
    public static LocalNotifyGrayTestPolicy fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        LocalNotifyGrayTestPolicy policy = new LocalNotifyGrayTestPolicy();
        policy.deepLink = json.optString("deepLink");
        policy.picUrl = json.optString("picUrl");
        JSONArray array = json.optJSONArray("contents");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                policy.contents.add(GrayNotifyContent.fromJson(array.optJSONObject(i)));
            }
        }
        return policy;
    }

    public ArrayList<GrayNotifyContent> getContents() {
        return contents;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
