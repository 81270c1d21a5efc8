/*
 * Holds the position-cache settings (cache time and expiry threshold in seconds, plus a list of
 * MCC codes) as one lazily created instance that is loaded from VSimSpManager on first use.
 * getInstance builds the instance and restores it from the stored JSON. updateConfig applies new
 * JSON to the live instance and then saves the raw string. restore overwrites only the fields
 * whose keys are present, and store returns an empty string, so saving goes only through
 * updateConfig.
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
 * 位置缓存配置
 *
 */
@Data
public class PosCacheCfg implements Storable {
    private static final String TAG = "PosCacheCfg";

    /**
     * Null until the first getInstance call; it is only assigned inside that synchronized method.
     */
    private static PosCacheCfg INSTANCE = null;

    /**
     * 位置信息缓存时间：单位秒
     */
    private int posCacheTime = 300;

    /**
     * 地理位置过期时间，超过该时间重新查询：单位：秒
     */
    private int posCacheExpiredThreshold = 60;

    /**
     * 中国境内的MCC码
     */
    private ArrayList<String> positionArea = new ArrayList<String>() {{
        // These defaults stay in place until restore receives a non-empty positionArea array,
        // which replaces them all.
        add("454");
        add("455");
        add("460");
    }};

    private PosCacheCfg() {

    }

    public static synchronized PosCacheCfg getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PosCacheCfg();
            // Restoring inside the synchronized block means no caller gets the instance before the
            // stored values are applied; an empty stored value keeps the defaults.
            INSTANCE.restore(VSimSpManager.getInstance().getPosCacheCfg(""));
        }

        return INSTANCE;
    }

    /**
     * 更新本地参数
     * 参数示例：{"positionArea":["454","455","460"], "posCacheExpiredThreshold":60, "posCacheTime":300}
     */
    public void updateConfig(String posConfig) {
        LogX.i(TAG, "posConfig: " + posConfig);
        // The raw string is saved even if parsing fails part-way, so the next process start parses
        // the same text again.
        restore(posConfig);

        VSimSpManager.getInstance().setPosCacheCfg(posConfig);
    }

    @Override
    public String store() {
        // 不需要存储
        return "";
    }

    @Override
    public void restore(String config) {
        // Null or empty input keeps every current value.
        if (StringUtils.isEmpty(config)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(config);

            if (jsonObject.has("posCacheTime")) {
                // getInt throws JSONException for a non-numeric value, so fields parsed before
                // that failure keep their new values.
                posCacheTime = jsonObject.getInt("posCacheTime");
            }

            if (jsonObject.has("posCacheExpiredThreshold")) {
                posCacheExpiredThreshold = jsonObject.getInt("posCacheExpiredThreshold");
            }

            JSONArray jat = jsonObject.optJSONArray("positionArea");
            // An empty array counts the same as a missing key: {"positionArea":[]} leaves 454, 455
            // and 460 in place.
            if (jat != null && jat.length() > 0) {
                // The new list replaces the old one rather than merging with it.
                positionArea.clear();
                for (int i = 0; i < jat.length(); i++) {
                    positionArea.add(jat.getString(i));
                }
            }
        } catch (JSONException e) {
            LogX.e(TAG, "Restore to JSONObject failed for JSONException. ");
        }
    }
}
