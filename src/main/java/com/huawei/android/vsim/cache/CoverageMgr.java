/*
 * Serves the VSIM coverage list (covered countries with their MCCs) from VSimCoverageCache,
 * falling back to preset data from CoveragePresetData. It also keeps a persisted "needs update"
 * flag in step with VSimSpManager. Reads go from the checked cache, to the server when the network
 * is connected, to the unchecked (overdue) cache, and finally to the preset JSON. A successful
 * server fetch also prunes the stored not-supported MCC set and notifies VSimCoreService.
 * AIDLInterface turns whichever source answered into a JSON object with Simplified Chinese,
 * English and Traditional Chinese variants for external callers.
 */
package com.huawei.android.vsim.cache;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.Action1;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.sysapi.SysApiService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.data.model.CommonResult;
import com.huawei.skytone.support.data.model.Coverage;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * vsim的覆盖重构，本地缓存方案 管理器
 */
public final class CoverageMgr {
    private static final String TAG = "CoverageMgr";

    /**
     * Language codes passed both to the cache data and to the preset getters; toJsonObj maps them
     * to the _zh, _en and _tc keys in that order.
     */
    private static final String LANG_EN = "en_us";
    private static final String LANG_CN = "zh_cn";
    private static final String LANG_HK = "zh_hk";

    /**
     * 覆盖需要更新的标识
     */
    private static volatile boolean isCoverageNeedUpdate = false;

    /**
     * 初始化是否需要更新覆盖的标识
     */
    public static void initCoverageNeedUpdateFlag() {
        // Reloads the in-memory flag from preferences; until this runs, isCoverageNeedUpdate()
        // reports the field's initial false.
        isCoverageNeedUpdate = VSimSpManager.getInstance().getIsCoverageNeedUpdate();
    }

    public static boolean isCoverageNeedUpdate() {
        // Reads only the volatile field, not preferences, so it reflects the last init or set call
        // in this process.
        return isCoverageNeedUpdate;
    }

    public static void setCoverageNeedUpdate(boolean isNeed) {
        // The memory field is set before persisting, so readers in this process see the new value
        // even while the preference write is under way.
        isCoverageNeedUpdate = isNeed;
        VSimSpManager.getInstance().saveIsCoverageNeedUpdate(isNeed);
    }

    /**
     * 判断缓存覆盖的国家是否有不支持的flag
     *
     * @param notSupportMcc 不支持国家
     * @return true：包含 false：不包含
     */
    public static boolean isCacheCoverageContainMcc(Set<String> notSupportMcc) {
        // A null or empty set cannot match anything, so the cache is not read.
        if (notSupportMcc == null || notSupportMcc.isEmpty()) {
            return false;
        }
        // Uses the same unchecked accessor as the overdue-cache path, so the answer comes from
        // whatever coverage is stored, not only from data the checked getCacheData accepts.
        VSimCoverageCacheData vSimCoverageCacheData = VSimCoverageCache.getInstance().getCacheDataWithoutCheck();
        if (vSimCoverageCacheData == null) {
            return false;
        }
        Coverage[] coverages = vSimCoverageCacheData.getCoverage();
        if (coverages.length == 0) {
            return false;
        }
        for (Coverage coverage : coverages) {
            List<Coverage.CountryInfo> countryInfoList = coverage.getCountryInfoList();
            if (countryInfoList == null || countryInfoList.isEmpty()) {
                return false;
            }
            for (Coverage.CountryInfo countryInfo : countryInfoList) {
                // Stops at the first hit, e.g. a set {"A"} and any country whose MCC is "A" gives
                // true without scanning further.
                if (notSupportMcc.contains(countryInfo.getMcc())) {
                    LogX.d(TAG, "coverage contains mcc");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 根据覆盖国家的缓存数据调整不支持国家的缓存数据
     *
     * @return true:存在非支持国家 false:不存在非支持国家
     */
    public static boolean adjustNotSupportMcc() {
        // Only returns true when at least one stored not-supported MCC appears in the cached
        // coverage; getCoverageFromServerWithoutCache uses that to decide whether to notify a
        // status change.
        LogX.d(TAG, "adjust NotSupportMcc");
        // The removals below are made on the set object returned here; this method writes nothing
        // back to VSimSpManager itself.
        Set<String> notSupportMcc = VSimSpManager.getInstance().getNotSupportMcc();
        if (notSupportMcc == null || notSupportMcc.isEmpty()) {
            return false;
        }
        VSimCoverageCacheData vSimCoverageCacheData = VSimCoverageCache.getInstance().getCacheDataWithoutCheck();
        if (vSimCoverageCacheData == null) {
            return false;
        }
        Coverage[] coverages = vSimCoverageCacheData.getCoverage();
        if (coverages.length == 0) {
            return false;
        }
        // Unlike isCacheCoverageContainMcc, the scan continues after a match so that every covered
        // MCC is removed, not just the first.
        boolean result = false;
        for (Coverage coverage : coverages) {
            List<Coverage.CountryInfo> countryInfoList = coverage.getCountryInfoList();
            if (countryInfoList == null || countryInfoList.isEmpty()) {
                return false;
            }
            for (Coverage.CountryInfo countryInfo : countryInfoList) {
                if (notSupportMcc.contains(countryInfo.getMcc())) {
                    notSupportMcc.remove(countryInfo.getMcc());
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 调用api刷新覆盖缓存
     *
     * @return true：更新成功 false：更新失败
     */
    public static boolean updateCoverage() {
        // Asks the cache layer for data that bypasses the stored copy, the same call
        // getCoverageFromServerWithoutCache treats as server data.
        VSimCoverageCacheData vSimCoverageCacheData = VSimCoverageCache.getInstance().getWithoutCacheSync();
        // A null or empty answer counts as failure and leaves the flag set to true, so a later
        // check of isCoverageNeedUpdate still asks for a refresh; any non-empty answer clears it.
        if (vSimCoverageCacheData == null || vSimCoverageCacheData.getCoverage().length == 0) {
            LogX.d(TAG, "update coverage fail");
            setCoverageNeedUpdate(true);
            return false;
        }
        LogX.d(TAG, "update coverage success");
        setCoverageNeedUpdate(false);
        return true;
    }

    /**
     * 获取默认覆盖数据，当刷新缓存异常时使用
     *
     * @return 覆盖数据
     */
    public static Coverage[] getDefaultCoverageList() {
        // Starts as an empty array so a preset parse failure still returns a non-null result.
        Coverage[] result = new Coverage[0];
        VSimCoverageCacheData vSimCoverageCacheData = VSimCoverageCache.getInstance().getCacheDataWithoutCheck();
        // Any non-empty stored coverage, checked or not, wins over the preset list.
        if (vSimCoverageCacheData != null && vSimCoverageCacheData.getCoverage().length != 0) {
            return vSimCoverageCacheData.getCoverage();
        }
        LogX.e(TAG, "getDefaultCoverageList getCoverage length is 0, send default coverage");
        try {
            // If getJSONObject throws at index i, the returned array keeps length arraySize with
            // slots from i onward left null; if the constructor throws, the empty array from above
            // is returned.
            JSONArray array = new JSONArray(CoveragePresetData.Coverage.getPresetCoverages());

            int arraySize = array.length();
            result = new Coverage[arraySize];
            for (int i = 0; i < array.length(); i++) {
                result[i] = Coverage.decode(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            LogX.e(TAG, "JSONException message:");
            LogX.d(TAG, "Details: " + e.getMessage());
        }

        return result;
    }

    /**
     * 获取国家对应的主Mcc
     *
     * @param originMcc originMcc
     * @return Mcc
     */
    public static String getMasterMcc(String originMcc) {
        // Null or empty input is handed back unchanged without a cache lookup.
        if (StringUtils.isEmpty(originMcc)) {
            LogX.e(TAG, "getMasterMcc, input mcc is empty.");
            return originMcc;
        } else {
            return VSimCoverageCache.getInstance().getMasterMcc(originMcc);
        }
    }

    /**
     * Parses only the preset list and never looks at the cache; unlike getDefaultCoverageList it
     * yields null when the preset string cannot be parsed as an array.
     */
    protected static Coverage[] getPresetCoverageList() {
        Coverage[] resultCoverage = null;
        try {
            JSONArray array = new JSONArray(CoveragePresetData.Coverage.getPresetCoverages());

            int arraySize = array.length();
            resultCoverage = new Coverage[arraySize];
            for (int i = 0; i < array.length(); i++) {
                resultCoverage[i] = Coverage.decode(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            LogX.e(TAG, "getPresetCoverageList, json exception.");
        }
        return resultCoverage;
    }

    /**
     * Resolution order: checked cache, then server when connected (which itself falls back to the
     * overdue cache), otherwise the overdue cache directly.
     */
    private static CommonResult<Coverage[]> getVSimServiceCoverages() {
        CommonResult result = new CommonResult();
        try {
            VSimCoverageCacheData coverages = VSimCoverageCache.getInstance().getCacheData();
            if (coverages == null || coverages.getCoverage().length <= 0) {
                if (Hive.INST.route(SysApiService.class).isNetworkConnected()) {
                    coverages = getCoverageFromServer();
                } else {
                    coverages = getCoverageFromOverdueCache();
                }
            } else {
                LogX.d(TAG, "getVSimCoverage() from cache");
            }
            // The result and code 0 are set only for non-empty data; otherwise the CommonResult
            // keeps its defaults, and getCurrentCoverage sees a null or empty result and switches
            // to the default list.
            if (coverages != null && coverages.getCoverage().length > 0) {
                result.setResult(coverages.getCoverage());
                result.setCode(0);
            }
            LogX.d(TAG, "getVSimCoverage() " + result.getCode() + ", result " + (coverages == null ? "null" : coverages
                    .getCoverage().length));
        } finally {
            // The finally block only logs; an exception from the lookups still propagates to the
            // caller.
            LogX.d(TAG, "getVSimCoverage() end");
        }
        return result;
    }

    /**
     * Get coverage from server without cache.
     *
     * @return VSimCoverageCacheData
     */
    public static VSimCoverageCacheData getCoverageFromServerWithoutCache() {
        // Returns the server answer even when it is null or empty, leaving any fallback to the
        // caller.
        VSimCoverageCacheData coverages = VSimCoverageCache.getInstance().getWithoutCacheSync();
        if (coverages != null && coverages.getCoverage().length > 0) {
            LogX.d(TAG, "getVSimCoverage() from server");
            // Pruning and notification only follow non-empty server data, so a failed fetch never
            // changes the not-supported MCC set.
            if (adjustNotSupportMcc()) {
                Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
            }
        }
        return coverages;
    }

    private static VSimCoverageCacheData getCoverageFromServer() {
        VSimCoverageCacheData coverages = getCoverageFromServerWithoutCache();
        if (coverages != null && coverages.getCoverage().length > 0) {
            LogX.d(TAG, "getVSimCoverage() from server");
        } else {
            // An empty server answer falls back to stored data regardless of its age.
            coverages = getCoverageFromOverdueCache();
        }
        return coverages;
    }

    private static VSimCoverageCacheData getCoverageFromOverdueCache() {
        // May return null or empty data; callers check the length themselves.
        VSimCoverageCacheData coverages = VSimCoverageCache.getInstance().getCacheDataWithoutCheck();
        if (coverages != null && coverages.getCoverage().length > 0) {
            LogX.d(TAG, "getVSimCoverage() from overdue cache");
        }
        return coverages;
    }

    /**
     * Returns getDefaultCoverageList() at once for immediate display, while the submitted task
     * later delivers the resolved list through the callback on GlobalExecutor.
     */
    public static Coverage[] getCurrentCoverage(final Action1<Coverage[]> coverageInterface) {
        GlobalExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Coverage[] vsimCoverages = null;
                // With no callback there is no one to deliver to, so the task ends; the
                // synchronous return value is still produced.
                if (coverageInterface == null) {
                    LogX.e(TAG, "coverageInterface is null");
                    return;
                }
                vsimCoverages = CoverageMgr.getVSimServiceCoverages().getResult();
                // An empty resolved list is replaced with the default list so the callback is not
                // handed an empty or null array on this path.
                if (vsimCoverages == null || vsimCoverages.length == 0) {
                    LogX.e(TAG, "getCurrentCoverage getCoverage length is 0, send default coverage");
                    coverageInterface.call(CoverageMgr.getDefaultCoverageList());
                    return;
                }
                coverageInterface.call(vsimCoverages);
            }
        });
        return CoverageMgr.getDefaultCoverageList();
    }

    public static Coverage[] getVSimCoverages() {
        // Falls back to getDefaultCoverageList when the cache returns nothing or an empty array.
        VSimCoverageCacheData vSimCoverageCache = VSimCoverageCache.getInstance().get();
        if (vSimCoverageCache != null) {
            Coverage[] coverages = vSimCoverageCache.getCoverage();
            if (coverages.length > 0) {
                return coverages;
            }
        }
        return CoverageMgr.getDefaultCoverageList();
    }

    /**
     * Builds JSON for external callers, choosing between cached, server and preset sources and
     * filling separate keys for each of the three languages.
     */
    public static class AIDLInterface {
        private static final String TAG = "CoverageMgr_AIDLInterface";
        /**
         * Does not fetch from the server on the calling thread: valid cache is returned as is,
         * otherwise a refresh is requested and stale or preset data is returned in the meantime.
         */
        public static JSONObject getDataSync (){
            VSimCoverageCacheData cacheData = VSimCoverageCache.getInstance().getCacheData();
            if (cacheData != null && !cacheData.isEmpty()){
                //有效的缓存
                LogX.i(TAG,"getDataSync, valid data.");
                return toJsonObj(cacheData);
            }
            //无效缓存，异步更新缓存
            VSimCoverageCache.getInstance().getWithoutCache();

            //尝试使用不有效的数据，或者preset数据
            cacheData = VSimCoverageCache.getInstance().getCacheDataWithoutCheck();
            // Reached only when the checked cache was empty; stored data is served even though it
            // failed the check, and preset JSON is used when nothing is stored.
            if (cacheData != null && !cacheData.isEmpty()){
                //无效的缓存
                LogX.i(TAG,"getDataSync, invalid data.");
                return toJsonObj(cacheData);
            }else {
                LogX.i(TAG,"getDataSync, Preset data.");
                return getPresetJObj();
            }
        }
        /**
         * isForce true clears the cache and consults only the server; false follows the cache,
         * server and overdue-cache order. Null or empty data from either path yields the preset
         * JSON.
         */
        public static JSONObject getDataAsync (boolean isForce){
            VSimCoverageCacheData coverages = null;
            if (isForce){
                coverages = getCoveragesForce();
            }else {
                coverages = getCoveragesNonForce();
            }

            if (coverages != null && !coverages.isEmpty()){
                //有效的缓存
                LogX.i(TAG,"getDataAsync, cache or server data, isForce :"+isForce);
                return toJsonObj(coverages);
            }

            LogX.i(TAG,"getDataAsync, preset data, isForce :"+isForce);
            return getPresetJObj();
        }
        /**
         * 非强制获取覆盖列表，优先使用有效缓存，否则从网络或过期缓存获取
         * @return 当前最新的覆盖国家列表
         */
        private static VSimCoverageCacheData getCoveragesNonForce() {
            // Same source order as getVSimServiceCoverages, but returns the cache data object
            // instead of wrapping it in a CommonResult.
            VSimCoverageCacheData coverage = null;
            VSimCoverageCacheData cacheData = VSimCoverageCache.getInstance().getCacheData();
            if (cacheData != null && !cacheData.isEmpty()) {
                LogX.i(TAG, "getCoveragesNonForce from cache");
                coverage = cacheData;
            } else {
                if (Hive.INST.route(SysApiService.class).isNetworkConnected()) {
                    LogX.i(TAG, "getCoveragesNonForce from Server");
                    coverage = CoverageMgr.getCoverageFromServer();
                } else {
                    LogX.i(TAG, "getCoveragesNonForce from overdue cache");
                    coverage = CoverageMgr.getCoverageFromOverdueCache();
                }
            }
            return coverage;
        }

        /**
         * 强制从网络获取并清除覆盖列表缓存
         * @return 当前最新的覆盖国家列表
         */
        private static VSimCoverageCacheData getCoveragesForce()  {
            // The cache is cleared before the network check, so it is emptied even when the device
            // is offline and the caller then receives preset data.
            VSimCoverageCache.getInstance().clear();
            VSimCoverageCacheData coverage = null;
            if (Hive.INST.route(SysApiService.class).isNetworkConnected()) {
                coverage = CoverageMgr.getCoverageFromServer();
                LogX.i(TAG, "getCoveragesForce success, network ok.");
            }else{
                coverage = null;
                LogX.i(TAG, "getCoveragesForce fail, network error.");
            }
            return coverage;
        }

        /**
         * 返回给调用三方的json数据
         */
        public static JSONObject toJsonObj(JSONArray coverage , JSONArray multiCountries){
            // Null arrays are left out, so a caller may get an object with neither key.
            JSONObject result = new JSONObject();
            try {
                if (coverage != null){
                    result.put("coverage",coverage);
                }
                if (multiCountries != null){
                    result.put("multiCountries" ,multiCountries);
                }
            }catch (JSONException jsonException){
                LogX.e(TAG,"toJsonObj catch jsonException");
            }
            return result;
        }
        /**
         * 返回给调用三方的json数据
         */
        public static JSONObject toJsonObjWithEnAndTc(JSONArray coverage , JSONArray coverage_en, JSONArray coverage_tc,
               JSONArray multiCountries, JSONArray multiCountries_en, JSONArray multiCountries_tc){
            // Each null array is omitted, so the object holds only the keys whose data was
            // produced, e.g. coverage_zh and multiCountries_zh alone if only the zh_cn arrays were
            // available.
            JSONObject result = new JSONObject();
            try {
                if (coverage != null){
                    result.put("coverage_zh",coverage);
                }
                if (coverage_en != null){
                    result.put("coverage_en",coverage_en);
                }
                if (coverage_tc != null){
                    result.put("coverage_tc",coverage_tc);
                }
                if (multiCountries != null){
                    result.put("multiCountries_zh" ,multiCountries);
                }
                if (multiCountries_en != null){
                    result.put("multiCountries_en",multiCountries_en);
                }
                if (multiCountries_tc != null){
                    result.put("multiCountries_tc",multiCountries_tc);
                }
            }catch (JSONException jsonException){
                LogX.e(TAG,"toJsonObj catch jsonException");
            }
            return result;
        }

        public static JSONObject getDefaultData(){
            // No network access and no refresh request: stored data of any age is served,
            // otherwise preset.
            VSimCoverageCacheData coverage = VSimCoverageCache.getInstance().getCacheDataWithoutCheck();
            if (coverage != null && !coverage.isEmpty()){
                LogX.i(TAG,"getDefaultData, invalid cache.");
                return toJsonObj(coverage);
            }
            //准备preset的缓存数据
            LogX.i(TAG,"getDefaultData, preset cache.");
            return getPresetJObj() ;

        }
        public static JSONObject toJsonObj(@NonNull VSimCoverageCacheData data){
            //准备返回的数据
            JSONArray coverage = data.getCoverageJsonArrayWithLang(LANG_CN);
            JSONArray coverage_en = data.getCoverageJsonArrayWithLang(LANG_EN);
            JSONArray coverage_tc = data.getCoverageJsonArrayWithLang(LANG_HK);
            JSONArray multiCountries = data.getMultiCountryJsonArray(LANG_CN);
            JSONArray multiCountries_en = data.getMultiCountryJsonArray(LANG_EN);
            JSONArray multiCountries_tc = data.getMultiCountryJsonArray(LANG_HK);
            return toJsonObjWithEnAndTc(coverage,coverage_en,coverage_tc,multiCountries,multiCountries_en,multiCountries_tc);
        }
        private static JSONObject getPresetJObj(){
            //准备preset的缓存数据
            JSONArray coverage = null;
            JSONArray coverage_en = null;
            JSONArray coverage_tc = null;
            JSONArray multiCountries = null;
            JSONArray multiCountries_en = null;
            JSONArray multiCountries_tc = null;
            try {
                // Parsing runs in this order, so a JSONException partway leaves the earlier arrays
                // filled and the later ones null; e.g. a failure on the English coverage keeps
                // only coverage_zh in the output.
                coverage = new JSONArray(CoveragePresetData.Coverage.getPresetCoveragesWithCountry(LANG_CN));
                coverage_en = new JSONArray(CoveragePresetData.Coverage.getPresetCoveragesWithCountry(LANG_EN));
                coverage_tc = new JSONArray(CoveragePresetData.Coverage.getPresetCoveragesWithCountry(LANG_HK));
                multiCountries = new JSONArray(CoveragePresetData.MultiCountries.getCountriesCurLangWithLang(LANG_CN));
                multiCountries_en = new JSONArray(CoveragePresetData.MultiCountries.getCountriesCurLangWithLang(LANG_EN));
                multiCountries_tc = new JSONArray(CoveragePresetData.MultiCountries.getCountriesCurLangWithLang(LANG_HK));
            } catch (JSONException e) {
                LogX.d(TAG,"getPresetJObj, getPresetData catch JSONException:"+e.getMessage());
            }
            return toJsonObjWithEnAndTc(coverage,coverage_en,coverage_tc,multiCountries,multiCountries_en,multiCountries_tc);
        }
    }
}
