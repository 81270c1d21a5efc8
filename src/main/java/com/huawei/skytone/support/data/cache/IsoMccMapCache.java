/*
 * Caches a table of ISO country codes and MCCs and answers lookups in both directions through one
 * shared Translator. Whenever cache data is created or successfully updated, the Translator clears
 * and rebuilds its two maps from that data, or from a built-in table when the data has no entries.
 * Each MCC is first turned into its master MCC through MainForOutBoundService, so both maps hold
 * master MCCs only. Lookups never read the cache data directly; they see whatever the last refresh
 * built.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.temp.MainForOutBoundService;
import com.huawei.skytone.support.data.cache.core.Cache;
import com.huawei.skytone.support.data.model.IsoMccMapInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@Bean(age = 60)
public final class IsoMccMapCache extends Cache<IsoMccMapCacheData> {
    private static final String TAG = "IsoMccMapCache";

    private static final Translator TRANSLATOR = new Translator();

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static IsoMccMapCache getInstance() {
        return BeanFactory.getBean(IsoMccMapCache.class);
    }

    private IsoMccMapCache() {
        // 86,400,000 ms is 24 hours.
        super("IsoMccMap", 86400000L, false);
    }

    @Override
    protected IsoMccMapCacheData newCacheData() {
        return new IsoMccMapCacheData();
    }

    @Override
    protected IsoMccMapCacheData getData() {
        return getCacheDataWithoutCheck();
    }

    @Override
    protected IsoMccMapCacheData fromObject(Object obj) {
        return ClassCastUtils.cast(obj, IsoMccMapCacheData.class);
    }

    @Override
    protected IsoMccMapCacheData onCreateCacheData() {
        Logger.i(TAG, "onCreateCacheData");
        // Rebuilds the lookup maps from the new data so lookups agree with it from the first use.
        IsoMccMapCacheData cache = super.onCreateCacheData();
        TRANSLATOR.refresh(cache);
        return cache;
    }

    @Override
    public boolean updateCache(IsoMccMapCacheData cache) {
        // The maps are rebuilt only when the base class accepts the update; on failure the earlier
        // maps stay in use.
        boolean updateRet = super.updateCache(cache);
        if (updateRet) {
            Logger.i(TAG, "updateCache() success");
            TRANSLATOR.refresh(cache);
        } else {
            Logger.e(TAG, "updateCache() fail");
        }
        return updateRet;
    }

    /**
     * Case-insensitive; returns a new set, empty when iso is null or unknown.
     */
    public Set<String> getMccList(String iso) {
        return TRANSLATOR.getMccList2(iso);
    }

    /**
     * Expects a master MCC as stored in the map; returns null when none is mapped.
     */
    public String getIso(String mcc) {
        return TRANSLATOR.getIso2(mcc);
    }

    /**
     * Responsible for iso and mcc conversion
     */
    static class Translator {
        /**
         * Built-in table used when the cache data has no entries. Flag-1 entries set the
         * MCC-to-ISO mapping; the flag-0 entries at the end can only fill an MCC not yet mapped,
         * though they still add their MCC to their ISO's set.
         */
        private static final IsoMccMapInfo[] PRESET_INFO_LIST = new IsoMccMapInfo[]{createInfo("466", "TW", 1),
                createInfo("455", "MO", 1), createInfo("454", "HK", 1), createInfo("425", "IL", 1),
                createInfo("427", "QA", 1), createInfo("404", "IN", 1), createInfo("510", "ID", 1),
                createInfo("413", "LK", 1), createInfo("525", "SG", 1), createInfo("440", "JP", 1),
                createInfo("420", "SA", 1), createInfo("520", "TH", 1), createInfo("515", "PH", 1),
                createInfo("450", "KR", 1), createInfo("502", "MY", 1), createInfo("530", "NZ", 1),
                createInfo("505", "AU", 1), createInfo("732", "CO", 1), createInfo("724", "BR", 1),
                createInfo("238", "DK", 1), createInfo("250", "RU", 1), createInfo("284", "BG", 1),
                createInfo("219", "HR", 1), createInfo("274", "IS", 1), createInfo("295", "LI", 1),
                createInfo("216", "HU", 1), createInfo("270", "LU", 1), createInfo("286", "TR", 1),
                createInfo("220", "RS", 1), createInfo("232", "AT", 1), createInfo("202", "GR", 1),
                createInfo("262", "DE", 1), createInfo("222", "IT", 1), createInfo("247", "LV", 1),
                createInfo("242", "NO", 1), createInfo("230", "CZ", 1), createInfo("231", "SK", 1),
                createInfo("293", "SI", 1), createInfo("206", "BE", 1), createInfo("208", "FR", 1),
                createInfo("260", "PL", 1), createInfo("272", "IE", 1), createInfo("248", "EE", 1),
                createInfo("240", "SE", 1), createInfo("228", "CH", 1), createInfo("246", "LT", 1),
                createInfo("226", "RO", 1), createInfo("244", "FI", 1), createInfo("234", "GB", 1),
                createInfo("204", "NL", 1), createInfo("268", "PT", 1), createInfo("214", "ES", 1),
                createInfo("400", "AZ", 1), createInfo("294", "MK", 1), createInfo("278", "MT", 1),
                createInfo("225", "VA", 1), createInfo("212", "MC", 1), createInfo("302", "CA", 1),
                createInfo("310", "US", 1), createInfo("424", "AE", 1), createInfo("655", "ZA", 1),
                createInfo("620", "GH", 1), createInfo("276", "AL", 1), createInfo("602", "EG", 1),
                createInfo("416", "JO", 1), createInfo("639", "KE", 1), createInfo("419", "KW", 1),
                createInfo("426", "BH", 1), createInfo("621", "NG", 1), createInfo("422", "OM", 1),
                createInfo("334", "MX", 1), createInfo("714", "PA", 1), createInfo("712", "CR", 1),
                createInfo("716", "PE", 1), createInfo("730", "CL", 1), createInfo("401", "KZ", 1),
                createInfo("542", "FJ", 1), createInfo("706", "SV", 1), createInfo("338", "JM", 1),
                createInfo("456", "KH", 1), createInfo("470", "BD", 1),
                // 以下的flag都为0
                createInfo("208", "MC", 0), createInfo("234", "JE", 0), createInfo("222", "VA", 0),
                createInfo("528", "BN", 0)};

        /**
         * Upper-case ISO to the set of master MCCs for it; one ISO can have several.
         */
        private final Map<String, Set<String>> isoToMccs = new HashMap<>();

        /**
         * Master MCC to a single upper-case ISO.
         */
        private final Map<String, String> mccToIso = new HashMap<>();

        private Translator() {}

        void refresh(IsoMccMapCacheData cache) {
            // Both maps are cleared first so records missing from the new source do not linger.
            mccToIso.clear();
            isoToMccs.clear();
            if (cache == null || ArrayUtils.isEmpty(cache.getInfoList())) {
                Logger.d(TAG, "refresh from preset data");
                addInfos(Arrays.asList(PRESET_INFO_LIST));
            } else {
                Logger.d(TAG, "refresh from server data");
                addInfos(cache.getInfoList());
            }
            Logger.d(TAG, "refresh mcc2IsoMap:" + mccToIso);
            Logger.d(TAG, "refresh iso2MccListMap:" + isoToMccs);
        }

        private void addInfos(List<IsoMccMapInfo> srcDataList) {
            Logger.i(TAG, " src data size:" + srcDataList.size());
            for (IsoMccMapInfo src : srcDataList) {
                if (src == null) {
                    continue;
                }
                // 主运行商的MCC
                String masterMcc = Hive.INST.route(MainForOutBoundService.class).getMasterMcc(src.getMcc());
                if (StringUtils.isEmpty(masterMcc)) {
                    Logger.d(TAG, "No MasterMcc is null, mcc:" + src.getMcc());
                    continue;
                }
                String iso = src.getIso();
                if (StringUtils.isEmpty(iso)) {
                    Logger.d(TAG, "mcc:" + src.getMcc() + " no iso");
                    continue;
                }
                String upperIso = iso.toUpperCase(Locale.ENGLISH);
                // Example from the preset table: if "208"/"FR" (flag 1) and "208"/"MC" (flag 0)
                // give the same master MCC, that MCC keeps FR while MC's set still gains it. Order
                // matters: a flag-0 record seen first sets the mapping, and a later flag-1 record
                // replaces it.
                if (mccToIso.containsKey(masterMcc)) {
                    // 已有映射时，只有flag为1的记录才覆盖
                    if (src.getFlag() == 1) {
                        mccToIso.put(masterMcc, upperIso);
                    }
                } else {
                    mccToIso.put(masterMcc, upperIso);
                }

                Set<String> mccList = isoToMccs.get(upperIso);
                if (mccList == null) {
                    mccList = new HashSet<>();
                    isoToMccs.put(upperIso, mccList);
                }
                mccList.add(masterMcc);
            }
            Logger.i(TAG, " mcc2IsoMap data size:" + mccToIso.size());
            Logger.i(TAG, " iso2MccListMap data size:" + isoToMccs.size());
        }

        /**
         * 获取指定iso对应的mcc集合
         *
         * @param iso 国家编号
         * @return mcc集合
         */
        Set<String> getMccList2(String iso) {
            Set<String> result = new HashSet<>();
            if (iso != null) {
                /** 忽略大小写 */
                Set<String> list = isoToMccs.get(iso.toUpperCase(Locale.ENGLISH));
                if (list != null) {
                    // Copied into a new set so callers cannot change the sets held in the map.
                    result.addAll(list);
                }
            }
            if (Logger.isSupportDebug()) {
                Logger.d(TAG, "getMccList(), iso:" + iso + ", mccList:" + result);
            }

            return result;
        }

        String getIso2(String mcc) {
            String result = mccToIso.get(mcc);
            if (Logger.isSupportDebug()) {
                Logger.d(TAG, "getIso(), iso:" + result + ", mcc:" + mcc);
            }

            return result;
        }

        private static IsoMccMapInfo createInfo(String mcc, String iso, int flag) {
            IsoMccMapInfo info = new IsoMccMapInfo();
            info.setMcc(mcc);
            info.setIso(iso);
            info.setFlag(flag);
            return info;
        }
    }
}
