/*
 * Holds a fence ID and turns it into a JSON string, and back, under the key "fenceID" through the
 * Storable store/restore pair. isSame compares two extensions and treats a non-positive ID on
 * either side as a match. getTag gives the ID as text.
 */
package com.huawei.skytone.model.downloader;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.Data;

/**
 * OldTaskLoadInfo 的dataExt属性，记录FenceID等信息
 *
 */
@Keep
@Data
public class ConfigExtension implements Storable {

    private static final String TAG = "ConfigCompress";

    @JSONField(name = "fenceID")
    private int fenceId;

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            // This key must equal the one read in restore and named in the JSONField annotation,
            // or a stored ID reads back as 0.
            jsonObject.put("fenceID", fenceId);
        } catch (JSONException e) {
            Logger.e(TAG, "ConfigExtension Store to JSONObject failed for JSONException.");
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void restore(String input) {
        if (TextUtils.isEmpty(input)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(input);
            // optInt yields 0 when the key is absent or not numeric, so fenceId becomes 0 instead
            // of an exception being thrown.
            fenceId = jsonObject.optInt("fenceID");
        } catch (JSONException exp) {
            Logger.e(TAG, "Restore failed! For the JSONException.: ");
            Logger.d(TAG, "Details: " + exp.getMessage());
        }
    }

    public String getTag() {
        return String.valueOf(fenceId);
    }

    public boolean isSame(ConfigExtension target) {
        if (target != null) {
            // An ID of 0 or less on either side counts as the same, so 0 versus 7 returns true.
            // Only a null target or two different positive IDs return false.
            if (fenceId <= 0 || target.getFenceId() <= 0) {
                Logger.e(TAG, "fenceId or target fenceId is invaild!");
                return true;
            } else {
                if (fenceId == target.getFenceId()) {
                    Logger.d(TAG, "fenceId equals");
                    return true;
                }
            }
        }
        return false;
    }
}
