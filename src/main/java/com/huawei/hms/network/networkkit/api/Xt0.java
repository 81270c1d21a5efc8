package com.huawei.hms.network.networkkit.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Gray-test local notification policy carried by a push message body (VSimPushServiceImpl
 * handleLocalNotifyGrayTest): the contents c(), the deep link g() and the picture url i() shared by
 * every language.
 */
public class Xt0 {
    private final ArrayList<GrayNotifyContent> contents = new ArrayList<>();

    private String deepLink;

    private String picUrl;

    private Xt0() {
    }

    /**
     * @param json the push message body, may be null
     * @return the policy, or null for a null body
     */
    public static Xt0 a(JSONObject json) {
        if (json == null) {
            return null;
        }
        Xt0 policy = new Xt0();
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

    public ArrayList<GrayNotifyContent> c() {
        return contents;
    }

    public String g() {
        return deepLink;
    }

    public String i() {
        return picUrl;
    }
}
