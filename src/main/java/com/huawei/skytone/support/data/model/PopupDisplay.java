/*
 * Carries one popup text in Chinese and English and maps it to and from a JSON object keyed zh_CN
 * and en_US. decode, store and restore all use the same two keys, so a string from store can be
 * read back by restore.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Store the popup display info .
 */
public class PopupDisplay implements Serializable, Storable {
    private static final long serialVersionUID = 5358731995847910904L;
    private static final String TAG = "PopupDisplay";

    /**
     * Chinese content
     */
    private String langCnContent;

    /**
     * English content
     */
    private String langEnContent;

    public String getLangCnContent() {
        return langCnContent;
    }

    public void setLangCnContent(String langCnContent) {
        this.langCnContent = langCnContent;
    }

    public String getLangEnContent() {
        return langEnContent;
    }

    public void setLangEnContent(String langEnContent) {
        this.langEnContent = langEnContent;
    }

    /**
     * Decode the PopupDisplay from the json object
     *
     * @param json the json object to be decoded
     * @return PopupDisplay
     */
    public static PopupDisplay decode(JSONObject json) throws JSONException {
        PopupDisplay display = new PopupDisplay();

        // Both keys are required: getString throws JSONException when either is missing, so decode
        // never returns a half-filled display.
        display.langCnContent = json.getString("zh_CN");
        display.langEnContent = json.getString("en_US");

        return display;
    }

    @Override
    public String store() {
        JSONObject object = new JSONObject();

        try {
            object.put("zh_CN", this.langCnContent);
            object.put("en_US", this.langEnContent);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException. ");
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            // Returns null on failure rather than a partial string.
            return null;
        }

        return object.toString();
    }

    @Override
    public void restore(String store) {
        // Null or empty input keeps both current values.
        if (TextUtils.isEmpty(store)) {
            Logger.e(TAG, "Restore " + TAG + " failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject object = new JSONObject(store);
            // If zh_CN parses but en_US is missing, langCnContent is already updated while
            // langEnContent keeps its old value, and the exception is only logged.
            this.langCnContent = object.getString("zh_CN");
            this.langEnContent = object.getString("en_US");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException. ");
            Logger.d(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }
}
