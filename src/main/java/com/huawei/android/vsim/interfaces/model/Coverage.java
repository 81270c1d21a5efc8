/*
 * Models one continent's coverage as a list of country entries, each with a name, mcc, flag, icon
 * name and a list of sub-MCCs, and converts it to and from JSON in two forms. decode and encode
 * use objects keyed "continent" and "countries", with each country as a nested object. store and
 * restore use "mContinent" and "mCountryList", with each country as the JSON text from
 * CountryInfo.store. CountryInfo and the outer class share the private getSubMccList helper, which
 * filters sub-MCC arrays the same way on both paths.
 */
package com.huawei.android.vsim.interfaces.model;

import android.text.TextUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import common.Storable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coverage implements Serializable, Storable {
    /**
     * One country entry; its store output uses the same keys that decode reads for a country,
     * which lets encode embed it directly.
     */
    public static class CountryInfo implements Serializable, Storable {
        private static final long serialVersionUID = -7685067096566140506L;

        private String name;

        private String mcc;

        private String flag;

        private String iconName;

        private List<String> subMcc;

        /**
         * No-arg constructor used by Coverage.restore, which then fills the fields through
         * restore.
         */
        protected CountryInfo() {
        }

        public CountryInfo(String name, String mcc, String flag, String iconName, List<String> subMcc) {
            this.name = name;
            this.mcc = mcc;
            this.flag = flag;
            this.iconName = iconName;
            this.subMcc = subMcc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setMcc(String mcc) {
            this.mcc = mcc;
        }

        public void setFlag(final String flag) {
            this.flag = flag;
        }

        public void setIconName(final String iconName) {
            this.iconName = iconName;
        }

        public void setSubMcc(final List<String> subMcc) {
            this.subMcc = subMcc;
        }

        public static long getSerialversionuid() {
            return serialVersionUID;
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
         * 比较mcc是否和目标mcc相同
         *
         * @param targetMcc
         *            目标mcc
         * @return true：相同；false：不同
         */
        public boolean isEquals(final String targetMcc) {
            // An empty or null own mcc gives false, as does a null target; otherwise this is an
            // exact, case-sensitive comparison, e.g. mcc "A" against "A" is true and against "a"
            // is false.
            if (isMccEmpty()) {
                return false;
            }

            if (targetMcc == null) {
                return false;
            }

            return mcc.equals(targetMcc);
        }

        public String getFlag() {
            return flag;
        }

        public String getIconName() {
            return iconName;
        }

        @Override
        public String store() {
            JSONObject json = new JSONObject();
            try {
                json.put("name", name);
                json.put("mcc", mcc);
                json.put("flag", flag);
                json.put("iconName", iconName);
                // subMcc is written as an array even when the list is null (then empty), so
                // restore and decode both find an array.
                JSONArray subMccJsonArray = new JSONArray();
                if (subMcc != null) {
                    for (String sub : subMcc) {
                        subMccJsonArray.put(sub);
                    }
                }
                json.put("subMcc", subMccJsonArray);
            } catch (JSONException e) {
                Logger.e(TAG, "Store to JSONObject failed for JSONException.");
                return null;
            }

            return json.toString();
        }

        /**
         * The four string fields use getString, so a missing key throws, leaves the later fields
         * unchanged and is only logged; a missing or non-array subMcc yields an empty list.
         */
        @Override
        public void restore(String obj) {
            if (TextUtils.isEmpty(obj)) {
                Logger.e(TAG, "Restore failed! For the store string is null or empty!");
                return;
            }
            try {
                JSONObject json = new JSONObject(obj);
                name = json.getString("name");
                mcc = json.getString("mcc");
                flag = json.getString("flag");
                iconName = json.getString("iconName");
                subMcc = getSubMccList(json.optJSONArray("subMcc"));
            } catch (JSONException e) {
                Logger.e(TAG, "Restore failed! For the JSONException.");
            }
        }
    }

    private static final String TAG = "Coverage";

    private static final long serialVersionUID = -4012563254831295369L;

    private String mContinent;

    /**
     * Starts as an empty list so restore can clear and refill it; setCountryInfoList can replace
     * it, including with null.
     */
    private List<CountryInfo> mCountryInfoList = new ArrayList<CountryInfo>();

    public String getContinent() {
        return mContinent;
    }

    public void setContinent(String mContinent) {
        this.mContinent = mContinent;
    }

    public List<CountryInfo> getCountryInfoList() {
        return mCountryInfoList;
    }

    public void setCountryInfoList(List<CountryInfo> mCountryInfoList) {
        this.mCountryInfoList = mCountryInfoList;
    }

    /**
     * Parses the text first; malformed text throws JSONException from the JSONObject constructor.
     */
    public static Coverage decode(final String info) throws JSONException {
        return decode(new JSONObject(info));
    }

    /**
     * continent and countries are required, as are name, mcc, flag and iconName in each country
     * object; any missing one throws and no Coverage is returned. subMcc is optional and becomes
     * an empty list when absent.
     */
    public static Coverage decode(final JSONObject info) throws JSONException {
        Coverage coverage = new Coverage();
        coverage.setContinent(info.getString("continent"));

        JSONArray couArr = info.getJSONArray("countries");
        List<CountryInfo> cis = new ArrayList<CountryInfo>(8);

        int size = couArr.length();
        JSONObject obj = null;
        for (int index = 0; index < size; ++index) {
            obj = couArr.getJSONObject(index);
            cis.add(new CountryInfo(obj.getString("name"), obj.getString("mcc"), obj.getString("flag"),
                obj.getString("iconName"), getSubMccList(obj.optJSONArray("subMcc"))));
        }
        coverage.setCountryInfoList(cis);

        return coverage;
    }

    /**
     * Returns a new list of the non-empty strings, e.g. ["a", "", "b"] gives ["a", "b"]; null or
     * empty input gives an empty list, and if reading an element throws, the strings gathered so
     * far are returned.
     */
    private static List<String> getSubMccList(final JSONArray subMccJsonArray) {
        List<String> subMccList = new ArrayList<String>();
        if (subMccJsonArray == null || (subMccJsonArray.length() <= 0)) {
            return subMccList;
        }

        try {
            for (int i = 0; i < subMccJsonArray.length(); i++) {
                String mcc = subMccJsonArray.getString(i);
                if (!StringUtils.isEmpty(mcc)) {
                    subMccList.add(mcc);
                }
            }
        } catch (JSONException e) {
            Logger.e(TAG, "getSubMccFormJson, json exception.");
        }

        return subMccList;
    }

    /**
     * 将Coverage对象转换成JsonObject
     *
     * @param cov
     *            Coverage对象
     * @return Json对象
     */
    public static JSONObject encode(final Coverage cov) throws JSONException {
        // Returns null both for a null coverage and for one with no countries, so the result
        // cannot tell the two apart. Each country's store text is parsed back into an object,
        // giving the key layout decode reads.
        if (cov == null) {
            return null;
        }

        List<CountryInfo> countryList = cov.getCountryInfoList();
        if (countryList == null || countryList.isEmpty()) {
            Logger.e(TAG, "cov.getCountryMccs is null.");
            return null;
        }

        JSONObject obj = new JSONObject();
        obj.put("continent", cov.getContinent());
        JSONArray countyArr = new JSONArray();
        for (CountryInfo x : countryList) {
            countyArr.put(new JSONObject(x.store()));
        }
        obj.put("countries", countyArr);

        return obj;
    }

    @Override
    public String store() {
        JSONObject json = new JSONObject();
        try {
            json.put("mContinent", mContinent);
            // The continent is put first, but a null or empty country list makes store return null
            // instead of a JSON string.
            if (mCountryInfoList == null || mCountryInfoList.size() == 0) {
                return null;
            }

            JSONArray jsonArray = new JSONArray();
            for (CountryInfo countryInfo : mCountryInfoList) {
                jsonArray.put(countryInfo.store());
            }
            json.put("mCountryList", jsonArray);
        } catch (JSONException e) {
            Logger.e(TAG, "Store to JSONObject failed for JSONException: " + e.getMessage());
            return null;
        }

        return json.toString();
    }

    @Override
    public void restore(String obj) {
        if (TextUtils.isEmpty(obj)) {
            Logger.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }
        // Cleared before parsing, so a failed parse leaves only the countries restored before the
        // error; empty input returns earlier and keeps the old list.
        mCountryInfoList.clear();
        try {
            JSONObject json = new JSONObject(obj);
            mContinent = json.getString("mContinent");
            JSONArray jsonArray = json.getJSONArray("mCountryList");
            for (int i = 0; i < jsonArray.length(); i++) {
                CountryInfo info = new CountryInfo();
                info.restore(jsonArray.getString(i));
                mCountryInfoList.add(info);
            }
        } catch (JSONException e) {
            Logger.e(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }
    }
}
