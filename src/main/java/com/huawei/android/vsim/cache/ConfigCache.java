/*
 * Keeps the device's configuration data list in a cache backed by ConfigCacheData, refreshing it
 * from the server and downloading the file each entry points to. A full refresh (getData) and a
 * forced recommendation refresh (updateRecommendForce) both go through updateFromServer, which
 * calls requestFromServer for the entries and then processes each one. Processing means skipping
 * entries whose hash version has not changed, downloading the rest and recording their new hash
 * version in HVerCache. The data types seen are then used to prune stale entries from the
 * recommendation, discount and promotion caches. A request is sent only after validateRequest
 * passes, and may be answered from the cache while the hash version is still valid.
 */
package com.huawei.android.vsim.cache;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.message.GetConfigDataRsp;
import com.huawei.android.vsim.interfaces.message.SyncConfigDataCondition;
import com.huawei.android.vsim.interfaces.model.ConfigData;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.android.vsim.logic.downloader.downloadmanager.FileDownloader;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hicloud.base.utils.ListUtil;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.http.executor.HttpProxyExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.download.ConfigExtInfo;
import com.huawei.skytone.service.download.DownloadOption;
import com.huawei.skytone.service.intefaceflowcontrol.IInterfaceDataVerService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.HVerCache;
import com.huawei.skytone.support.data.cache.ProductDiscountPolicyCache;
import com.huawei.skytone.support.data.cache.PromotionTextCache;
import com.huawei.skytone.support.data.cache.RecommendProductPolicyCache;
import com.huawei.skytone.support.data.cache.core.Cache;
import com.huawei.skytone.support.utils.policy.SyncConfig;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 配置信息缓存类
 *
 */
@Bean(age = 5 * 60)
public final class ConfigCache extends Cache<ConfigCacheData> {
    private static final String TAG = "ConfigCache";

    /**
     * Two days in milliseconds: 2*24*60*60*1000 = 172,800,000. It is the refresh interval given to
     * the superclass and the fallback validity period in checkHverValid.
     */
    private static final long DEFAULT_REFRESH_INTERNAL = 2 * 24 * 60 * 60 * 1000L;

    /**
     * Fallback download timeouts in seconds, keyed by config data type. getDownloadTimeout uses it
     * only when the persisted timeout map has no entry for the type.
     */
    private static final Map<Integer, Long> DEFAULT_TIMEOUT_MAP = new HashMap<>(8);
    static {
        Long defaultTimeout = 30L;
        DEFAULT_TIMEOUT_MAP.put(1, defaultTimeout);
        DEFAULT_TIMEOUT_MAP.put(3, defaultTimeout);
        DEFAULT_TIMEOUT_MAP.put(5, defaultTimeout);
        DEFAULT_TIMEOUT_MAP.put(6, defaultTimeout);
        DEFAULT_TIMEOUT_MAP.put(7, defaultTimeout);
        DEFAULT_TIMEOUT_MAP.put(8, defaultTimeout);
        DEFAULT_TIMEOUT_MAP.put(9, defaultTimeout);
        DEFAULT_TIMEOUT_MAP.put(11, defaultTimeout);
        DEFAULT_TIMEOUT_MAP.put(14, defaultTimeout);
    }
    /**
     * Private so that instances come only from BeanFactory through getInstance.
     */
    private ConfigCache() {
        super("config_data", DEFAULT_REFRESH_INTERNAL, false);
    }

    public static ConfigCache getInstance() {
        return BeanFactory.getBean(ConfigCache.class);
    }

    @Override
    protected ConfigCacheData newCacheData() {
        // The ConfigCacheData constructor turns a null list into an empty one, so this placeholder
        // holds an empty list rather than null.
        return new ConfigCacheData(null);
    }

    @Override
    protected ConfigCacheData getData() {
        LogX.i(TAG, "Start to get config data.");
        // A failed request, a rejected request or an empty response all arrive here as null and
        // are passed on as null, not as an empty ConfigCacheData.
        List<ConfigData> configDataList = updateAllFromServer();
        if (configDataList == null) {
            LogX.e(TAG, "Failed to get config data!");
            return null;
        } else {
            LogX.i(TAG, "Succeed to get config data. size:" + configDataList.size());
            return new ConfigCacheData(configDataList);
        }
    }

    @Override
    protected ConfigCacheData fromObject(Object object) {
        return ClassCastUtils.cast(object, ConfigCacheData.class);
    }

    /**
     * 强制更新推荐商品
     */
    public void updateRecommendForce() {
        // Fetches only the recommendation types with force enabled and merges them into the
        // current cache. Data for other types is kept unchanged.
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            return;
        }
        List<ConfigData> recommendDataList = updateRecommendDataFromServer();
        if (recommendDataList == null) {
            LogX.e(TAG, "Failed to update recommend force.");
            return;
        }
        // Collects the types that were just fetched, so that older entries of those types are
        // dropped in favour of the new ones.
        Set<Integer> recommendTypeSet = new HashSet<>(recommendDataList.size());
        for (ConfigData recommendData : recommendDataList) {
            recommendTypeSet.add(recommendData.getDataType());
        }
        // Merge example: with cached types {1,5,7} and fetched types {5,6}, the result is the
        // fetched 5 and 6 entries followed by the old 1 and 7 entries. Reading and writing under
        // updatingLock stops this step from interleaving with other code that holds the same lock.
        synchronized (updatingLock) {
            ConfigCacheData cacheData = getCacheData();
            if (cacheData != null) {
                List<ConfigData> oldDataList = cacheData.getConfigDataList();
                if (!ArrayUtils.isEmpty(oldDataList)) {
                    for (ConfigData oldData : oldDataList) {
                        if (!recommendTypeSet.contains(oldData.getDataType())) {
                            recommendDataList.add(oldData);
                        }
                    }
                }
            }
            updateCacheOnlyData(new ConfigCacheData(recommendDataList));
        }
    }

    private List<ConfigData> updateAllFromServer() {
        // In the Southeast Asia region only type 12 is synced. Elsewhere the full type list is
        // requested, and neither branch is forced.
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            return updateFromServer(false, 12);
        }
        return updateFromServer(false,
                1,
                3,
                5,
                6,
                7,
                8,
                9,
                11,
                12,
                13,
                13,
                14);
    }

    private List<ConfigData> updateRecommendDataFromServer() {
        // Forced, so requestFromServer skips its shortcut of returning the cached list while the
        // hash version is still valid.
        return updateFromServer(true,
                5,
                6,
                9);
    }

    private List<ConfigData> updateFromServer(boolean bForceUpdate, int... dataTypeArray) {
        return updateFromServer(bForceUpdate, dataTypeArray, null);
    }

    private List<ConfigData> updateFromServer(boolean bForceUpdate, int[] dataTypeArray,
                                              SyncConfigDataCondition condition) {
        // An empty type array returns null before any validation or network call.
        if (ArrayUtils.isEmpty(dataTypeArray)) {
            LogX.e(TAG, " Failed to update config data! Input array 'types' is empty.");
            return null;
        }

        List<ConfigData> dataList = requestFromServer(bForceUpdate, dataTypeArray, condition);
        if (ArrayUtils.isEmpty(dataList)) {
            LogX.e(TAG, "Failed to update config data.");
            return null;
        }
        LogX.i(TAG, "Succeed to request config data. size:" + dataList.size());

        // 下载文件
        Map<Integer, Set<String>> validDataMap = new HashMap<>();
        for (ConfigData cacheData : dataList) {
            if (cacheData == null) {
                LogX.e(TAG, "One of the config data is null. Please check!");
                continue;
            }
            String hverKey = cacheData.getHVerKey();
            if (!cacheData.ignoreHver() && "invalid_hver_key".equals(hverKey)) {
                LogX.e(TAG, "One of the config data hVer is invalid. Please check! type:"
                        + cacheData.getDataType());
                continue;
            }
            // Recorded before the hash-version check, so entries whose file is not downloaded
            // again still count as valid and are not pruned.
            if (cacheData.isDisperseType()) {
                // 保存有效的数据
                if (!validDataMap.containsKey(cacheData.getDataType())) {
                    validDataMap.put(cacheData.getDataType(), new HashSet<>());
                }
                validDataMap.get(cacheData.getDataType()).add(cacheData.getDisperseKey());
            }

            // hver没变就不需要重新下载
            if (!cacheData.ignoreHver() && !cacheData.isHVerChanged(HVerCache.getHashVersion(hverKey))) {
                LogX.d(TAG, "Current config data hVer doesn't change. type=" + cacheData.getDataType());
                continue;
            }
            LogX.d(TAG, "Start download config data file. dataType=" + cacheData.getDataType());
            downloadConfigFile(cacheData);

            // Storing the new hash version after the download is requested means the next sync
            // with the same version skips this entry.
            if (!cacheData.ignoreHver()) {
                HVerCache.setHashVersion(hverKey, cacheData.getDataHVer());
            }
        }
        // 删除老版本无用数据
        clearInvalidData(validDataMap);
        return dataList;
    }

    private List<ConfigData> requestFromServer(boolean bForceUpdate, int[] dataTypeArray,
                                               SyncConfigDataCondition condition) {
        if (ArrayUtils.isEmpty(dataTypeArray)) {
            LogX.w(TAG, "Failed to request ConfigData. Input array 'types' is empty.");
            return null;
        }

        if (!validateRequest()) {
            LogX.w(TAG, "Failed to request ConfigData. Invalid request.");
            return null;
        }

        // Reads the cached value without the superclass's own check, because the hash-version
        // check just below decides whether it may be reused.
        ConfigCacheData configCacheData = getCacheDataWithoutCheck();
        // Only non-forced calls with a non-empty cache and a valid hash version return early.
        // Otherwise the server is asked.
        if (!bForceUpdate && configCacheData != null) {
            List<ConfigData> configDataList = configCacheData.getConfigDataList();
            if (!ListUtil.isEmpty(configDataList) && checkHverValid()) {
                LogX.d(TAG, "hver valid, return cached data");
                return configDataList;
            }
        }

        LogX.i(TAG, "Start to request ConfigData from server.");
        GetConfigDataRsp configDataRsp = ServerInterface.getInstance().getConfigData(dataTypeArray, condition);
        if (configDataRsp == null) {
            LogX.e(TAG, "Failed to request ConfigData. Response is null.");
            return null;
        }
        // Any non-zero code is a failure and yields null, even if the response holds data.
        int errorCode = configDataRsp.getCode();
        if (errorCode != 0) {
            LogX.e(TAG, "Failed to request ConfigData. Message: " + configDataRsp.getDesc());
            return null;
        } else {
            // 数据未更新且有缓存时返回缓存数据
            boolean isDataUpdated = configDataRsp.isDataUpdated();
            // When the server reports no change, the existing cached list is reused, even if it is
            // empty.
            if (!isDataUpdated && configCacheData != null) {
                LogX.i(TAG, "request hver is not change and cacheData is valid, return cache data.");
                return configCacheData.getConfigDataList();
            }
            return configDataRsp.getConfigDataList();
        }
    }

    private boolean validateRequest() {
        // 主网不允许
        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            LogX.w(TAG, "Failed to validate ConfigData request! Current is master net.");
            return false;
        } else if (!PrivacyUtils.isAllowPrivacy(true)
                && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            LogX.w(TAG, "Failed to validate ConfigData request! Privacy is not allowed.");
            return false;
        } else if (VSimManager.getInstance().keyAgreement(4) != 0) {
            LogX.e(TAG, "Failed to validate ConfigData request! Device DH is invalid.");
            return false;
        } else {
            LogX.d(TAG, "Success to validate ConfigData request.");
            return true;
        }
    }

    private void downloadConfigFile(ConfigData cacheData) {
        // Type 13 is handed to FenceDBDownloadHelper with its URL and hash version, and is not
        // downloaded by FileDownloader.
        if (cacheData.getDataType() == 13) {
            FenceDBDownloadHelper.handle(cacheData.getDataUrl(), cacheData.getDataHVer());
            return;
        }
        ConfigExtInfo configExtInfo = new ConfigExtInfo(cacheData.getDataType(),
                        cacheData.getDataHVer(), cacheData.getDataExt(), cacheData.getResourceExt());
        configExtInfo.setForceUpdate(false);
        // The hash version doubles as the SHA-256 checksum of the file and as its file name. The
        // timeout is in milliseconds.
        DownloadOption downloadInfo = DownloadOption.Builder.create()
                .setUrl(cacheData.getDataUrl())
                .setCheckSum(cacheData.getDataHVer())
                .setCheckSumType(DownloadOption.CheckSumType.SHA256)
                .setCompressType(cacheData.getFileCompress())
                .setExtInfo(GsonWrapper.toJSONString(configExtInfo))
                .setNetworkType(cacheData.getDownloadNetworkType())
                .setFileName(getDownloadFileName(cacheData))
                .setDownloadTimeout(getDownloadTimeout(cacheData.getDataType()))
                .build();
        FileDownloader.getInst().download(downloadInfo, null);
    }

    /**
     * Example: for type 5 missing from the persisted map, the default 30 s gives 30,000 ms. For
     * type 12, found in neither map, the result is 0. A persisted entry always overrides the
     * default.
     */
    private long getDownloadTimeout(int dataType) {
        Map<Integer, Long> timeoutMap = VSimSpManager.getInstance().getConfigDataDownloadTimeout();
        long downloadTimeoutSecond = 0;
        if ((timeoutMap == null || timeoutMap.isEmpty()) || !timeoutMap.containsKey(dataType)) {
            if (DEFAULT_TIMEOUT_MAP.containsKey(dataType)) {
                downloadTimeoutSecond = DEFAULT_TIMEOUT_MAP.get(dataType);
            } else {
                return 0;
            }
        } else {
            downloadTimeoutSecond = timeoutMap.get(dataType);
        }
        // Converts seconds to the milliseconds expected by DownloadOption.
        return downloadTimeoutSecond * 1000;
    }

    private String getDownloadFileName(ConfigData configData) {
        // Prefers the hash version as the name. If it is empty, the name is the URL's hashCode as
        // a decimal string, which may be negative. If both are empty, the name is "".
        if (!StringUtils.isEmpty(configData.getDataHVer())) {
            return configData.getDataHVer();
        } else if (!StringUtils.isEmpty(configData.getDataUrl())) {
            return String.valueOf(configData.getDataUrl().hashCode());
        }

        return "";
    }

    private void clearInvalidData(Map<Integer, Set<String>> validDataMap) {
        LogX.d(TAG, "clear with validDataMap:" + validDataMap);
        for (Map.Entry<Integer, Set<String>> entry : validDataMap.entrySet()) {
            // Only types 5, 6 and 7 are pruned. Each cache drops everything not in the given set:
            // policy ids for 5 and 6, types for 7.
            if (5 == entry.getKey()) {
                RecommendProductPolicyCache.getInstance().clearDataBesidesPolicyIds(entry.getValue());
            } else if (6 == entry.getKey()) {
                ProductDiscountPolicyCache.getInstance().clearDataBesidesPolicyIds(entry.getValue());
            } else if (7 == entry.getKey()) {
                PromotionTextCache.getInstance().clearDataBesidesTypes(entry.getValue());
            }
        }
    }

    public boolean checkHverValid() {
        // The period is read from the SyncConfig entry keyed "9", in seconds. For example, 3600
        // gives 3,600,000 ms; a missing entry falls back to two days.
        Integer hverValidPeriod = Hive.INST.route(ConfigurableService.class).getConfigurable(SyncConfig.class)
                .getPeriod().get(String.valueOf(9));
        long hverValidInternal = hverValidPeriod == null ? DEFAULT_REFRESH_INTERNAL : hverValidPeriod * 1000L;
        return Hive.INST.route(IInterfaceDataVerService.class).checkHverValid("getconfigdata", hverValidInternal);
    }
}
