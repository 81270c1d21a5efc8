/*
 * Models a continent and the countries it covers, each with a primary MCC, extra MCCs, flag, icon
 * name and pinyin name. Two JSON shapes exist. decode and encode use the keys continent and
 * countries, with each country as a nested object. store and restore, from Storable, use
 * mContinent and mCountryList, with each country as a JSON string. Both shapes reuse
 * CountryInfo.store for the per-country fields, and getSubMccList serves both decode and
 * CountryInfo.restore. Reading one shape with the other's methods fails with a missing-key
 * JSONException.
 */
package com.huawei.skytone.support.data.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class Coverage implements Serializable, Storable {
    private static final long serialVersionUID = -4012563254831295369L;

    private static final String TAG = "Coverage";

    private String mContinent;

    /**
     * Starts as an empty list so restore can clear and refill it in place; the setters replace it
     * with the caller's list.
     */
    private List<CountryInfo> mCountryInfoList = new ArrayList<>();

    public Coverage() {
    }

    /**
     * The M-prefixed accessors and the plain ones below read and write the same two fields.
     */
    public void setMContinent(String mContinent) {
        this.mContinent = mContinent;
    }

    public void setMCountryInfoList(List<CountryInfo> mCountryInfoList) {
        this.mCountryInfoList = mCountryInfoList;
    }

    public String getMContinent() {
        return mContinent;
    }

    public List<CountryInfo> getMCountryInfoList() {
        return mCountryInfoList;
    }

    public String getContinent() {
        return mContinent;
    }

    public void setContinent(String continent) {
        this.mContinent = continent;
    }

    public List<CountryInfo> getCountryInfoList() {
        return mCountryInfoList;
    }

    public void setCountryInfoList(List<CountryInfo> countryInfoList) {
        this.mCountryInfoList = countryInfoList;
    }

    /**
     * 从json中解析CoverageInfoList信息
     *
     * @param coverageJsonString coverage json
     * @return CoverageInfoList
     * @throws JSONException json异常
     */
    public static Coverage decode(String coverageJsonString) throws JSONException {
        // Parses the text first, so malformed JSON throws before any Coverage is built.
        return decode(new JSONObject(coverageJsonString));
    }

    /**
     * 从json中解析CoverageInfoList信息
     *
     * @param coverageJsonObject coverage json
     * @return CoverageInfoList
     * @throws JSONException json异常
     */
    public static Coverage decode(JSONObject coverageJsonObject) throws JSONException {
        Coverage coverage = new Coverage();
        // getString and getJSONArray throw when continent or countries is missing, so a partial
        // document yields no Coverage at all.
        coverage.setContinent(coverageJsonObject.getString("continent"));

        JSONArray countriesInfoArray = coverageJsonObject.getJSONArray("countries");

        List<CountryInfo> countryInfoList = new ArrayList<>(8);

        int coverageInfoLength = countriesInfoArray.length();
        for (int index = 0; index < coverageInfoLength; index++) {
            JSONObject countryInfoJsonObject = countriesInfoArray.getJSONObject(index);
            // name, mcc, flag and iconName are required for each country. A missing subMcc gives
            // an empty list, and a missing countryNamePy becomes an empty string through
            // optString.
            CountryInfo countryInfo = new CountryInfo(countryInfoJsonObject.getString("name"),
                    countryInfoJsonObject.getString("mcc"), countryInfoJsonObject.getString("flag"),
                    countryInfoJsonObject.getString("iconName"), getSubMccList(countryInfoJsonObject.optJSONArray("subMcc")), countryInfoJsonObject.optString("countryNamePy"));
            countryInfoList.add(countryInfo);
        }
        coverage.setCountryInfoList(countryInfoList);

        return coverage;
    }

    /**
     * Returns a new list, never null. Null or empty input gives an empty list, empty strings are
     * skipped, and a JSONException keeps what was gathered before the bad element; e.g.
     * ["460","","461"] yields [460, 461].
     */
    private static List<String> getSubMccList(JSONArray subMccArray) {
        List<String> tempList = new ArrayList<>();
        if (null == subMccArray || subMccArray.length() <= 0) {
            return tempList;
        }

        try {
            for (int i = 0; i < subMccArray.length(); i++) {
                String subMcc = subMccArray.getString(i);
                if (!StringUtils.isEmpty(subMcc)) {
                    tempList.add(subMcc);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "getSubMccFormJson, json exception.");
        }

        return tempList;
    }

    /**
     * 将CoverageInfo的数据编码到json对象中
     *
     * @param cov 待编码的信息
     * @return json对象
     * @throws JSONException json异常
     */
    public static JSONObject encode(Coverage cov) throws JSONException {
        // Null input, or a coverage with no countries, produces null instead of a JSON object, so
        // callers must handle null.
        if (cov == null) {
            return null;
        }
        List<CountryInfo> mccList = cov.getCountryInfoList();
        if (mccList == null || mccList.isEmpty()) {
            Logger.e(TAG, "cov.getCountryMccs is null.");
            return null;
        }
        JSONObject covObj = new JSONObject();
        // JSONObject.put with a null value removes the key, so a null continent is left out of the
        // output.
        covObj.put("continent", cov.getContinent());
        JSONArray mJSONArray = new JSONArray();
        for (CountryInfo countryInfo : mccList) {
            // Each country's stored string is parsed back into an object, so the countries array
            // holds nested objects, which is what decode reads.
            String infoString = countryInfo.store();
            JSONObject obj = new JSONObject(infoString);
            mJSONArray.put(obj);
        }
        covObj.put("countries", mJSONArray);
        return covObj;
    }

    @Override
    public String store() {
        JSONObject mJSONObject = new JSONObject();
        try {
            mJSONObject.put("mContinent", mContinent);
            // The continent is already put, but an empty or null country list still makes the
            // whole result null.
            if (mCountryInfoList == null || mCountryInfoList.size() == 0) {
                return null;
            } else {
                JSONArray mJSONArray = new JSONArray();
                for (CountryInfo countryInfo : mCountryInfoList) {
                    String infoString = countryInfo.store();
                    // Unlike encode, countries are kept here as strings, which restore reads back
                    // with getString.
                    mJSONArray.put(infoString);
                }
                mJSONObject.put("mCountryList", mJSONArray);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException");
            Logger.d(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            return null;
        }
        return mJSONObject.toString();
    }

    @Override
    public void restore(String strJson) {
        // Null or empty input leaves the current continent and countries untouched.
        if (TextUtils.isEmpty(strJson)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        // The list is cleared before parsing, so a failure partway leaves only the countries
        // restored before the error, and mContinent may already hold the new value.
        mCountryInfoList.clear();
        JSONObject mJSONObject;
        try {
            mJSONObject = new JSONObject(strJson);
            mContinent = mJSONObject.getString("mContinent");
            JSONArray mJSONArray = mJSONObject.getJSONArray("mCountryList");
            for (int i = 0; i < mJSONArray.length(); i++) {
                // Each entry gets a fresh CountryInfo from the protected constructor and is filled
                // by its own restore. An entry that fails there is still added with whatever
                // fields it managed to set.
                CountryInfo countryInfo = new CountryInfo();
                String infoString = mJSONArray.getString(i);
                countryInfo.restore(infoString);
                mCountryInfoList.add(countryInfo);
            }
        } catch (JSONException e) {
            Logger.d(TAG, "Restore failed! For the JSONException: " + e.getMessage());
            Logger.e(TAG, "Restore failed! For the JSONException");
            return;
        }
    }

    @Keep
    public static class CountryInfo implements Serializable, Storable {
        private static final long serialVersionUID = -7685067096566140506L;
        private String name;
        private String mcc;
        private String flag;
        private String iconName;
        private List<String> subMcc;
        private String countryNamePy;

        /**
         * 设置现显示的国家的名称拼音
         *
         * @param countryNamePy 国家名称拼音
         */
        public void setCountryNamePy(String countryNamePy) {
            this.countryNamePy = countryNamePy;
        }

        /**
         * 获取现在的国家的名称拼音
         *
         * @return 国家名称拼音
         */
        public String getCountryNamePy() {
            return countryNamePy;
        }

        /**
         * Empty instance for restore to populate.
         */
        protected CountryInfo() {
        }

        /**
         * 非默认构造函数
         *
         * @param name          name
         * @param mcc           mcc
         * @param flag          flag
         * @param iconName      iconName
         * @param subMcc        subMcc
         * @param countryNamePy countryNamePy
         */
        public CountryInfo(String name, String mcc, String flag, String iconName, List<String> subMcc, String countryNamePy) {
            this.name = name;
            this.mcc = mcc;
            this.flag = flag;
            this.iconName = iconName;
            this.subMcc = subMcc;
            // A null pinyin name becomes an empty string here, though the setter stores null as
            // given.
            this.countryNamePy = countryNamePy == null ? "" : countryNamePy;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMcc(String mcc) {
            this.mcc = mcc;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public void setSubMcc(List<String> subMcc) {
            this.subMcc = subMcc;
        }

        public String getName() {
            return name;
        }

        public String getMcc() {
            return mcc;
        }

        public List<String> getSubMcc() {
            return subMcc;
        }

        public boolean isMccEmpty() {
            return StringUtils.isEmpty(mcc);
        }

        /**
         * 判断该国家的Mcc是否等于传入参数mcc
         *
         * @param mcc mcc
         * @return true or false
         */
        public boolean isEquals(String mcc) {
            // Returns false when either this country or the argument has no MCC; otherwise the
            // comparison is exact and case-sensitive.
            if (isMccEmpty()) {
                return false;
            }
            if (mcc == null) {
                return false;
            }
            return this.mcc.equals(mcc);
        }

        public String getFlag() {
            return flag;
        }

        public String getIconName() {
            return iconName;
        }

        @Override
        public String store() {
            JSONObject mJSONObject = new JSONObject();
            try {
                mJSONObject.put("name", name);
                mJSONObject.put("mcc", mcc);
                mJSONObject.put("flag", flag);
                mJSONObject.put("iconName", iconName);
                JSONArray subMccList = new JSONArray();
                // A null subMcc list is written as an empty array, so restore gets back an empty
                // list rather than null.
                if (subMcc != null) {
                    for (String itemSubMcc : subMcc) {
                        subMccList.put(itemSubMcc);
                    }
                }
                mJSONObject.put("subMcc",subMccList);
                mJSONObject.put("countryNamePy",countryNamePy);
            } catch (JSONException e) {
                Logger.e(TAG, "Store to JSONObject failed for JSONException.");
                return null;
            }
            return mJSONObject.toString();
        }

        @Override
        public void restore(String strJson) {
            if (TextUtils.isEmpty(strJson)) {
                Logger.e(TAG, "Restore failed! For the store string is null or empty!");
                return;
            }
            JSONObject mJSONObject;
            try {
                mJSONObject = new JSONObject(strJson);
                // Fields are assigned one at a time, so a missing key stops the restore midway:
                // earlier fields hold new values and later ones keep their old ones, and the error
                // is only logged. subMcc is the only optional key.
                name = mJSONObject.getString("name");
                mcc = mJSONObject.getString("mcc");
                flag = mJSONObject.getString("flag");
                iconName = mJSONObject.getString("iconName");
                subMcc = getSubMccList(mJSONObject.optJSONArray("subMcc"));
                countryNamePy = mJSONObject.getString("countryNamePy");
            } catch (JSONException e) {
                Logger.e(TAG, "Restore failed! For the JSONException.");
            }
        }

        public static long getSerialversionuid() {
            return serialVersionUID;
        }
    }
}
