/*
 * Keeps the settings for suppressing oscillation: a probe time in seconds, a minimum result count
 * and the MCC areas where the feature applies. It is one lazily created instance that restores
 * itself from VSimSpManager on first access. updateConfig parses new JSON into the live instance
 * and then saves the raw text. Only the keys present in the JSON change a field, and store returns
 * an empty string.
 */
package com.huawei.android.vsim.alert.model;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.util.ArrayList;

import lombok.Data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抑制震荡配置
 *
 */
@Data
public class SuppressConcussionConfig implements Storable {
    private static final String TAG = "SuppressConcussionConfig";

    private static SuppressConcussionConfig INSTANCE = null;

    /**
     * The default is the single MCC "455". A non-empty "enableArea" array in restore replaces it
     * completely.
     */
    private ArrayList<String> enableAreas = new ArrayList<String>() {{
        add("455");
    }};

    /**
     * 采样探测时间，单位：s 默认300s
     */
    private int probeTime = 300;

    /**
     * 最小有效结果数,小于该值认为未找到 默认300
     */
    private int minAccuracy = 300;

    private SuppressConcussionConfig() {
    }

    public static synchronized SuppressConcussionConfig getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SuppressConcussionConfig();
            // Applied under the class lock, so callers never see the instance before the stored
            // values are loaded.
            INSTANCE.restore(VSimSpManager.getInstance().getSuppressConcussion(""));
        }

        return INSTANCE;
    }

    /**
     * 更新本地参数
     */
    public void updateConfig(String suppressConfig) {
        // Logged at debug level, unlike the info-level log in the position-cache config.
        LogX.d(TAG, "suppressConfig: " + suppressConfig);
        restore(suppressConfig);

        // The text is saved even when restore hit a JSONException.
        VSimSpManager.getInstance().setSuppressConcussion(suppressConfig);
    }

    @Override
    public String store() {
        // Nothing is serialized from the fields; persistence happens only through updateConfig.
        return "";
    }

    @Override
    public void restore(String config) {
        if (StringUtils.isEmpty(config)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(config);

            if (jsonObject.has("probeTime")) {
                // A non-integer value throws here, leaving any earlier field already updated and
                // the later ones unchanged.
                probeTime = jsonObject.getInt("probeTime");
            }

            if (jsonObject.has("minAccuracy")) {
                minAccuracy = jsonObject.getInt("minAccuracy");
            }

            // The JSON key is singular "enableArea" while the field is enableAreas; the field name
            // is not used as the key.
            JSONArray jat = jsonObject.optJSONArray("enableArea");
            // An empty array leaves the current areas unchanged instead of clearing them.
            if (jat != null && jat.length() > 0) {
                enableAreas.clear();
                for (int i = 0; i < jat.length(); i++) {
                    enableAreas.add(jat.getString(i));
                }
            }
        } catch (JSONException e) {
            LogX.e(TAG, "Restore to JSONObject failed for JSONException. ");
        }
    }
}
