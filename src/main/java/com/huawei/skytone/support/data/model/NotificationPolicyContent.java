/*
 * Holds one notification content entry: a list of mcc strings plus a Chinese and an English text
 * block, each a NotificationPolicyContentWithLang. decode builds it from server JSON, where "mccs"
 * is required and "zh_CN" and "en_US" are optional. store and restore use a different key set
 * ("content_cn", "content_en", "mccs"), so the two formats are not interchangeable.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息内容.
 */
public class NotificationPolicyContent implements Serializable, Storable {
    private static final long serialVersionUID = 3442208311070815292L;

    private static final String TAG = "NotificationPolicyContent";

    /**
     * Final and returned as the live list by getMccList, so callers that add to the returned list
     * change this object.
     */
    private final ArrayList<String> mccList = new ArrayList<>();

    public ArrayList<String> getMccList() { return mccList; }

    /**
     * 中文内容。
     */
    private NotificationPolicyContentWithLang contentCN;

    public NotificationPolicyContentWithLang getContentCN() {
        return contentCN;
    }

    /**
     * 英文内容。
     */
    private NotificationPolicyContentWithLang contentEN;

    public NotificationPolicyContentWithLang getContentEN() {
        return contentEN;
    }

    /**
     * 解析内容.
     */
    public static NotificationPolicyContent decode(String data) throws JSONException {
        JSONObject dataObj;
        // An empty or null string is rejected with a JSONException, which
        // NotificationPolicy.decode turns into a null policy.
        if(TextUtils.isEmpty(data))
            throw new JSONException("period is null");
        else
            dataObj = new JSONObject(data);
        NotificationPolicyContent content = new NotificationPolicyContent();
        content.mccList.clear();
        // getJSONArray throws when "mccs" is absent or not an array, so every decoded entry has a
        // list, possibly empty.
        JSONArray mccArray = dataObj.getJSONArray("mccs");
        for(int i = 0, len = mccArray.length(); i < len; i++)
            content.mccList.add(mccArray.getString(i));
        // optString returns "" for a missing key, which the language decode turns into null, so
        // either language may be null after decoding.
        content.contentCN = NotificationPolicyContentWithLang.decode(dataObj.optString("zh_CN"));
        content.contentEN = NotificationPolicyContentWithLang.decode(dataObj.optString("en_US"));

        return content;
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            if(contentCN != null)
                jsonObject.put("content_cn", contentCN.store());
            if(contentEN != null)
                jsonObject.put("content_en", contentEN.store());
            // mccs is always written, even as an empty array, while a null language block is left
            // out.
            jsonObject.put("mccs",new JSONArray(mccList));
        } catch (JSONException e) {
            Logger.e(TAG, "NotificationPolicyContent Store to JSONObject failed for JSONException: ");
            jsonObject = null;
        }
        return jsonObject == null ? null : jsonObject.toString();
    }

    @Override
    public void restore(String store) {
        if(TextUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore NotificationPolicyContent failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(store);
            // Elements are appended to the existing list without clearing it, so restoring twice
            // into the same instance repeats the mcc entries.
            if(jsonObject.has("mccs")) {
                JSONArray mccArray = jsonObject.getJSONArray("mccs");
                for(int i = 0, len = mccArray.length(); i < len; i++)
                    this.mccList.add(mccArray.getString(i));
            }
            // Each language object is created only when its key is present, so a missing block
            // stays null, as it does after decode.
            if(jsonObject.has("content_cn")) {
                this.contentCN = new NotificationPolicyContentWithLang();
                this.contentCN.restore(jsonObject.getString("content_cn"));
            }
            if(jsonObject.has("content_en")) {
                this.contentEN = new NotificationPolicyContentWithLang();
                this.contentEN.restore(jsonObject.getString("content_en"));
            }
        }  catch (JSONException e) {
            Logger.e(TAG, "Restore " + this.getClass().getSimpleName()
                    + " failed! For the JSONException");
            Logger.d(TAG, "Restore " + this.getClass().getSimpleName()
                    + " failed! For the JSONException: " + e.getMessage());
        }
    }
}
