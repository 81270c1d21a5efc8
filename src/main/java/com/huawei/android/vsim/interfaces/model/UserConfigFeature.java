/*
 * One feature record, holding an id, a type, a name and two probability values kept as strings,
 * converted to and from a flat JSON string by store and restore. UserConfigExtension calls both
 * methods once for each element of its feature list.
 */
package com.huawei.android.vsim.interfaces.model;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户配置内容类
 *
 */
@Data
public class UserConfigFeature implements Storable {
    private static final String TAG = "UserConfigFeature";
    private int featureId;
    private int featureType;
    private String featureName;
    private String exitProbability;
    private String stayProbability;

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("featureID", featureId);
            jsonObject.put("featureType", featureType);
            jsonObject.put("featureName", featureName);
            jsonObject.put("exitProbability", exitProbability);
            // Putting a null String value removes that key instead of storing it, so restore later
            // reads a null name or probability back as "".
            jsonObject.put("stayProbability", stayProbability);
            return jsonObject.toString();
        } catch (JSONException exp) {
            LogX.e(TAG, "Store UserConfigFeature to JSONObject failed for JSONException.");
            LogX.d(TAG, "Details: " + exp.getMessage());
            // A null result makes UserConfigExtension.store leave this feature out of its array.
            return null;
        }
    }

    @Override
    public void restore(String store) {
        // With null or empty input the fields keep their values; a new instance stays at 0 for the
        // ids and null for the strings.
        if (TextUtils.isEmpty(store)) {
            LogX.e(TAG, "Restore UserConfigFeature failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(store);
            // Missing keys give 0 for the int fields and "" for the string fields rather than
            // throwing.
            featureId = jsonObject.optInt("featureID");
            featureType = jsonObject.optInt("featureType");
            featureName = jsonObject.optString("featureName");
            exitProbability = jsonObject.optString("exitProbability");
            stayProbability = jsonObject.optString("stayProbability");
        } catch (JSONException exp) {
            LogX.e(TAG, "Restore failed! For the JSONException.: ");
            LogX.d(TAG, "Details: " + exp.getMessage());
        }
    }
}
