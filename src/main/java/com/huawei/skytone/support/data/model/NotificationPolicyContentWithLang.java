/*
 * Holds the title, subtitle and click action text for one language, built from server JSON by
 * decode or from its own stored JSON by restore; store writes the same three keys that restore
 * reads.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息内容. (按中文 和 英文 分.)
 */
public class NotificationPolicyContentWithLang implements Serializable, Storable {
    private static final long serialVersionUID = -846295275096735107L;

    private static final String TAG = "NotificationPolicyContentWithLang";

    /**
     * 标题.
     */
    String title;

    public String getTitle() {
        return title;
    }

    /**
     * 副标题.
     */
    String subTitle;

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * 单击响应动作.
     */
    String behavior;

    public String getBehavior() {
        return behavior;
    }

    /**
     * 解析内容.
     */
    public static NotificationPolicyContentWithLang decode(String data) throws JSONException {
        // Unlike NotificationPolicyContent.decode, an empty input yields null rather than an
        // exception, which is how an absent language block ends up null.
        if(TextUtils.isEmpty(data))
            return null;
        JSONObject jsonObject = new JSONObject(data);
        NotificationPolicyContentWithLang result = new NotificationPolicyContentWithLang();
        // title and subTitle are required and throw when missing; behavior falls back to an empty
        // string.
        result.title = jsonObject.getString("title");
        result.subTitle = jsonObject.getString("subTitle");
        result.behavior = jsonObject.optString("behavior");
        return result;
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            // put drops a null field, and restore then throws at that missing title or subTitle
            // key and only logs it.
            jsonObject.put("title", this.title);
            jsonObject.put("subTitle", this.subTitle);
            jsonObject.put("behavior", this.behavior);
        } catch (JSONException e) {
            Logger.e(TAG, "NotificationPolicyContentWithLang Store to JSONObject failed for JSONException: ");
            jsonObject = null;
        }
        return jsonObject == null ? null : jsonObject.toString();
    }

    @Override
    public void restore(String store) {
        if(TextUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore NotificationPolicyContentWithLang failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(store);
            // Same required and optional keys as decode; a failure after title is read leaves
            // title updated and the other fields as they were.
            this.title = jsonObject.getString("title");
            this.subTitle = jsonObject.getString("subTitle");
            this.behavior = jsonObject.optString("behavior");
        }  catch (JSONException e) {
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName()
                    + " failed! For the JSONException");
            Logger.d(TAG, "Restore " + this.getClass().getSimpleName()
                    + " failed! For the JSONException: " + e.getMessage());
        }
    }
}
