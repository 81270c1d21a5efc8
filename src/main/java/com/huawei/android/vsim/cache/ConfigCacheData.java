/*
 * Holds the list of ConfigData for ConfigCache and converts it to and from a JSON array string for
 * persistence. store writes each entry's own stored string as one array element, and restore
 * rebuilds the entries from those elements in order.
 */
package com.huawei.android.vsim.cache;

import com.huawei.android.vsim.interfaces.model.ConfigData;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用于缓存配置信息
 *
 */
public class ConfigCacheData implements Serializable, Storable {
    private static final String TAG = "ConfigCacheData";
    private static final long serialVersionUID = 786571103067345208L;

    /**
     * Set to a non-null list by the constructor; the setter does not replace null with an empty
     * list.
     */
    private List<ConfigData> configDataList;

    public void setConfigDataList(List<ConfigData> configDataList) {
        this.configDataList = configDataList;
    }

    public List<ConfigData> getConfigDataList() {
        return configDataList;
    }

    public ConfigCacheData(List<ConfigData> dataList) {
        // A null or empty input becomes a fresh ArrayList, so store and restore can call methods
        // on the list without a null check.
        if (ArrayUtils.isEmpty(dataList)) {
            configDataList = new ArrayList<>();
        } else {
            configDataList = dataList;
        }
    }

    @Override
    public String store() {
        // Each element is the string returned by ConfigData.store, kept in list order.
        JSONArray jSONArray = new JSONArray();
        LogX.i(TAG, "store, configDataList size:" + configDataList.size());
        for (ConfigData data : configDataList) {
            jSONArray.put(data.store());
        }
        return jSONArray.toString();
    }

    @Override
    public void restore(String storeString) {
        // Clearing first means an empty or unparsable input leaves an empty list rather than old
        // data.
        configDataList.clear();
        LogX.d(TAG, "restore ");
        if (StringUtils.isEmpty(storeString)) {
            LogX.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONArray jSONArray = new JSONArray(storeString);
            for (int i = 0; i < jSONArray.length(); ++i) {
                ConfigData data = new ConfigData();
                data.restore(jSONArray.get(i).toString());
                configDataList.add(data);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed! For the JSONException: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
        LogX.i(TAG, "restore cities size:" + configDataList.size());
    }
}
