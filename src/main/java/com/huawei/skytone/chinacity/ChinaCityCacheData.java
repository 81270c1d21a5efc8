/*
 * Holds a list of CityInfo entries and converts it to a JSON array string and back through the
 * Storable store and restore calls. store asks each CityInfo for its own JSON text and puts that
 * text into the array. restore empties the list and rebuilds it by passing each array element to a
 * new CityInfo. Both methods work on the one list object that the constructor creates or keeps.
 */
package com.huawei.skytone.chinacity;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 中国城市缓存数据
 */
public class ChinaCityCacheData implements Serializable, Storable {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 8905507590002800782L;

    /**
     * 日志TAG
     */
    private static final String TAG = "ChinaCityCacheData";

    /**
     * 中国城市信息列表
     */
    private final List<CityInfo> cityList;

    /**
     * 构造函数，创建实例
     *
     * @param cityList 中国城市信息列表
     */
    public ChinaCityCacheData(List<CityInfo> cityList) {
        // A null or empty list is replaced by a new ArrayList, so cityList is never null. A
        // non-empty list is kept by reference, so restore later clears and refills the caller's
        // own list.
        if (ArrayUtils.isEmpty(cityList)) {
            this.cityList = new ArrayList<>();
        } else {
            this.cityList = cityList;
        }
    }

    /**
     * 获取中国城市信息列表
     *
     * @return 城市信息列表
     */
    public List<CityInfo> getCityList() {
        return cityList;
    }

    @Override
    public String store() {
        JSONArray jsonArray = new JSONArray();
        Logger.i(TAG, "store, cityList size:" + cityList.size());
        for (CityInfo cityInfo : cityList) {
            // Each element is the city's JSON text stored as a string, so the output is an array
            // of strings rather than an array of nested objects.
            jsonArray.put(cityInfo.store());
        }
        return jsonArray.toString();
    }

    @Override
    public void restore(String storeString) {
        // Clearing first makes restore replace the content instead of appending to it. An empty
        // input therefore leaves the list empty.
        cityList.clear();

        Logger.d(TAG, "restore ");
        if (StringUtils.isEmpty(storeString)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(storeString);
            for (int i = 0; i < jsonArray.length(); i++) {
                CityInfo cityInfo = new CityInfo();
                // toString accepts both the string elements that store writes and a nested JSON
                // object.
                cityInfo.restore(jsonArray.get(i).toString());
                cityList.add(cityInfo);
            }
        } catch (JSONException e) {
            // Cities read before the failing element stay in the list.
            Logger.e(TAG, "Restore failed! For the JSONException: ");
            Logger.d(TAG, "Details: " + e.getMessage());
        }
        Logger.i(TAG, "restore cities size:" + cityList.size());

    }

}
