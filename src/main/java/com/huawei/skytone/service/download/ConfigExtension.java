/*
 * Holds one fenceId. Gson persists it under the name fenceID, and store and restore persist it as
 * JSON such as {"fenceID":3}. isSame treats a non-positive id on either side as a match.
 */
package com.huawei.skytone.service.download;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.Data;

/**
 * @Description 配置压缩包扩展信息
 *
 */
@Data
@Keep
public class ConfigExtension implements Storable {
    private static final String TAG = "ConfigCompress";

    /**
     * Same key as the SerializedName on fenceId, so Gson output and store output use one field
     * name.
     */
    private static final String CONFIG_EXT_FENCE_ID_TAG = "fenceID";

    /**
     * 扩展信息, 子类型
     */
    @SerializedName("fenceID")
    private int fenceId;


    /**
     * 设置子业务信息
     *
     * @param fenceId 子业务信息
     */
    public void setFenceId(int fenceId) {
        this.fenceId = fenceId;
    }

    /**
     * 获取子业务信息
     *
     * @return 子业务信息
     */
    public int getFenceId() {
        return fenceId;
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CONFIG_EXT_FENCE_ID_TAG, fenceId);
        } catch (JSONException exception) {
            Logger.e(TAG, "ConfigExtension Store to JSONObject failed for JSONException.");
            // Callers get null, not a partial string, when the JSON put fails.
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void restore(String storeContent) {
        if (TextUtils.isEmpty(storeContent)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            // A null or empty string leaves the current fenceId unchanged.
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(storeContent);
            // optInt gives 0 when the key is missing, and isSame then treats that 0 as unset.
            fenceId = jsonObject.optInt(CONFIG_EXT_FENCE_ID_TAG);
        } catch (JSONException exception) {
            // Malformed JSON is logged, and fenceId keeps its previous value.
            Logger.e(TAG, "Restore failed! For the JSONException.: ");
            Logger.d(TAG, "Details: " + exception.getMessage());
        }
    }

    public String getTag() {
        // For example, fenceId 12 gives "12", and an unset id gives "0".
        return String.valueOf(fenceId);
    }

    public boolean isSame(ConfigExtension target) {
        if (target == null) {
            return false;
        }

        // 两个扩展属性有一个未设置默认认为是同一份扩展信息
        if (fenceId <= 0 || target.getFenceId() <= 0) {
            Logger.e(TAG, "fenceId or target fenceId is invaild!");
            return true;
        }

        if (fenceId == target.getFenceId()) {
            Logger.d(TAG, "fenceId equals");
            return true;
        }

        // Reached only with two positive, different ids, for example 3 against 5.
        return false;
    }
}
