/*
 * Serves home country info from the shared cache singleton and derives the home MCC from it. The
 * two getters cast whatever the cache returns to the home-country cache data type. getHomeMcc
 * returns a fixed value for the China region and otherwise matches the account's home region code
 * against the cached list. The service is registered with the subscription info whose handlers
 * refresh this same cache on init and network events.
 */
package com.huawei.android.vsim.logic.homecountryinfo;

import androidx.annotation.NonNull;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.flowable.Acceptor;
import com.huawei.skytone.framework.ability.flowable.CollectionFlow;
import com.huawei.skytone.framework.ability.flowable.Transformer;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.service.homecountryinfo.HomeCountryInfoService;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.support.data.cache.QueryHomeCountryInfoCacheData;
import com.huawei.skytone.support.data.model.HomeCountryInfo;

import java.util.List;

/**
 * home country info service impl class
 *
 */
@HiveService(
    authority = "com.huawei.skytone.main",
    from = HomeCountryInfoService.class,
    name = "HomeCountryInfoService",
    subscribeInfo = HomeCountryInfoSubscribeInfo.class)
public class HomeCountryInfoServiceImpl implements HomeCountryInfoService {
    private static final String TAG = "HomeCountryInfoService";

    @Override
    public QueryHomeCountryInfoCacheData get() {
        return (QueryHomeCountryInfoCacheData) QueryHomeCountryInfoCache.getInstance().get();
    }

    @Override
    public QueryHomeCountryInfoCacheData getWithoutCheck() {
        return (QueryHomeCountryInfoCacheData) QueryHomeCountryInfoCache.getInstance().getCacheDataWithoutCheck();
    }

    /**
     * get home mcc
     *
     * @return String home mcc
     */
    @NonNull
    @Override
    public String getHomeMcc() {
        // 国行取460
        if (Hive.INST.route(RegionService.class).isRegionChina()) {
            return "460";
        }

        // Uses the unchecked read, so whatever data the cache currently holds is used here rather
        // than going through the get path.
        QueryHomeCountryInfoCacheData queryHomeCountryInfoCacheData = getWithoutCheck();
        if (queryHomeCountryInfoCacheData == null) {
            Logger.e(TAG, "QueryHomeCountryInfoCacheData is null!");
            // Returns an empty string instead of null to keep the @NonNull contract; an empty list
            // and a failed match end the same way.
            return "";
        }

        List<HomeCountryInfo> homeCountryInfos = queryHomeCountryInfoCacheData.getHomeCountryInfos();
        if (ArrayUtils.isEmpty(homeCountryInfos)) {
            Logger.e(TAG, "HomeCountryInfo list is empty!");
            return "";
        }

        // 根据RegionISO匹配HOMEMCC字段
        String regionISO = Hive.INST.route(HwIDService.class).getHomeRegion();
        // Takes the first entry whose home ISO equals the account home region and returns its home
        // MCC, with the empty string given to getValue as the fallback. For example, with entries
        // (homeIso null) and (homeIso "A", homeMcc "111") and region "A", the first entry is
        // skipped and "111" is returned.
        return CollectionFlow.create(homeCountryInfos)
            .filterFirstF(new Acceptor<HomeCountryInfo>() {
                @Override
                public boolean accept(HomeCountryInfo homeCountryInfo) {
                    return matchesHomeIso(homeCountryInfo);
                }

                public boolean matchesHomeIso(HomeCountryInfo homeCountryInfo) {
                    String homeIso = homeCountryInfo.getHomeIso();
                    // A null home ISO never matches, and a null region code matches nothing
                    // either, because equals with a null argument yields false.
                    return homeIso != null && homeIso.equals(regionISO);
                }
            }).transform(new Transformer<HomeCountryInfo, String>() {
                @Override
                public String transform(HomeCountryInfo homeCountryInfo) {
                    return extractHomeMcc(homeCountryInfo);
                }

                public String extractHomeMcc(HomeCountryInfo homeCountryInfo) {
                    return homeCountryInfo.getHomeMcc();
                }
            }).getValue("");
    }
}
