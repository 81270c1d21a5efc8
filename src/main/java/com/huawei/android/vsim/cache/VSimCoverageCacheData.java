/*
 * Holds coverage lists and multi-country lists keyed by language code, and turns them into and
 * back from a JSON string through Storable. Lookups send any language other than zh_cn to en_us;
 * multi-country lookups also keep zh_hk. store writes dataVer 1 and, for each language, an array
 * of each bean's own stored string; restore clears both maps in place and reads back only the
 * languages in VSimGetCoverageRsp.SUPPORT_LANG. When restored data has a dataVer below 1, the
 * "getcoverage" hash version is cleared so the next fetch returns full data.
 */
package com.huawei.android.vsim.cache;

import com.huawei.android.vsim.interfaces.message.VSimGetCoverageRsp;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.support.data.cache.HVerCache;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.MultiCountry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多国家覆盖范围缓存数据
 *
 */
public class VSimCoverageCacheData implements Serializable, Storable {
    private static final long serialVersionUID = 5168234897803192156L;
    private static final String TAG = "VSimCoverageCacheData";

    /**
     * Written by store; restored data below this value, including a missing field read as 0,
     * clears the hash version.
     */
    private static final int DATA_VER_1 = 1;

    /**
     * The constructor keeps the caller's maps as given, so changes made through either reference
     * show in both, and restore clears and refills these same maps.
     */
    private final Map<String, List<Coverage>> langCoverages;
    private final Map<String, List<MultiCountry>> multiCountries;

    /**
     * Set only by restore, where it is read and logged; store always writes DATA_VER_1 instead.
     */
    private int dataVer;

    public VSimCoverageCacheData(Map<String, List<Coverage>> langCoverages,
        Map<String, List<MultiCountry>> lang2MultiCountries) {
        // A null argument is replaced by an empty map, so the getters and lookups never meet a
        // null map.
        if (langCoverages == null) {
            this.langCoverages = new HashMap<>();
        } else {
            this.langCoverages = langCoverages;
        }
        if (lang2MultiCountries == null) {
            this.multiCountries = new HashMap<>();
        } else {
            this.multiCountries = lang2MultiCountries;
        }
    }

    public boolean isEmpty() {
        // Checks only the device-language list, so data held under other languages does not count.
        return ArrayUtils.isEmpty(getCoverage());
    }

    public Map<String, List<Coverage>> getLangCoverages() {
        return langCoverages;
    }

    public Map<String, List<MultiCountry>> getMultiCountries() {
        return multiCountries;
    }

    public JSONArray getCoverageJsonArrayWithLang(String lang) {
        // getCoverageWithCountry never returns null, so the loop needs no null check; null
        // encodings are skipped.
        Coverage[] coverages = getCoverageWithCountry(lang);
        JSONArray result = new JSONArray();
        try {
            for (Coverage coverage : coverages) {
                JSONObject item = Coverage.encode(coverage);
                if (item != null) {
                    result.put(item);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops the loop, and the items encoded before it are still returned.
            LogX.e(TAG, "getCoverageJsonArray(), catch JSONException message:");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
        return result;
    }

    public JSONArray getMultiCountryJsonArray(String lang) {
        MultiCountry[] multiCountries = getMultiCountryWithCountry(lang);
        // Returns null, not an empty array, when there are no entries, unlike
        // getCoverageJsonArrayWithLang.
        if (ArrayUtils.isEmpty(multiCountries)) {
            return null;
        }

        JSONArray result = new JSONArray();
        try {
            for (MultiCountry multiCountry : multiCountries) {
                JSONObject item = multiCountry.encode();
                result.put(item);
            }
        } catch (JSONException e) {
            LogX.e(TAG, "getMultiCountryJsonArray(), catch JSONException message:");
            LogX.d(TAG, "Details: " + e.getMessage());
        }
        return result;
    }

    public Coverage[] getCoverageWithCountry(String lang) {
        Logger.d(TAG, "getCoverageWithCountry lang...:" + lang);
        if (lang == null) {
            LogX.d(TAG, "lang or langCoverages is null.");
            return new Coverage[] {};
        }
        // Matching ignores case: "ZH_CN" becomes "zh_cn", while "zh_HK" or "fr_fr" becomes
        // "en_us"; the lowercased key matches the keys written by restore.
        if (!lang.equalsIgnoreCase("zh_cn")) {
            lang = "en_us";
        } else {
            lang = formatLang(lang);
        }
        Logger.d(TAG, "getCoverageWithCountry lang.:" + lang);

        List<Coverage> coverages = langCoverages.get(lang);

        // An empty list is treated like a missing one, and a new empty array is returned in both
        // cases.
        if (coverages != null && !coverages.isEmpty()) {
            return coverages.toArray(new Coverage[coverages.size()]);
        } else {
            LogX.d(TAG, "coverages is null.");
            return new Coverage[] {};
        }
    }

    public Coverage[] getCoverage() {
        String lang = getLang();
        Logger.d(TAG, "getCoverage lang.:" + lang);
        return getCoverageWithCountry(lang);
    }

    private String getLang() {
        String lang;
        // The language comes from LanguageUtils.isCN; there is no choice beyond zh_cn and en_us.
        if (LanguageUtils.isCN()) {
            lang = "zh_cn";
        } else {
            lang = "en_us";
        }
        Logger.i(TAG, "getLang() lang:" + lang);
        return lang;
    }

    public MultiCountry[] getMultiCountry() {
        Logger.i(TAG, "getMultiCountry. ");
        return getMultiCountryWithCountry(getLang());
    }

    public MultiCountry[] getMultiCountryWithCountry(String lang) {
        Logger.i(TAG, "getMultiCountryWithCountry: " + lang);
        if (lang == null) {
            LogX.d(TAG, "getMultiCountries(), lang is null.");
            return new MultiCountry[0];
        }
        // Unlike coverages, "zh_HK" keeps its own list here. Map keys are lowercase after restore,
        // so the key looked up is lowercased too.
        if (!"zh_HK".equalsIgnoreCase(lang) && !lang.equalsIgnoreCase("zh_cn")) {
            lang = "en_us";
        } else {
            // For example, "ZH_HK" becomes "zh_hk" and "de_de" becomes "en_us".
            lang = formatLang(lang);
        }
        List<MultiCountry> multiCountryList = multiCountries.get(lang);
        if (ArrayUtils.isEmpty(multiCountryList)) {
            LogX.d(TAG, "getMultiCountries(), MultiCountry is null. lang:" + lang);
            return new MultiCountry[0];
        }
        return multiCountryList.toArray(new MultiCountry[multiCountryList.size()]);
    }

    @Override
    public String store() {
        // The output has the shape
        // {"dataVer":1,"coverages":{lang:[...]},"multiCountries":{lang:[...]}}; if a put fails,
        // the partly filled object is still returned.
        JSONObject orderArray = new JSONObject();
        LogX.i(TAG, "store, langCoverages size:" + langCoverages.size() + ", multiCountries size:" + multiCountries.size());
        try {
            orderArray.put("dataVer", DATA_VER_1);
            orderArray.put("coverages", getJsonObjByMap(langCoverages, "coverages"));
            orderArray.put("multiCountries", getJsonObjByMap(multiCountries, "multiCountries"));
        } catch (JSONException e) {
            LogX.d(TAG, "Store orderArray failed! Exception: " + e.getMessage());
        }
        return orderArray.toString();
    }

    private <T extends Storable> JSONObject getJsonObjByMap(Map<String, List<T>> langBeans, String countryBeanName) throws JSONException {
        JSONObject result = new JSONObject();
        for (String lang : langBeans.keySet()) {
            // The key is lowercased before the list is fetched and written, so the list is found
            // only under its lowercase form; empty lists are left out of the output.
            lang = formatLang(lang);
            List<T> beans = langBeans.get(lang);
            if (ArrayUtils.isEmpty(beans)) {
                LogX.w(TAG, "store," + countryBeanName + " list is null: " + lang);
                continue;
            }
            List<String> list = new ArrayList<>(beans.size());
            // Null beans are skipped, and each element is written as the bean's own store string,
            // so the arrays hold strings, not nested objects.
            for (Storable temp : beans) {
                if(temp == null) {
                    continue;
                }
                list.add(temp.store());
            }
            JSONArray array = new JSONArray(list);

            LogX.i(TAG, "store, " + countryBeanName+ " lang:" + lang + " data size: " + array.length());
            result.put(lang, array);

        }
        return result;
    }

    @Override
    public void restore(String store) {
        // Cleared first, so an empty or unparsable input leaves both maps empty rather than
        // holding old data.
        langCoverages.clear();
        multiCountries.clear();
        LogX.d(TAG, "restore ");
        if (StringUtils.isEmpty(store)) {
            LogX.e(TAG, "Restore failed! For the store string is null or empty!");
            return;
        }

        try {
            JSONObject object = new JSONObject(store);
            dataVer = object.optInt("dataVer", 0);
            LogX.i(TAG, "Restore dataVer:" + dataVer);
            // Stored data without dataVer reads as 0 and lands here.
            if (dataVer < DATA_VER_1) {
                // 旧版本缓存数据没有multiCountries字段，清理hver信息，促使下次重新拉取数据
                HVerCache.clearHashVersion("getcoverage");
                LogX.i(TAG, "Restore no multiCountries, clear getCoverage hver");
            }

            // getJSONObject throws if "coverages" is not an object, and the catch below then skips
            // the multi-country part as well.
            if (object.has("coverages")) {
                JSONObject coverages = object.getJSONObject("coverages");

                // Only languages in SUPPORT_LANG are read, lowercased to match the keys that store
                // wrote; other keys in the JSON are ignored.
                for (String lang : VSimGetCoverageRsp.SUPPORT_LANG) {
                    lang = formatLang(lang);
                    List<Coverage> coverageList = restoreCoverages(coverages, lang);
                    if (coverageList == null) {
                        continue;
                    }
                    langCoverages.put(lang, coverageList);
                }
            }

            // optJSONObject gives null when the field is missing or not an object, so data written
            // without it restores with no multi-country lists.
            JSONObject multiCountryJson = object.optJSONObject("multiCountries");
            if(multiCountryJson != null) {
                for (String lang : VSimGetCoverageRsp.SUPPORT_LANG) {
                    lang = formatLang(lang);
                    List<MultiCountry> multiCountryList = restoreMultiCountries(multiCountryJson, lang);
                    if (multiCountryList == null) {
                        continue;
                    }
                    multiCountries.put(lang, multiCountryList);
                }
            }
        } catch (JSONException e) {
            // A failure partway leaves whatever was restored before it in the maps.
            LogX.d(TAG, "Restore failed! For the JSONException: " + e.getMessage());
        }

        LogX.i(TAG, "restore Coverage size:" + langCoverages.size() + " ,multiCountries size:" + multiCountries.size());
    }

    private List<Coverage> restoreCoverages(JSONObject coverages, String lang) throws JSONException {
        if (coverages == null || lang == null) {
            return null;
        }
        if (!coverages.has(lang)) {
            return null;
        }
        // getJSONArray throws if the value is not an array, which aborts the whole restore through
        // the caller's catch.
        JSONArray countries = coverages.getJSONArray(lang);
        if (countries == null) {
            return null;
        }
        int length = countries.length();
        List<Coverage> coverageList = new ArrayList<>();
        for (int j = 0; j < length; j++) {
            Coverage country = new Coverage();
            // Each element is a string that Coverage parses itself, matching the form that store
            // writes.
            country.restore(countries.getString(j));
            coverageList.add(country);
        }
        LogX.i(TAG, "restoreCoverages lang:" + lang + " data size: " + coverageList.size());
        return coverageList;
    }

    private List<MultiCountry> restoreMultiCountries(JSONObject multiCountry, String lang) throws JSONException {
        if (multiCountry == null || lang == null) {
            return null;
        }
        // Unlike restoreCoverages, a missing or non-array value gives null here, so that language
        // is skipped without aborting.
        JSONArray multiCountries = multiCountry.optJSONArray(lang);
        if (multiCountries == null) {
            return null;
        }
        int length = multiCountries.length();
        List<MultiCountry> countryList = new ArrayList<>();
        for (int j = 0; j < length; j++) {
            MultiCountry country = new MultiCountry();
            country.restore(multiCountries.getString(j));
            countryList.add(country);
        }
        LogX.i(TAG, "restoreMultiCountries lang:" + lang + " data size: " + countryList.size());
        return countryList;
    }

    private String formatLang(String lang) {
        if (lang == null) {
            return null;
        }
        // Locale.ENGLISH keeps lowercasing independent of the device locale, so the keys stay
        // stable on every device.
        return lang.toLowerCase(Locale.ENGLISH);
    }

}
