/*
 * Holds a home-country list, a regional mail address and the hver string, and saves itself as one
 * JSON string through GsonWrapper. A preset copy can be built from the bundled
 * home_country_info.json asset, and restore overwrites all three fields from a stored string.
 * isContainsCountryCode then answers lookups against whichever list is currently held, however it
 * was filled.
 */
package com.huawei.skytone.support.data.cache;

import androidx.annotation.Keep;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.utils.AssertFileUtils;
import com.huawei.skytone.framework.utils.FileUtils;
import com.huawei.skytone.support.data.model.HomeCountryInfo;

import java.io.InputStream;
import java.util.List;

/**
 * Cache data for home country info
 *
 */
@Keep
public class QueryHomeCountryInfoCacheData implements Storable {
    /**
     * default server version
     */
    public static final String DEFAULT_SERVER_VER = "0";

    private static final long serialVersionUID = 5859578599119254497L;

    private static final String TAG = "QueryHomeCountryInfoCacheData";

    private String hver;

    private List<HomeCountryInfo> homeCountryInfos;

    /**
     * The regional mail address
     */
    private String regionCustomeMailAddress;

    public String getHver() {
        return hver;
    }

    public List<HomeCountryInfo> getHomeCountryInfos() {
        return homeCountryInfos;
    }

    public String getRegionCustomeMailAddress() {
        return regionCustomeMailAddress;
    }

    /**
     * Leaves every field null; loadCacheDataPreSet falls back to this constructor when the asset
     * does not parse.
     */
    public QueryHomeCountryInfoCacheData() {
    }

    /**
     * Keeps the given list reference as passed rather than copying it.
     */
    public QueryHomeCountryInfoCacheData(List<HomeCountryInfo> homeCountryInfos,
        String regionCustomeMailAddress, String hver) {
        this.homeCountryInfos = homeCountryInfos;
        this.regionCustomeMailAddress = regionCustomeMailAddress;
        this.hver = hver;
    }

    /**
     * 加载预装数据
     *
     * @return 预装数据
     */
    public static QueryHomeCountryInfoCacheData loadCacheDataPreSet() {
        InputStream jsonStream = AssertFileUtils.readAsStream("home_country_info.json");
        String json = FileUtils.readFromStream(jsonStream);

        // A null parse result, from empty or malformed asset content, becomes an empty instance,
        // so callers get an object whose fields are null instead of a null reference.
        QueryHomeCountryInfoCacheData data = GsonWrapper.parseObject(json, QueryHomeCountryInfoCacheData.class);
        if (data == null) {
            data = new QueryHomeCountryInfoCacheData();
        }

        return data;
    }

    /**
     * Converts a object to a string.
     *
     * @return string
     */
    @Override
    public String store() {
        return GsonWrapper.toJSONString(this);
    }

    /**
     * Restore a object from a string.
     *
     * @param json string of object
     */
    @Override
    public void restore(String json) {
        // Parses into a temporary instance so that an unparseable string leaves the current fields
        // untouched; on success all three fields are replaced together, and a field absent from
        // the JSON overwrites the held value with null.
        QueryHomeCountryInfoCacheData tmpObj = GsonWrapper.parseObject(json, QueryHomeCountryInfoCacheData.class);
        if (tmpObj == null) {
            return;
        }

        this.hver = tmpObj.hver;
        this.regionCustomeMailAddress = tmpObj.regionCustomeMailAddress;
        this.homeCountryInfos = tmpObj.homeCountryInfos;
    }

    /**
     * 查询信息是否包含此countryCode
     *
     * @param countryCode countryCode
     * @return true-包含, false-不包含
     */
    public boolean isContainsCountryCode(String countryCode) {
        if (this.homeCountryInfos == null) {
            Logger.e(TAG, "homeCountryInfos is null");
            return false;
        }

        for (HomeCountryInfo info : this.homeCountryInfos) {
            // The match is exact and case-sensitive on homeIso, so "CN" does not match "cn". Null
            // entries and entries without homeIso are skipped, and a null countryCode never
            // matches.
            if (info != null && info.getHomeIso() != null && info.getHomeIso().equals(countryCode)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public String toString() {
        return "QueryHomeCountryInfoCacheData{" +
            "hver='" + hver + '\'' +
            ", homeCountryInfos=" + homeCountryInfos +
            ", regionCustomeMailAddress='" + regionCustomeMailAddress + '\'' +
            '}';
    }
}
