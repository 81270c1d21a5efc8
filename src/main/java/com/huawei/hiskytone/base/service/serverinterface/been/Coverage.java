/*
 * Holds one continent and its list of covered countries, built from server JSON or from a stored
 * string, and answers whether a mobile country code falls inside that coverage. The decode methods
 * fill a new Coverage from a JSON object; decodeZh also fills each country's English name by
 * matching it against a second, English-language list. The encode and store methods write two
 * different JSON layouts, and restore reads either one back. The static helpers walk an array of
 * Coverage objects through isMccInCoverage and CountryInfo.isMccMatch to give a yes/no answer or a
 * three-way CoverageState.
 */
package com.huawei.hiskytone.base.service.serverinterface.been;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hicloud.base.utils.ArrayUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coverage implements Serializable, Storable {

    private static final String TAG = "Coverage";

    private static final long serialVersionUID = 321569334484023483L;

    private String continent;    // <大洲>
    /**
     * Final, so its reference never changes: setters and restore only clear and refill it, and
     * getCountryInfoList hands out this live list, not a copy.
     */
    private final List<CountryInfo> countryInfoList = new ArrayList<>();  // <国家信息列表>

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getContinent() {
        return continent;
    }

    public List<CountryInfo> getCountryInfoList() {
        return countryInfoList;
    }

    /**
     * A null argument is ignored and leaves the current entries in place; otherwise the entries
     * are copied into the existing list, so later changes to the argument list do not reach this
     * object.
     */
    public void setCountryInfoList(List<CountryInfo> countryInfoList) {
        if (null != countryInfoList) {
            this.countryInfoList.clear();
            this.countryInfoList.addAll(countryInfoList);
        }
    }

    /**
     * 云端大洲
     *
     * @param str json字符串
     * @return 覆盖信息
     * @throws JSONException 解析异常
     */
    public static Coverage decode(String str) throws JSONException {
        // Any malformed text or missing required key surfaces as a JSONException from this
        // overload or the one it delegates to.
        return decode(new JSONObject(str));
    }

    /**
     * 国家中文解析
     *
     * @param jsObj 覆盖信息
     * @return 覆盖信息
     * @throws JSONException
     */
    public static Coverage decode(JSONObject jsObj) throws JSONException {

        Coverage coverage = new Coverage();

        // getString and getJSONArray throw JSONException when "continent" or "countries" is
        // missing, so the whole decode fails rather than returning a partial object.
        coverage.setContinent(jsObj.getString("continent"));

        JSONArray coverages = jsObj.getJSONArray("countries");
        List<String> continentList;
        JSONArray items;

        for (int pos = 0, count = coverages.length(); pos < count; pos++) {
            JSONObject freekbpSkuObj = coverages.getJSONObject(pos);
            // A fresh list is created for every country so that no two CountryInfo objects share
            // the sub-code list the constructor keeps.
            continentList = new ArrayList<>();
            items = freekbpSkuObj.optJSONArray("subMcc");
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    continentList.add(items.getString(i));
                }
            }
            // name, mcc, flag and iconName are required and throw when absent, while optString
            // turns a missing countryNamePy into an empty string; the English name is always an
            // empty string on this path.
            CountryInfo countryInfo = new CountryInfo(freekbpSkuObj.getString("name"),
                    freekbpSkuObj.getString("mcc"), freekbpSkuObj.getString("flag"),
                    freekbpSkuObj.getString("iconName"), continentList, freekbpSkuObj.optString("countryNamePy"), "");
            coverage.countryInfoList.add(countryInfo);
        }

        return coverage;
    }

    /**
     * 根据覆盖国家的英文列表，解析出覆盖国家的中文名列表
     *
     * @param cnObj  中文云端列表
     * @param enList 英文列表
     * @return 覆盖信息
     * @throws JSONException
     */
    public static Coverage decodeZh(JSONObject cnObj, JSONArray enList) throws JSONException {

        // Same parsing as decode, except that each country's English name is looked up in enList;
        // a country with no English match gets a null English name.
        Coverage coverage = new Coverage();

        // 解析中文云端获取的列表
        coverage.setContinent(cnObj.getString("continent"));

        JSONArray coverages = cnObj.getJSONArray("countries");
        List<String> continentList;
        JSONArray items;

        for (int pos = 0, count = coverages.length(); pos < count; pos++) {
            JSONObject countryObj = coverages.getJSONObject(pos);
            if (countryObj == null) {
                Logger.e(TAG, "countryObj is null.");
                continue;
            }

            continentList = new ArrayList<>();
            items = countryObj.optJSONArray("subMcc");
            if (items != null && items.length() > 0) {
                for (int i = 0; i < items.length(); i++) {
                    continentList.add(items.getString(i));
                }
            }

            // 从英文列表中匹配英文名称
            String countryName = insertEnName(countryObj, enList);

            CountryInfo countryInfo = new CountryInfo(countryObj.getString("name"),
                    countryObj.getString("mcc"), countryObj.getString("flag"),
                    countryObj.getString("iconName"), continentList,
                    countryObj.optString("countryNamePy"), countryName);

            coverage.countryInfoList.add(countryInfo);

        }
        return coverage;
    }

    /**
     * Writes the "continent"/"countries" layout with each country as a nested JSON object,
     * skipping null countries and any whose store() returns an empty result; returns null if
     * building the JSON throws.
     */
    public String encode() {
        JSONObject coverageJsonObj = new JSONObject();
        try {
            coverageJsonObj.put("continent", continent);
            JSONArray countriesJsonAry = new JSONArray();
            for (CountryInfo countryInfo : countryInfoList) {
                if (countryInfo == null) {
                    continue;
                }
                String str = countryInfo.store();
                if (StringUtils.isEmpty(str)) {
                    Logger.i(TAG, "store is null");
                    continue;
                }
                countriesJsonAry.put(new JSONObject(str));
            }
            coverageJsonObj.put("countries", countriesJsonAry);
        } catch (JSONException exp) {
            Logger.e(TAG, "encode data failed");
            return null;
        }

        return coverageJsonObj.toString();
    }

    @Override
    public String store() {
        JSONObject json = new JSONObject();
        try {
            json.put("mContinent", continent);
            JSONArray jsonArray = new JSONArray();
            for (CountryInfo countryInfo : countryInfoList) {
                jsonArray.put(countryInfo.store());
            }
            json.put("mCountryList", jsonArray);
        } catch (JSONException e) {
            Logger.e(TAG, "Store list failed");
            return null;
        }
        return json.toString();
    }

    @Override
    public void restore(String resource) {
        // An empty or null input returns before the list is cleared, so the current contents
        // survive.
        if (TextUtils.isEmpty(resource)) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName()
                    + " failed! For the store string is null or empty!");
            return;
        }
        // Cleared before parsing, so a parse failure leaves the list empty or holding only the
        // countries read before the error.
        countryInfoList.clear();
        JSONObject json;
        try {
            json = new JSONObject(resource);
            continent = json.optString("mContinent");
            JSONArray arr = json.optJSONArray("mCountryList");

            // Keys from the encode layout override those from the store layout when both are
            // present; for example, input holding "countries" uses that array even if
            // "mCountryList" is also there.
            if (json.has("continent")) {
                continent = json.optString("continent");
            }
            if (json.has("countries")) {
                arr = json.optJSONArray("countries");
            }
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) {
                    CountryInfo countryInfo = new CountryInfo();
                    // Each element is read with getString and handed to CountryInfo.restore, which
                    // parses it as a JSON object.
                    countryInfo.restore(arr.getString(i));
                    countryInfoList.add(countryInfo);
                }
            }
        } catch (JSONException ex) {
            Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed!");
        }

    }

    /**
     * 获取国家信息
     *
     * @param mcc mmc
     * @return 国家
     */
    public String[] pickMatchCountryInfo(String mcc) {
        // Only the first country whose main mcc matches decides the result; later matches are
        // never looked at.
        for (CountryInfo countryInfo : getCountryInfoList()) {
            if (countryInfo.isMccMatch(mcc)) {
                Logger.i(TAG, "countryInfo.getIconName" + countryInfo.getIconName());
                if (countryInfo.isIconNameEmpty()) {
                    // A matching country with a blank icon name yields an empty array, the same as
                    // no match at all.
                    return new String[0];
                }
                // For example an icon name "A|B" gives {"A", "B"}, and "A" gives {"A"}.
                return countryInfo.splitCountryArray();
            }
        }
        return new String[0];
    }

    /**
     * 判断国家信息
     *
     * @param mccCode mcc
     * @return true 覆盖，false 未覆盖
     */
    public boolean isMccInCoverage(String mccCode) {
        // An empty country list is treated as not covered without any matching being tried.
        if (ArrayUtils.isEmpty(countryInfoList)) {
            Logger.e(TAG, "cov.getCountryMccs is null.");
            return false;
        }

        for (CountryInfo countryInfo : countryInfoList) {
            if (countryInfo == null) {
                continue;
            }
            // Only each country's main mcc is compared; entries in subMccList take no part in this
            // check.
            if (countryInfo.isMccMatch(mccCode)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断国家
     *
     * @param mccCode   国家mcc
     * @param coverages 要判断的国家集合
     * @return true 覆盖，false 未覆盖
     */
    public static boolean isMccInCoverage(String mccCode, Coverage[] coverages) {
        // A null array or an empty code returns false before any Coverage is consulted.
        if (coverages == null) {
            Logger.e(TAG, "isMccInCoverage erro: coverage is null");
            return false;
        }

        if (TextUtils.isEmpty(mccCode)) {
            Logger.e(TAG, "mcc is empty!");
            return false;
        }

        // Returns true as soon as any one Coverage contains the code; the order of the array does
        // not change the answer.
        for (Coverage coverage : coverages) {
            if (coverage.isMccInCoverage(mccCode)) {
                return true;
            }
        }

        Logger.i(TAG, "isInCoverage fail.");
        return false;
    }

    public enum CoverageState {
        // 未知
        UNKNOWN,
        // 覆盖
        IN_SERVICE,
        // 为覆盖
        OUT_OF_SERVICE
    }

    /**
     * 获取国家覆盖情况.
     * <功能详细描述>
     *
     * @param mcc       mcc
     * @param coverages 要判断的国家集合
     * @return 国家覆盖情况
     */
    public static CoverageState getVSimCoverageState(String mcc, Coverage[] coverages) {
        // UNKNOWN means too little input to decide, as opposed to OUT_OF_SERVICE, which means
        // every supplied Coverage was checked and none matched. For example mcc "460" against
        // coverages where no country has mcc "460" gives OUT_OF_SERVICE, while an empty mcc gives
        // UNKNOWN whatever the array holds.
        if (TextUtils.isEmpty(mcc)) {
            Logger.i(TAG, "getVSimCoverageState mcc is empty, unknown");
            return CoverageState.UNKNOWN;
        }

        if (ArrayUtils.isEmpty(coverages)) {
            Logger.i(TAG, "getVSimCoverageState coverages is empty, unknown");
            return CoverageState.UNKNOWN;
        }

        if (isMccInCoverage(mcc, coverages)) {
            Logger.i(TAG, "getVSimCoverageState coverages is in Coverages");
            return CoverageState.IN_SERVICE;
        } else {
            Logger.i(TAG, "getVSimCoverageState coverages is out of Coverages");
            return CoverageState.OUT_OF_SERVICE;
        }
    }

    /**
     * Scans every entry of enList, and every country inside each entry's "countries" array, for a
     * country with the same mcc and the same subMcc codes, and returns that country's "name". For
     * example a Chinese entry with mcc "460" and subMcc ["455"] matches an English entry with mcc
     * "460" and subMcc ["455"], but not one with subMcc ["455", "456"]. It returns null when
     * enList is null or nothing matches.
     */
    private static String insertEnName(JSONObject cnObj, JSONArray enList) {
        try {
            String cnMcc = cnObj.getString("mcc");
            JSONArray items = cnObj.optJSONArray("subMcc");
            if (enList != null) {
                int length = enList.length();
                for (int i = 0; i < length; i++) {
                    JSONObject countries = enList.getJSONObject(i);
                    if (countries == null) {
                        continue;
                    }
                    // getJSONArray throws when an entry has no "countries" key, and the catch
                    // below then ends the whole search with null instead of moving on to the next
                    // entry.
                    JSONArray coins = countries.getJSONArray("countries");
                    if (coins != null && coins.length() != 0) {

                        for (int j = 0, count = coins.length(); j < count; j++) {
                            JSONObject obj = coins.getJSONObject(j);
                            if (obj == null) {
                                Logger.e(TAG, "obj is null.");
                                continue;
                            }

                            String enMcc = obj.getString("mcc");
                            JSONArray subMcc = obj.optJSONArray("subMcc");

                            if (cnMcc.equals(enMcc) && praseMcc(items, subMcc)) {
                                return obj.getString("name");
                            }
                        }
                    }
                }
            }
        } catch (JSONException exp) {
            Logger.e(TAG, " insertEnName  JSONException  ");
        }
        return null;
    }

    private static Boolean praseMcc(JSONArray items, JSONArray subMcc) {
        // Two references to the same array, or two nulls, count as equal.
        if (items == subMcc) {
            return true;
        }

        if (items == null || subMcc == null) {
            return true;
        }

        // Arrays of different lengths never match, so ["455"] and ["455", "456"] are told apart
        // here.
        if (items.length() != subMcc.length()) {
            return false;
        }

        if (items.length() > 0) {
            try {

                // Compares element by element in order, so ["455", "456"] does not match ["456",
                // "455"].
                for (int i = 0; i < items.length(); i++) {
                    if (!items.getString(i).equals(subMcc.getString(i))) {
                        return false;
                    }
                }
            } catch (JSONException e) {
                Logger.i(TAG, "praseMcc JSONException");
            }
        }

        return true;
    }

    /**
     * One covered country, identified by a main mcc plus optional sub-codes, with display data and
     * a string form used by Coverage's store and restore. Sorting uses compareTo and equality uses
     * name and mcc, not the other fields.
     */
    public static class CountryInfo implements Serializable, Storable, Comparable<CountryInfo> {
        /**
         * 国家分隔符.
         */
        public static final String SPLIT_FLAG = "\\|";

        private static final long serialVersionUID = -7969099608286108358L;

        // 国家名称
        private String name;
        private String mcc;
        // 国家旗帜
        private String flag;
        private String iconName;
        // 子国家集合
        private List<String> subMccList = new ArrayList<>();

        private String countryNamePy;

        private String enname;

        /**
         * Set only through setMasterMcc; it is not written by store or read by restore.
         */
        private String masterMcc;


        public void setCountryNamePy(String countryNamePy) {
            this.countryNamePy = countryNamePy;
        }

        public void setEnname(String enname) {
            this.enname = enname;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setIconName(String iconName) {
            this.iconName = iconName;
        }

        public void setMasterMcc(String masterMcc) {
            this.masterMcc = masterMcc;
        }

        public void setMcc(String mcc) {
            this.mcc = mcc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSubMccList(List<String> subMccList) {
            // Keeps the given reference, so this setter can make the list null, which the
            // constructor never does.
            this.subMccList = subMccList;
        }

        public String getName() {
            return name;
        }


        public String getMcc() {
            return mcc;
        }


        public String getMasterMcc() {
            return masterMcc;
        }

        public String getFlag() {
            return flag;
        }

        /**
         * 返回内部应用所需国家 icon 名称，使用 "|" 符号分隔国家，兼容一个 icon 包含多个国家
         */
        public String getIconName() {
            return iconName;
        }

        public String getCountryNamePy() {
            return countryNamePy;
        }

        public String getEnname() {
            return enname;
        }

        public CountryInfo() {

        }

        public CountryInfo(String name, String mcc, String flag, String iconName,
                           List<String> subMccList, String countryNamePy, String enname) {
            this.name = name;
            this.mcc = mcc;
            this.flag = flag;
            this.iconName = iconName;
            // An empty or missing list keeps the field's own new empty list; a non-empty one is
            // kept as passed, not copied.
            if (!ArrayUtils.isEmpty(subMccList)) {
                this.subMccList = subMccList;
            }
            this.countryNamePy = countryNamePy;
            this.enname = enname;
        }

        public List<String> getSubMccList() {
            return this.subMccList;
        }


        @Override
        public String store() {
            JSONObject json = new JSONObject();
            try {
                json.put("name", name);
                json.put("mcc", mcc);
                json.put("flag", flag);
                json.put("iconName", iconName);
                JSONArray subMccArray = new JSONArray();
                // An empty list still writes an empty "subMcc" array, so the key is always present
                // in the stored form.
                if (!ArrayUtils.isEmpty(subMccList)) {
                    for (String subMcc : subMccList) {
                        subMccArray.put(subMcc);
                    }
                }
                json.put("subMcc", subMccArray);
                json.put("countryNamePy", countryNamePy);
                json.put("enname", enname);
            } catch (JSONException e) {
                Logger.e(TAG, "Store data failed ");
                return null;
            }
            return json.toString();
        }

        @Override
        public void restore(String resource) {
            if (TextUtils.isEmpty(resource)) {
                Logger.e(TAG, "Restore " + getClass().getSimpleName()
                        + " failed! For the store string is null or empty!");
                return;
            }
            JSONObject json;
            try {
                // optString gives an empty string for each missing key, so a restored country
                // never has null text fields even where the stored one did.
                json = new JSONObject(resource);
                name = json.optString("name");
                mcc = json.optString("mcc");
                flag = json.optString("flag");
                iconName = json.optString("iconName");
                countryNamePy = json.optString("countryNamePy");
                enname = json.optString("enname");
                // Runs last, so a JSONException from an invalid string leaves the fields
                // unchanged.
                parseSubMcc(json);
            } catch (JSONException e) {
                Logger.e(TAG, "Restore " + getClass().getSimpleName() + " failed!");
            }
        }

        private void parseSubMcc(JSONObject json) {
            JSONArray subMcc = json.optJSONArray("subMcc");
            // Replaces the current sub-codes only when the stored array has entries; a missing or
            // empty array leaves the list as it was.
            if (subMcc != null && subMcc.length() > 0) {
                subMccList.clear();
                for (int i = 0; i < subMcc.length(); i++) {
                    subMccList.add(subMcc.optString(i));
                }
            } else {
                Logger.i(TAG, "subMcc is null");
            }
        }

        /**
         * 判断是否mcc匹配
         *
         * @param mccCode mccCode
         * @return true 匹配
         */
        public boolean isMccMatch(String mccCode) {
            // Both codes must be non-empty, so an empty code never matches even against another
            // empty code.
            return !TextUtils.isEmpty(mcc) && !TextUtils.isEmpty(mccCode) && mcc.equals(mccCode);
        }

        /**
         * ic名字是否为空.
         * <功能详细描述>
         *
         * @return 是否为空
         */
        public boolean isIconNameEmpty() {
            // The trim check also treats an icon name made only of spaces as empty.
            return TextUtils.isEmpty(iconName) || TextUtils.isEmpty(iconName.trim());
        }

        /**
         * 获取业国家数组.
         * <功能详细描述>
         *
         * @return 国家数组
         */
        public String[] splitCountryArray() {
            // Callers must first make sure the icon name is not null, as pickMatchCountryInfo does
            // with isIconNameEmpty.
            return iconName.split(SPLIT_FLAG);
        }

        @Override
        public int compareTo(@NonNull CountryInfo other) {
            // Orders by pinyin name when LanguageUtils.isCN() returns true and by name otherwise,
            // so the same list can sort differently depending on the device locale.
            if (LanguageUtils.isCN()) {
                return StringUtils.strCompare(getCountryNamePy(), other.getCountryNamePy(), true);
            }
            return StringUtils.strCompare(getName(), other.getName(), true);
        }

        @Override
        public boolean equals(Object another) {
            if (!(another instanceof CountryInfo)) {
                return false;
            }

            CountryInfo compare = (CountryInfo) another;
            // Two countries are equal only when both name and mcc compare as 0 under
            // StringUtils.strCompare with the same flag that compareTo uses; flag, iconName and
            // sub-codes are ignored.
            int strCompare1 = StringUtils.strCompare(this.name, compare.getName(), true);
            int strCompare2 = StringUtils.strCompare(this.mcc, compare.getMcc(), true);

            if (strCompare1 == 0 && strCompare2 == 0) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Starts at 17 and adds 31 times the running value plus each non-null field's hash,
            // skipping null fields; two nulls give 17, and a null name with mcc "460" gives 31 *
            // 17 + "460".hashCode().
            int result = 17;
            if (this.name != null) {
                result = 31 * result + this.name.hashCode();
            }
            if (this.mcc != null) {
                result = 31 * result + this.mcc.hashCode();
            }
            return result;
        }
    }
}
