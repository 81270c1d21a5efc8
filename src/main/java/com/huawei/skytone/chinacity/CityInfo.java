/*
 * Carries five string fields of a city, with plain setters and getters, and moves them into and
 * out of one JSON object. ChinaCityCacheData uses store and restore for each element. decodeList
 * builds a whole list from a JSON array response using the same keys. newCity makes an entry with
 * only the two names set, and isMatchCityName compares a given name with the three name fields.
 */
package com.huawei.skytone.chinacity;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市信息
 *
 */
public class CityInfo implements Storable {

    /**
     * 日志TAG
     */
    private static final String TAG = "CityInfo";

    /**
     * 城市代码
     */
    private String cityCode;

    /**
     * The Chinese name is compared case-sensitively in isMatchCityName, while the English and
     * pinyin names are compared ignoring case.
     */
    private String cnCityName;

    private String enCityName;

    private String pinyinCityName;

    private String cityAdcode;

    /**
     * 设置城市的代码
     *
     * @param cityAdcode 城市的代码
     */
    public void setCityAdcode(String cityAdcode) {
        this.cityAdcode = cityAdcode;
    }

    /**
     * 设置城市代码
     *
     * @param cityCode 城市代码
     */
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * 设置中文城市名称
     *
     * @param cnCityName 中文城市名称
     */
    public void setCnCityName(String cnCityName) {
        this.cnCityName = cnCityName;
    }

    /**
     * 设置英文城市名称
     *
     * @param enCityName 英文城市名称
     */
    public void setEnCityName(String enCityName) {
        this.enCityName = enCityName;
    }

    /**
     * 设置城市的拼音名称
     *
     * @param pinyinCityName 城市的拼音名称
     */
    public void setPinyinCityName(String pinyinCityName) {
        this.pinyinCityName = pinyinCityName;
    }

    /**
     * 获取城市代码
     *
     * @return 城市代码
     */
    public String getCityCode() {
        return cityCode;
    }

    /**
     * 获取中文城市名称
     *
     * @return 中文城市名称
     */
    public String getCnCityName() {
        return cnCityName;
    }

    /**
     * 获取英文城市名称
     *
     * @return 英文城市名称
     */
    public String getEnCityName() {
        return enCityName;
    }

    /**
     * 城市的拼音名称
     *
     * @return 拼音名称
     */
    public String getPinyinCityName() {
        return pinyinCityName;
    }

    /**
     * 获取城市的代码
     *
     * @return 城市的代码
     */
    public String getCityAdcode() {
        return cityAdcode;
    }

    @Override
    public String store() {
        JSONObject obj = new JSONObject();
        try {
            // store, restore and decodeList all use these keys; cityAdcode alone is written under
            // a different key, "adcode".
            obj.put("cityCode", cityCode);
            obj.put("cnCityName", cnCityName);
            obj.put("enCityName", enCityName);
            obj.put("pinyinCityName", pinyinCityName);
            obj.put("adcode", cityAdcode);
        } catch (JSONException e) {
            Logger.e(TAG, "Store CityInfo to JSONObject failed for JSONException.");
            Logger.d(TAG, "Details: " + e.getMessage());
            // On failure the caller gets null instead of JSON text.
            return null;
        }

        return obj.toString();
    }

    @Override
    public void restore(String storeString) {
        // An empty input returns at once and leaves every field unchanged.
        if (TextUtils.isEmpty(storeString)) {
            Logger.e(TAG, "Restore CityInfo failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject obj = new JSONObject(storeString);
            // optString gives an empty string for a missing key, so a restored field is "" rather
            // than null.
            cityCode = obj.optString("cityCode");
            cnCityName = obj.optString("cnCityName");
            enCityName = obj.optString("enCityName");
            pinyinCityName = obj.optString("pinyinCityName");
            cityAdcode = obj.optString("adcode");
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, and it does so before any
            // assignment, so a failed parse leaves all fields as they were.
            Logger.e(TAG, "Restore failed! For the JSONException.: ");
            Logger.d(TAG, "Details: " + e.getMessage());
        }

    }

    /**
     * 判断城市名称是否一致
     *
     * @param name 用于比较的城市名称
     * @return true表示是，否则表示否
     */
    public boolean isMatchCityName(String name) {
        // An empty name never matches, even against empty name fields.
        if (StringUtils.isEmpty(name)) {
            return false;
        }

        // For example, "beijing" matches a pinyin name of "Beijing", but a Chinese name must be
        // equal exactly.
        return name.equals(cnCityName) || name.equalsIgnoreCase(enCityName)
                || name.equalsIgnoreCase(pinyinCityName);
    }

    /**
     * 创建城市信息
     *
     * @param cnCityName 中文城市名称
     * @param enCityName 英文城市名称
     * @return 城市信息
     */
    public static CityInfo newCity(String cnCityName, String enCityName) {
        // The code, pinyin name and adcode stay null.
        CityInfo cityInfo = new CityInfo();
        cityInfo.setCnCityName(cnCityName);
        cityInfo.setEnCityName(enCityName);
        return cityInfo;
    }

    /**
     * 解析城市列表响应
     *
     * @param response 城市响应字符串
     * @return 城市列表
     * @throws VSimException 解析或者响应异常
     */
    public static List<CityInfo> decodeList(String response) throws VSimException {
        try {

            List<CityInfo> infoList = new ArrayList<>();
            // A response that is not a JSON array makes this throw, and the JSONException is
            // rethrown as VSimException with its message.
            JSONArray jsonArray = new JSONArray(response);
            for (int i = 0; i < jsonArray.length(); i++) {

                CityInfo cityInfo = new CityInfo();
                // getJSONObject throws if an element is not an object, which aborts the whole
                // list. Missing keys inside an object become empty strings.
                cityInfo.setCityCode(jsonArray.getJSONObject(i).optString("cityCode"));
                cityInfo.setCnCityName(jsonArray.getJSONObject(i).optString("cnCityName"));
                cityInfo.setEnCityName(jsonArray.getJSONObject(i).optString("enCityName"));
                cityInfo.setPinyinCityName(jsonArray.getJSONObject(i).optString("pinyinCityName"));
                cityInfo.setCityAdcode(jsonArray.getJSONObject(i).optString("adcode"));

                infoList.add(cityInfo);

            }

            // An empty array gives an empty list, not an exception.
            return infoList;
        } catch (JSONException e) {
            throw new VSimException("JSONException in parse get china city:" + e.getMessage());
        }

    }
}
