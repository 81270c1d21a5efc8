/*
 * Holds one source text in a Chinese and an English version and persists it through Storable as a
 * JSON object keyed zh and en, which store writes and restore reads back.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据来源POJO
 */
public class DataFromInfo implements Serializable, Storable {
    private static final long serialVersionUID = -7359431967166538642L;

    private static final String TAG = "DataFromInfo";

    /**
     * 中文信息
     */
    private String langCnContent;

    /**
     * 英文信息
     */
    private String langEnContent;

    /**
     * get lang cn content
     * @return lang cn content
     */
    public String getLangCnContent() {
        return langCnContent;
    }

    /**
     * set lang cn content
     * @param langCnContent lang cn content
     */
    public void setLangCnContent(String langCnContent) {
        this.langCnContent = langCnContent;
    }

    /**
     * get lang en content
     * @return lang en content
     */
    public String getLangEnContent() {
        return langEnContent;
    }

    /**
     * set lang en content
     * @param langEnContent lang en content
     */
    public void setLangEnContent(String langEnContent) {
        this.langEnContent = langEnContent;
    }

    @Override
    public String store() {
        // A null field is dropped from the output, because JSONObject.put removes the key for a
        // null value.
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("zh", langCnContent);
            mJSONObject.put("en", langEnContent);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException. ");
            return null;
        }
        return mJSONObject.toString();
    }

    @Override
    public void restore(String strJson) {
        // Null or empty input leaves both fields unchanged.
        if (TextUtils.isEmpty(strJson)) {
            Logger.e(TAG, "Restore DataFromInfo failed! For the store string is null or empty!");
            return;
        }

        JSONObject mJSONObject;
        try {
            mJSONObject = new JSONObject(strJson);
            // Both keys are required. If zh is read but en is missing, langCnContent is already
            // updated while langEnContent keeps its old value, and the failure is only logged.
            langCnContent = mJSONObject.getString("zh");
            langEnContent = mJSONObject.getString("en");
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException. ");
        }
    }
}
