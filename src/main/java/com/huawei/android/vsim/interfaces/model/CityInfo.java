/*
 * Holds one city's code and its Chinese, English and pinyin names, and converts it to and from
 * JSON. store() and restore() round-trip a single city as a string through the Storable interface.
 * decodeList() builds a list of cities from a JSON array that uses the same four keys.
 * isMatchCityName() tests user input against the names. equals and hashCode compare all four
 * fields, so two cities with the same values act as the same key in hash-based collections.
 */
package com.huawei.android.vsim.interfaces.model;

import android.text.TextUtils;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.exception.VSimException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Storable city information: code and Chinese, English and pinyin names.
 */
public class CityInfo implements Storable {
    private static final String TAG = "CityInfo";

    private String cityCode;

    private String cnCityName;

    private String enCityName;

    private String pinyinCityName;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCnCityName(String cnCityName) {
        this.cnCityName = cnCityName;
    }

    public void setEnCityName(String enCityName) {
        this.enCityName = enCityName;
    }

    public void setPinyinCityName(String pinyinCityName) {
        this.pinyinCityName = pinyinCityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCnCityName() {
        return cnCityName;
    }

    public String getEnCityName() {
        return enCityName;
    }

    public String getPinyinCityName() {
        return pinyinCityName;
    }

    @Override
    public String store() {
        JSONObject cityInfo = new JSONObject();
        try {
            // Android's JSONObject.put with a null value removes the key, so a null field is left
            // out of the JSON. restore then reads it back as "", so a round trip turns null into
            // "".
            cityInfo.put("cityCode", cityCode);
            cityInfo.put("cnCityName", cnCityName);
            cityInfo.put("enCityName", enCityName);
            cityInfo.put("pinyinCityName", pinyinCityName);
        } catch (JSONException e) {
            LogX.e(TAG, "Store CityInfo to JSONObject failed for JSONException.");
            LogX.d(TAG, "Details: " + e.getMessage());
            // On failure the caller gets null instead of a partial string.
            return null;
        }
        return cityInfo.toString();
    }

    @Override
    public void restore(String str) {
        // Null or empty input leaves every field as it was.
        if (TextUtils.isEmpty(str)) {
            LogX.e(TAG, "Restore CityInfo failed! For the store string is null or empty!");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(str);
            // optString gives "" for a missing key, so restored fields are never null. A parse
            // error is thrown before any assignment, so the old values remain.
            cityCode = jsonObject.optString("cityCode");
            cnCityName = jsonObject.optString("cnCityName");
            enCityName = jsonObject.optString("enCityName");
            pinyinCityName = jsonObject.optString("pinyinCityName");
        } catch (JSONException e) {
            LogX.e(TAG, "Restore failed! For the JSONException.: ");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
    }

    /**
     * Matches the Chinese name exactly, or the English or pinyin name ignoring case.
     */
    public boolean isMatchCityName(String input) {
        // Case is ignored only for the English and pinyin names. With pinyinCityName "Beijing",
        // the input "beijing" matches, but the Chinese name must be equal character for character.
        return !StringUtils.isEmpty(input) &&
            (input.equals(cnCityName) || input.equalsIgnoreCase(enCityName)
                || input.equalsIgnoreCase(pinyinCityName));
    }

    /**
     * The code and pinyin fields stay null. decodeList sets "" for missing keys, so a city made
     * here never equals one built by decodeList.
     */
    public static CityInfo newCity(String cnName, String enName) {
        CityInfo city = new CityInfo();
        city.setCnCityName(cnName);
        city.setEnCityName(enName);

        return city;
    }

    public static List<CityInfo> decodeList(String cResp) throws VSimException {
        try {
            List<CityInfo> cityInfo = new ArrayList<CityInfo>();
            // If the array or any element fails to parse, the whole list is discarded and a
            // VSimException is thrown.
            JSONArray jsonArray = new JSONArray(cResp);
            for (int i = 0; i < jsonArray.length(); i++) {
                CityInfo city = new CityInfo();
                // optString returns "" for an absent key, so every decoded field is a non-null
                // string.
                city.setCityCode(jsonArray.getJSONObject(i).optString("cityCode"));
                city.setCnCityName(jsonArray.getJSONObject(i).optString("cnCityName"));
                city.setEnCityName(jsonArray.getJSONObject(i).optString("enCityName"));
                city.setPinyinCityName(jsonArray.getJSONObject(i).optString("pinyinCityName"));
                cityInfo.add(city);
            }
            return cityInfo;
        } catch (JSONException e) {
            throw new VSimException("JSONException in parse get china city:" + e.getMessage());
        }
    }

    // CHECK:OFF
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CityInfo)) {
            return false;
        }
        final CityInfo other = (CityInfo) o;
        // canEqual lets a subclass that overrides it refuse equality with a plain CityInfo, which
        // keeps equals symmetric.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        final Object thisCityCode = this.getCityCode();
        final Object otherCityCode = other.getCityCode();
        // Comparison is null-safe: two null codes are equal, but null and "" are not.
        if (thisCityCode == null ? otherCityCode != null : !thisCityCode.equals(otherCityCode)) {
            return false;
        }
        final Object thisCnCityName = this.getCnCityName();
        final Object otherCnCityName = other.getCnCityName();
        if (thisCnCityName == null ? otherCnCityName != null
                : !thisCnCityName.equals(otherCnCityName)) {
            return false;
        }
        final Object thisEnCityName = this.getEnCityName();
        final Object otherEnCityName = other.getEnCityName();
        if (thisEnCityName == null ? otherEnCityName != null
                : !thisEnCityName.equals(otherEnCityName)) {
            return false;
        }
        final Object thisPinyinCityName = this.getPinyinCityName();
        final Object otherPinyinCityName = other.getPinyinCityName();
        if (thisPinyinCityName == null ? otherPinyinCityName != null
                : !thisPinyinCityName.equals(otherPinyinCityName)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof CityInfo;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result * 59 plus its hash, with 43 standing in for null. With
        // all four fields null: 1*59+43=102, 102*59+43=6061, 6061*59+43=357642,
        // 357642*59+43=21100921.
        final int PRIME = 59;
        int result = 1;
        final Object cityCode = this.getCityCode();
        result = result * PRIME + (cityCode == null ? 43 : cityCode.hashCode());
        final Object cnCityName = this.getCnCityName();
        result = result * PRIME + (cnCityName == null ? 43 : cnCityName.hashCode());
        final Object enCityName = this.getEnCityName();
        result = result * PRIME + (enCityName == null ? 43 : enCityName.hashCode());
        final Object pinyinCityName = this.getPinyinCityName();
        result = result * PRIME + (pinyinCityName == null ? 43 : pinyinCityName.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Null fields print as the word null.
        return "CityInfo(cityCode=" + this.getCityCode() + ", cnCityName=" + this
            .getCnCityName() + ", enCityName=" + this.getEnCityName() + ", pinyinCityName=" + this
            .getPinyinCityName() + ")";
    }
    // CHECK:ON
}
