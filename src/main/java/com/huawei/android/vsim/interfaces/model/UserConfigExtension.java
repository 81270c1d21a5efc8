/*
 * Holds a fence id and its feature list, and persists them as a JSON string in which each feature
 * is itself stored as a string element of the "configFeatures" array. restore also fills
 * featuresWithFenceId, pairing each restored feature with the fence id; store does not write that
 * list. When timestamp is still 0, store stamps it with the current time before writing
 * "updateTime".
 */
package com.huawei.android.vsim.interfaces.model;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户配置扩展类
 *
 */
@Data
public class UserConfigExtension implements Storable {
    private static final String TAG = "UserConfigExtension";
    private int fenceId;
    private List<UserConfigFeature> features;

    /**
     * Filled only by restore, with one pair per restored feature; a newly built instance leaves it
     * empty.
     */
    private final List<UserConfigFeatureWithFenceId> featuresWithFenceId = new ArrayList<>(0);

    /**
     * 更新时间，存储时为0则取当前时间
     */
    private long timestamp = 0;

    @Override
    public String toString() {
        return "UserConfigExtension{fenceID=" + fenceId + ", features=" + features + ", timestamp=" + timestamp + "}";
    }

    @Override
    public String store() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fenceID", fenceId);
            JSONArray userConfigFeaturesJsonArray = new JSONArray();
            if (features != null) {
                for (UserConfigFeature feature : features) {
                    String feaString = feature.store();
                    // A feature whose store returns null or empty is left out, so a restore of
                    // this output can yield fewer features than were stored.
                    if (!StringUtils.isEmpty(feaString)) {
                        userConfigFeaturesJsonArray.put(feaString);
                    }
                }
            }
            jsonObject.put("configFeatures", userConfigFeaturesJsonArray);
            // Because store writes the stamp back into the field, later stores reuse it. For
            // example, a first store at 1000 ms sets timestamp to 1000, and a second store writes
            // 1000 again.
            if (timestamp == 0) {
                LogX.d(TAG, "set currentTime");
                timestamp = System.currentTimeMillis();
            }
            jsonObject.put("updateTime", timestamp);
        } catch (JSONException exp) {
            LogX.e(TAG, "Store UserConfigExtension to JSONObject failed for JSONException.");
            LogX.d(TAG, "Details: " + exp.getMessage());
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public void restore(String store) {
        if (TextUtils.isEmpty(store)) {
            LogX.e(TAG, "Restore UserConfigExtension failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(store);
            fenceId = jsonObject.optInt("fenceID");
            // getJSONArray throws when "configFeatures" is missing; control then jumps to the
            // catch with fenceId already set, while features and timestamp keep their earlier
            // values.
            JSONArray userConfigFeaturesJsonArray = jsonObject.getJSONArray("configFeatures");
            features = new ArrayList<>();
            if (userConfigFeaturesJsonArray != null) {
                for (int i = 0; i < userConfigFeaturesJsonArray.length(); i++) {
                    String userConfigFeatureJsonString = userConfigFeaturesJsonArray.getString(i);
                    UserConfigFeature userConfigFeature = new UserConfigFeature();
                    userConfigFeature.restore(userConfigFeatureJsonString);
                    features.add(userConfigFeature);
                    // Each pair uses the fenceId parsed above, so fenceId must be read before this
                    // loop runs.
                    featuresWithFenceId.add(new UserConfigFeatureWithFenceId(fenceId, userConfigFeature));
                }
            }
            // A missing "updateTime" gives 0, so the next store stamps the current time.
            timestamp = jsonObject.optLong("updateTime", 0);
        } catch (JSONException exp) {
            LogX.e(TAG, "Restore failed! For the JSONException.: ");
            LogX.d(TAG, "Details: " + exp.getMessage());
        }
    }
}
