/*
 * Holds a version string and a list of weather icon entries, and converts them to and from a JSON
 * string for persistence. store writes dataVer and, only when the list is non-empty, a
 * weatherIconInfos array holding each entry's own stored form. restore reads the same keys back
 * and rebuilds each entry by calling restore on a fresh WeatherIconInfo. A round trip of an empty
 * list therefore drops the array key, and restore then leaves the current list as it is.
 */
package com.huawei.skytone.support.data.cache;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.support.data.model.WeatherIconInfo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缓存数据类
 */
public class LocalWeatherCacheData implements Serializable, Storable {

    private static final long serialVersionUID = -7938953219551235021L;

    private static final String TAG = "LocalWeatherCacheData";

    public static final String DEFAULT_SERVER_VER = "0";

    // 数据版本，查询时从Cloud取回并保存的版本
    private String dataVer;

    // 天气
    private ArrayList<WeatherIconInfo> weatherIconInfos;

    /**
     * 获取天气数据版本
     *
     * @return dataVer
     */
    public String getDataVer() {
        return dataVer;
    }

    /**
     * 获取天气列表信息
     *
     * @return weatherIconInfos
     */
    public ArrayList<WeatherIconInfo> getWeatherIconInfos() {
        // Never returns null; when the field is set, the list itself is returned, so changes made
        // by the caller reach this cache object.
        return weatherIconInfos == null ? new ArrayList<>() : weatherIconInfos;
    }

    /**
     * 构造函数
     *
     * @param weatherVer        天气信息版本
     * @param weatherIconInfos  天气信息对象列表
     */
    public LocalWeatherCacheData(String weatherVer, ArrayList<WeatherIconInfo> weatherIconInfos) {
        this.dataVer = weatherVer;
        // 保存返回的天气
        if (weatherIconInfos == null) {
            this.weatherIconInfos = new ArrayList<>();
        } else {
            // The caller's list is kept as is, not copied, so later changes to it show up here and
            // in store.
            this.weatherIconInfos = weatherIconInfos;
        }
    }

    /**
     * tostring
     *
     * @return tostring
     */
    @Override
    public String toString() {
        // Only the number of icon entries is printed, not their contents.
        return "LocalWeatherCacheData{" +
                "" + ", dataVer=" + dataVer
                + ", weatherIconInfos=" + ArrayUtils.size(weatherIconInfos)
                + "}";
    }

    /**
     * 将缓存数据的json序列。
     *
     * @return 如果序列化成功，返回json串，否则返回null
     */
    @Override
    public String store() {
        int count = 0;
        JSONObject json = new JSONObject();
        try {
            json.put("dataVer", dataVer);
            if ((weatherIconInfos != null) && (weatherIconInfos.size() > 0)) {
                JSONArray array = new JSONArray();
                for (WeatherIconInfo weatherIconInfo : weatherIconInfos) {
                    // count runs from 0 in step with the loop, so each entry goes to the next
                    // index, just as an append would.
                    array.put(count, weatherIconInfo.store());
                    count++;
                }
                json.put("weatherIconInfos", array);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            // A null result tells the caller that serialization failed, instead of handing back a
            // partial JSON string.
            return null;
        }
        return json.toString();
    }

    /**
     * 根据json对缓存数据数据进行反序列化
     *
     * @param storeString json串
     */
    @Override
    public void restore(String storeString) {
        if (TextUtils.isEmpty(storeString)) {
            Logger.e(TAG, "Restore LocalWeatherCacheData failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject json = new JSONObject(storeString);
            // getString throws JSONException when dataVer is absent, which ends the restore before
            // the list is touched.
            dataVer = json.getString("dataVer");

            if (json.has("weatherIconInfos")) {
                JSONArray weatherIconArray = json.getJSONArray("weatherIconInfos");
                int iconNum = weatherIconArray.length();
                // The list is replaced, not merged, and only when the key exists; if an element
                // fails to parse, the exception leaves this new list holding just the entries read
                // so far.
                weatherIconInfos = new ArrayList<>();

                for (int i = 0; i < iconNum; i++) {
                    WeatherIconInfo weatherIcon = new WeatherIconInfo();
                    weatherIcon.restore(weatherIconArray.getString(i));
                    weatherIconInfos.add(i, weatherIcon);
                }
            }
            Logger.i(TAG, "LocalWeatherCacheData restore:");
        } catch (JSONException e) {
            Logger.e(TAG, "LocalWeatherCacheData Restore failed! For the JSONException");
        }
    }
}
