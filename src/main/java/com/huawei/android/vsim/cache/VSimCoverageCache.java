/*
 * Caches the per-language list of VSIM coverage countries fetched from the server, and keeps an
 * in-memory map from each secondary MCC to its master MCC. getData produces fresh data: it gives
 * up on a master network or without privacy consent (unless an HTTP proxy is present), reuses
 * stored data while the "getcoverage" hash version is still valid, and otherwise requests coverage
 * from the server. A successful updateCache persists through the base class, pushes the JSON form
 * to VSimCoreService on a background executor, and rebuilds the MCC map. MULTI_MCC_MAP is shared
 * across threads, and every read or rebuild of it synchronizes on the map itself.
 */
package com.huawei.android.vsim.cache;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.interfaces.message.VSimGetCoverageRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.http.executor.HttpProxyExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.intefaceflowcontrol.IInterfaceDataVerService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.HVerCache;
import com.huawei.skytone.support.data.cache.core.Cache;
import com.huawei.skytone.support.data.model.Coverage;
import com.huawei.skytone.support.data.model.MultiCountry;
import com.huawei.skytone.support.utils.policy.SyncConfig;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 覆盖国家列表
 *
 */
@Bean(age = 60)
public class VSimCoverageCache extends Cache<VSimCoverageCacheData> {
    private static final String TAG = "VSimCoverageCache";

    /**
     * 过期时间 1天
     */
    private static final long DEFAULT_REFRESH_INTERNAL = 24 * 60 * 60 * 1000L;

    /**
     * 下级mcc -> masterMcc
     */
    private final Map<String, String> MULTI_MCC_MAP = new HashMap<>();

    public static VSimCoverageCache getInstance() {
        // The class is annotated @Bean, so callers get the instance held by BeanFactory rather
        // than a new one.
        return BeanFactory.getBean(VSimCoverageCache.class);
    }

    public VSimCoverageCache() {
        super("vsim_coverage_v2", DEFAULT_REFRESH_INTERNAL, false);
        // Seeds the MCC map from stored data without any validity check, so getMasterMcc works
        // before the first refresh; if nothing is stored, the preset coverage list is used
        // instead.
        notifyMultiMccMapUpdate(getCacheDataWithoutCheck());
    }

    @Override
    protected VSimCoverageCacheData getData() {
        LogX.i(TAG, "getData");
        // On a master network no request is made and null is returned, leaving stored data
        // untouched.
        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            LogX.i(TAG, "getData stopped, master net");
            return null;
        }

        // 没有权限时，返回空
        if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            LogX.i(TAG, "getCoverage failed, not allow privacy");
            return null;
        }
        // While the hash version is within its timeout, stored data is returned and no network
        // request is made.
        if (getCacheDataWithoutCheck() != null && checkHverValid()) {
            LogX.d(TAG, "hver valid, return cached data");
            return getCacheDataWithoutCheck();
        }

        VSimGetCoverageRsp rsp = ServerInterface.getInstance().getCoverage();
        if (null != rsp && rsp.getCode() == 0) {
            // The server reports no change: the stored copy is reused if one exists; otherwise the
            // hash version is cleared and the recursive call requests again without it.
            if(!rsp.isDataUpdated()) {
                if (getCacheDataWithoutCheck() != null) {
                    LogX.i(TAG, "request hver is not change and cacheData is valid, return cache data.");
                    return getCacheDataWithoutCheck();
                } else {
                    LogX.i(TAG, "request hver is not change but cacheData is invalid, clear hver and retry.");
                    HVerCache.clearHashVersion("getcoverage");
                    return getData();
                }
            }
            Map<String, List<Coverage>> langCoverages = rsp.getLangCoverages();
            Map<String, List<MultiCountry>> multiCountries = rsp.getMultiCountries();
            LogX.i(TAG, "getData, Coverage size:" + langCoverages.size() + " ,multiCounties:" + multiCountries.size());
            // The constructor replaces null maps with empty ones, so the result never holds null
            // maps.
            return new VSimCoverageCacheData(langCoverages, multiCountries);
        }
        // Reached for a null response or any non-zero code; null means no new data.
        LogX.e(TAG, "getCoverage failed");
        return null;
    }

    @Override
    public void clear() {
        super.clear();
        // Also dropping the hash version keeps the next getData from trusting it with nothing
        // stored, so a full fetch is made.
        HVerCache.clearHashVersion("getcoverage");
    }

    @Override
    protected VSimCoverageCacheData fromObject(Object obj) {
        if (obj != null && obj instanceof VSimCoverageCacheData) {
            return ClassCastUtils.cast(obj, VSimCoverageCacheData.class);
        }

        return null;
    }

    @Override
    protected VSimCoverageCacheData newCacheData() {
        return new VSimCoverageCacheData(null, null);
    }

    @Override
    public boolean updateCache(VSimCoverageCacheData data) {
        boolean result = super.updateCache(data);
        LogX.d(TAG, "updateCache result: " + result);
        // The notification and map rebuild happen only when the base update succeeds; null data
        // skips the notification but still rebuilds the map, which then falls back to the preset
        // list.
        if (result) {
            if (data != null) {
                notifyCoverageUpdate(CoverageMgr.AIDLInterface.toJsonObj(data));
            }
            notifyMultiMccMapUpdate(data);
        }
        return result;
    }

    public void notifyCoverageUpdate(final JSONObject object) {
        // Runs on the global executor so the caller is not blocked by the core-service call.
        GlobalExecutor.getInstance().submit(getNotifyCoverageRunnable(object));
    }

    @NonNull
    private static Runnable getNotifyCoverageRunnable(final JSONObject object) {
        return () -> {
            // The JSON is turned into a string on the executor thread, when the task runs.
            Hive.INST.route(VSimCoreService.class).notifyCoverageUpdate(object.toString());
        };
    }

    /**
     * 获取主小区mcc;
     * 1、传入主小区mcc，则返回主小区mcc本身；
     * 2、传入下级小区mcc，返回下级小区mcc对应的主小区mcc。
     * 3、没有对应的主小区mcc时，返回传入的mcc本身。
     */
    protected String getMasterMcc(String mcc) {
        synchronized (MULTI_MCC_MAP) {
            // An empty or missing entry counts as no mapping; for example, with "s1" mapped to
            // "m1", "s1" gives "m1" and "m1" gives "m1".
            String masterMcc = MULTI_MCC_MAP.get(mcc);
            LogX.d(TAG, "getMasterMcc, mcc: " + mcc + " |masterMcc: " + masterMcc + " |MULTI_MCC_MAP: " + MULTI_MCC_MAP);
            if (!StringUtils.isEmpty(masterMcc)) {
                return masterMcc;
            }

            return mcc;
        }
    }

    /**
     * 解析国家列表中的多mcc国家信息映射到{@link #MULTI_MCC_MAP}中。
     */
    private void notifyMultiMccMapUpdate(VSimCoverageCacheData cacheData) {
        // Uses only the device-language list from getCoverage; a null or empty result falls back
        // to the preset list.
        if (cacheData != null && cacheData.getCoverage() != null && cacheData.getCoverage().length > 0) {
            LogX.i(TAG, "notifyMultiMccMapUpdate, update coverage.");
            updateMultiMccMap(cacheData.getCoverage());
        } else {
            LogX.i(TAG, "notifyMultiMccMapUpdate, update preset coverage data.");
            updateMultiMccMap(CoverageMgr.getPresetCoverageList());
        }
    }

    private void updateMultiMccMap(Coverage[] coverages) {
        // Empty input returns early and leaves the existing map as it is.
        if (coverages == null || coverages.length <= 0) {
            LogX.e(TAG, "updateMultiMccMap, coverages is empty.");
            return;
        }

        synchronized (MULTI_MCC_MAP) {
            // Cleared and refilled under the same lock, so getMasterMcc never sees a half-built
            // map.
            MULTI_MCC_MAP.clear();
            for (Coverage coverage : coverages) {
                if (coverage == null) {
                    continue;
                }
                List<Coverage.CountryInfo> countryInfoList = coverage.getCountryInfoList();
                if (ArrayUtils.isEmpty(countryInfoList)) {
                    continue;
                }
                for (Coverage.CountryInfo info : countryInfoList) {
                    if (info == null) {
                        continue;
                    }
                    String mcc = info.getMcc();
                    if (StringUtils.isEmpty(mcc)) {
                        continue;
                    }
                    List<String> subMcc = info.getSubMcc();
                    if (ArrayUtils.isEmpty(subMcc)) {
                        continue;
                    }
                    for (String sub : subMcc) {
                        if (StringUtils.isEmpty(sub)) {
                            continue;
                        }
                        // If two entries list the same sub-MCC, the one met later overwrites the
                        // earlier one.
                        MULTI_MCC_MAP.put(sub, mcc);
                    }
                }
            }
        }
    }

    public boolean checkHverValid() {
        // The sync-config period under key "4" is in seconds; for example, 3600 gives 3,600,000
        // ms, and a missing entry keeps the one-day default.
        Integer period = Hive.INST.route(ConfigurableService.class).getConfigurable(SyncConfig.class).getPeriod()
                .get(String.valueOf(4));
        long timeout = DEFAULT_REFRESH_INTERNAL;
        if (period != null) {
            timeout = period * 1000L;
        }
        // Validity is judged by the data-version service for the "getcoverage" key with this
        // timeout.
        return Hive.INST.route(IInterfaceDataVerService.class)
                .checkHverValid("getcoverage", timeout);
    }
}
