/*
 * Holds a continent name and its list of countries, each with a name, MCC, flag and icon name,
 * built from JSON by the static decode methods. The String overload parses the text into a
 * JSONObject and delegates to the JSONObject overload. That overload reads the continent and the
 * countries array and creates one CountryInfo per array element, in array order. Both the outer
 * and the nested class are Serializable.
 */
package com.huawei.android.vsim.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coverage implements Serializable {
    private static final long serialVersionUID = 321569334484023483L;

    private String mContinent;
    private List<CountryInfo> mCountryInfoList;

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

    public static Coverage decode(String jsonString) throws JSONException {
        return decode(new JSONObject(jsonString));
    }

    /**
     * A missing key, at either the top level or in any single country entry, makes the getter
     * throw JSONException, so one bad entry fails the whole decode instead of being skipped. An
     * empty countries array gives an empty list, not null.
     */
    public static Coverage decode(JSONObject json) throws JSONException {
        Coverage coverage = new Coverage();
        coverage.setContinent(json.getString("continent"));
        JSONArray jsonArr = json.getJSONArray("countries");
        int unicomCount = jsonArr.length();
        // The capacity of 8 is only an initial sizing hint; the list grows past it for longer
        // arrays.
        List<CountryInfo> countryLst = new ArrayList<CountryInfo>(8);
        for (int i = 0; i < unicomCount; i++) {
            JSONObject obj = jsonArr.getJSONObject(i);
            countryLst.add(new CountryInfo(obj.getString("name"), obj.getString("mcc"), obj
                    .getString("flag"), obj.getString("iconName")));
        }
        coverage.setCountryInfoList(countryLst);
        return coverage;
    }

    /**
     * Value holder for one country entry; decode fills it through the four-argument constructor.
     */
    public static class CountryInfo implements Serializable {
        private static final long serialVersionUID = -7969099608286108358L;
        private String name;
        private String mcc;
        private String flag;
        private String iconName;

        /**
         * Leaves every field null; callers must fill the fields through the setters.
         */
        protected CountryInfo() {
        }

        public CountryInfo(String name, String mcc, String flag, String iconName) {
            this.name = name;
            this.mcc = mcc;
            this.flag = flag;
            this.iconName = iconName;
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

        public static long getSerialversionuid() {
            return serialVersionUID;
        }

        public String getName() {
            return name;
        }

        public String getMcc() {
            return mcc;
        }

        public String getFlag() {
            return flag;
        }

        public String getIconName() {
            return iconName;
        }
    }
}
