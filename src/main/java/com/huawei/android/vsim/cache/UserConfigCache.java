/*
 * Caches per-fence user configuration entries fetched from the VSIM server and answers feature
 * lookups by fence id from the stored copy, with an aging period of seven days. A full refresh
 * goes through getData. updateUserConfigCacheByFenceId fetches only the requested fence ids whose
 * cached entries are older than the configured classification timeout and that have not recently
 * come back empty. Empty server results are saved per fence id in shared preferences through
 * updateRequestEmptyTime, and genRemoveFenceIdsList reads those times back, so such ids are
 * skipped until the same timeout passes. Both server paths stop in the Southeast Asia region, on
 * the master network, without privacy consent unless an HTTP proxy is set, and when key agreement
 * returns nonzero.
 */
package com.huawei.android.vsim.cache;

import androidx.annotation.NonNull;

import com.android.org.bouncycastle.util.Arrays;
import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.message.GetUserConfigDataRsp;
import com.huawei.android.vsim.interfaces.model.UserConfigData;
import com.huawei.android.vsim.interfaces.model.UserConfigExtension;
import com.huawei.android.vsim.interfaces.model.UserConfigFeatureWithFenceId;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.hms.network.networkkit.api.DataUpdateItem;
import com.huawei.skytone.base.http.executor.HttpProxyExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.model.config.outbound.IntelligentConfig;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.core.Cache;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * 用户配置数据缓存
 */
@Bean(age = 60)
public class UserConfigCache extends Cache<UserConfigCacheData> implements DataUpdateItem {
    private static final String TAG = "UserConfigCache";

    /**
     * The aging period is 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, the same span getValidUntil
     * adds to the last update time.
     */
    private UserConfigCache() {
        // 老化时间7天
        super("user_config_data", 7 * 24 * 60 * 60 * 1000L, false);
    }

    /**
     * 获取实例
     *
     * @return UserConfigCache 实例
     */
    public static UserConfigCache getInstance() {
        // The constructor is private, so instances come only from the bean factory.
        return BeanFactory.getBean(UserConfigCache.class);
    }

    @Override
    protected UserConfigCacheData newCacheData() {
        // Passing null still gives a usable holder, because the UserConfigCacheData constructor
        // turns null into an empty list.
        return new UserConfigCacheData(null);
    }

    @Override
    protected UserConfigCacheData getData() {
        // Full refresh: each guard below returns null instead of data, and this request passes an
        // empty fence id array, while the incremental path passes the ids it needs.
        LogX.i(TAG, "get config data");

        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            return null;
        }
        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            LogX.i(TAG, "get config data stopped, master net");
            return null;
        }

        // Privacy consent is required only when no HTTP proxy is configured; with a proxy the
        // request goes ahead either way.
        if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            LogX.i(TAG, "get config data failed, not allow privacy");
            return null;
        }

        // Any nonzero key agreement result stops the request before the server is called.
        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            Logger.e(TAG, "get config data failed device dh is not vaild");
            return null;
        }

        GetUserConfigDataRsp rsp = ServerInterface.getInstance()
            .getUserConfigData(new int[]{1}, new int[]{});

        // A null reply and any nonzero code are both treated as failure and yield null.
        if (rsp == null || rsp.getCode() != 0) {
            LogX.e(TAG, "get config data failed");
            return null;
        }

        // A null list is still wrapped, and the holder turns it into an empty list, so a
        // successful reply without data gives an empty cache.
        List<UserConfigData> userConfigDataList = rsp.getConfigDataList();
        if (userConfigDataList != null) {
            LogX.i(TAG, "get config data, size:" + userConfigDataList.size());
        }
        return new UserConfigCacheData(userConfigDataList);
    }

    @Override
    protected UserConfigCacheData fromObject(Object cacheObj) {
        // Anything that is not a UserConfigCacheData, null included, yields null, so a stored
        // object of another type counts as no data.
        if (cacheObj != null && (cacheObj instanceof UserConfigCacheData)) {
            return ClassCastUtils.cast(cacheObj, UserConfigCacheData.class);
        }
        return null;
    }

    /**
     * 判断缓存中是否有对应fenceId的用户配置特征数据
     *
     * @param fenceId 围栏id
     * @return 是否有对应的特征数据
     */
    public boolean isHasUserFeatureData(int fenceId) {
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return false.");
            return false;
        }
        // True needs an entry whose extension has this fence id and a non-empty feature list; an
        // entry for the fence with no features does not count.
        UserConfigCacheData userConfigCacheData = getCacheDataWithoutCheck();

        if (userConfigCacheData != null) {
            List<UserConfigData> userConfigDataList = userConfigCacheData.getUserConfigDataList();

            if (ArrayUtils.isEmpty(userConfigDataList)) {
                LogX.i(TAG, "isHasUserFeatureData false");
                return false;
            }

            for (UserConfigData userConfigData : userConfigDataList) {
                if (userConfigData == null) {
                    continue;
                }
                UserConfigExtension userConfigExtension = userConfigData.getDataExt();
                if (userConfigExtension != null) {
                    if (userConfigExtension.getFenceId() == fenceId
                        && !ArrayUtils.isEmpty(userConfigExtension.getFeatures())) {
                        LogX.i(TAG, "isHasUserFeatureData match for fenceId " + fenceId);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 增量更新用户配置数据
     *
     * @param requestIds 需要请求的fenceId
     */
    public void updateUserConfigCacheByFenceId(int[] requestIds) {
        // 根据请求的数据更新缓存中对应的属性
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            return;
        }
        // 请求的IDS为空，不需要请求
        if (ArrayUtils.isEmpty(requestIds)) {
            LogX.i(TAG, "updateUserConfigCacheByFenceId");
            return;
        }
        // validFenceIds collects ids that need no request. curUserConfigDataList collects the
        // cached entries that survive filtering, to be merged with the reply.
        List<Integer> validFenceIds = new ArrayList<>();
        List<UserConfigData> curUserConfigDataList = new ArrayList<>();
        // 要请求的ids中，缓存未过期或近期请求结果为空的fenceId需要从request中过滤掉
        UserConfigCacheData userConfigCacheData = getCacheDataWithoutCheck();
        genRemoveFenceIdsList(validFenceIds, curUserConfigDataList, requestIds, userConfigCacheData);
        // validFenceIds can hold the same id twice, once for fresh data and once for a recent
        // empty result, so the count is taken over requestIds rather than from its size.
        int newRequestCount = 0;
        // Example: for requestIds {5, 7, 9}, where 5 has a fresh cached entry and 7 came back
        // empty within the timeout, validFenceIds is {5, 7}, newRequestCount is 1 and
        // newRequestIds is {9}.
        for (int requestId : requestIds) {
            if (!validFenceIds.contains(requestId)) {
                newRequestCount++;
            }
        }
        if (newRequestCount <= 0) {
            LogX.w(TAG, "requestIds is empty");
            return;
        }
        // newRequestCount equals the number of ids the loop below copies, so every slot is filled.
        int[] newRequestIds = new int[newRequestCount];
        int index = 0;
        for (int requestId : requestIds) {
            if (!validFenceIds.contains(requestId)) {
                newRequestIds[index++] = requestId;
            }
        }
        if (ArrayUtils.isEmpty(newRequestIds)) {
            LogX.w(TAG, "requestIds is empty");
            return;
        }

        // 处于master网络时不请求VSIM服务器
        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            LogX.i(TAG, "get config data stopped, master net");
            return;
        }
        // 终端侧判断隐私是否允许，否则的话，不请求VSIM服务器。
        if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            LogX.i(TAG, "get config data failed, not allow privacy");
            return;
        }

        // 秘钥协商失败则报错
        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            LogX.e(TAG, "get config data failed device dh is not vaild");
            return;
        }

        // Only the filtered ids are sent; the first argument matches the one getData uses.
        GetUserConfigDataRsp rsp = ServerInterface.getInstance()
            .getUserConfigData(new int[]{1}, newRequestIds);

        if (rsp == null || rsp.getCode() != 0) {
            LogX.e(TAG, "get config data failed");
            return;
        }

        List<UserConfigData> userConfigDataList = rsp.getConfigDataList();
        // Runs before the empty check so that an empty reply still records an empty-result time
        // for every requested id, which keeps those ids out of requests until the timeout passes.
        preCheckUserConfigData(userConfigDataList, newRequestIds);
        if (ArrayUtils.isEmpty(userConfigDataList)) {
            LogX.e(TAG, "get userConfigDataList is empty");
            return;
        }

        // 缓存为空时更新整个缓存
        if (userConfigCacheData == null) {
            // With no stored data there is nothing to merge, so the reply alone becomes the cache
            // through updateCache, and invalidate() follows.
            updateCache(new UserConfigCacheData(userConfigDataList));
            invalidate();
            return;
        }

        // 将未过期的原有数据加上这次的增量数据都写入到缓存中
        curUserConfigDataList.addAll(userConfigDataList);
        // curUserConfigDataList keeps entries for fence ids that were not requested and fresh
        // entries for requested ones, while expired requested entries were removed in
        // genRemoveFenceIdsList, so appending the reply replaces only what expired.
        updateCacheOnlyData(new UserConfigCacheData(curUserConfigDataList));
    }

    /**
     * 对server 返回的用户配置，和请求的信息进行检查。
     *
     * @param userConfigDataList 服务器下发的数据
     * @param requestIds 请求的fenceId
     */
    private void preCheckUserConfigData(List<UserConfigData> userConfigDataList, int[] requestIds) {
        if (ArrayUtils.isEmpty(requestIds)) {
            LogX.e(TAG, "preCheckUserConfigData requestIds is empty");
            return;
        }
        // 服务器返回的数据为空，则记录所有请求fenceId结果为空的时间
        if (ArrayUtils.isEmpty(userConfigDataList)) {
            updateRequestEmptyTime(requestIds);
            return;
        }

        // One slot per returned entry; entries without an extension are skipped and leave unused
        // slots at the end.
        int[] fenceIds = new int[userConfigDataList.size()];
        int index = 0;
        for (UserConfigData userConfigData : userConfigDataList) {
            if (userConfigData == null || userConfigData.getDataExt() == null) {
                continue;
            }
            fenceIds[index++] = userConfigData.getDataExt().getFenceId();
        }
        // 比较从服务器取到的数据和请求的requests 是否匹配
        if (fenceIds.length < requestIds.length) {
            // 本次请求没有命中的fenceId，记录其结果为空的时间
            for (int requestId : requestIds) {
                // Reached only when fewer entries came back than ids were requested. Example:
                // requesting {5, 9} and receiving one entry for 9 gives fenceIds {9}, and only 5
                // gets an empty-result time.
                if (!Arrays.contains(fenceIds, requestId)) {
                    updateRequestEmptyTime(requestId);
                }
            }
        } else {
            // 正常
            LogX.w(TAG, "preCheckUserConfigData no need");
        }
    }

    /**
     * 获取fenceId上次请求结果为空的时间
     *
     * @param id fenceId
     * @return 请求时间，未记录时为0
     */
    private long getRequestTime(int id) {
        // An unrecorded id gives 0, so in genRemoveFenceIdsList its gap to now equals the whole
        // current epoch time in milliseconds.
        long updateTime = 0L;
        Map<Integer, Long> requestFenceIds = VSimSpManager.getInstance().getUserConfigRequestInfo();
        if (requestFenceIds.containsKey(id)) {
            updateTime = requestFenceIds.get(id);
        }

        return updateTime;
    }

    /**
     * 记录fenceId请求结果为空的时间
     *
     * @param id 本次拉取的fenceId
     */
    private void updateRequestEmptyTime(int id) {
        LogX.i(TAG, "updateRequestEmptyTime id:" + id);
        // Reads the whole stored map, sets one id's time and writes the map back. The array
        // overload does the same for all its ids with one read and one save.
        Map<Integer, Long> requestFenceIds = VSimSpManager.getInstance().getUserConfigRequestInfo();
        // 更新对应fenceId时间
        requestFenceIds.put(id, System.currentTimeMillis());
        // 保存对应数据
        VSimSpManager.getInstance().saveUserConfigRequestInfo(requestFenceIds);
    }

    /**
     * 记录多个fenceId请求结果为空的时间
     *
     * @param ids 本次请求拉取的fenceId
     */
    private void updateRequestEmptyTime(int[] ids) {
        if (ArrayUtils.isEmpty(ids)) {
            LogX.e(TAG, "preCheckUserConfigData requestIds is empty");
            return;
        }

        Map<Integer, Long> requestFenceIds = VSimSpManager.getInstance().getUserConfigRequestInfo();
        for (int id : ids) {
            LogX.i(TAG, "updateRequestEmptyTime id:" + id);
            // 更新对应fenceId时间
            requestFenceIds.put(id, System.currentTimeMillis());
        }

        // 保存对应数据
        VSimSpManager.getInstance().saveUserConfigRequestInfo(requestFenceIds);
    }

    /**
     * 生成不需要访问服务器的fenceId列表：缓存未过期的以及近期请求结果为空的fenceId
     *
     * @param validFenceIds 不需要访问服务器的validFenceIds
     * @param curUserConfigDataList 缓存中没过期的数据
     * @param requestIds 请求的fenceId
     * @param userConfigCacheData 获取到的用户配置缓存
     */
    private void genRemoveFenceIdsList(@NonNull List<Integer> validFenceIds,
        @NonNull List<UserConfigData> curUserConfigDataList, @NonNull int[] requestIds,
        UserConfigCacheData userConfigCacheData) {
        // Entries whose fence id was not requested stay untouched. A requested entry either marks
        // its id as needing no request or is removed from curUserConfigDataList as expired.
        if (userConfigCacheData != null) {
            curUserConfigDataList.addAll(userConfigCacheData.getUserConfigDataList());
            Iterator<UserConfigData> userConfigDataIterator = curUserConfigDataList.iterator();
            while (userConfigDataIterator.hasNext()) {
                UserConfigData userConfigData = userConfigDataIterator.next();
                if (userConfigData == null) {
                    continue;
                }
                UserConfigExtension userConfigExtension = userConfigData.getDataExt();
                if (userConfigExtension != null && Arrays.contains(requestIds, userConfigExtension.getFenceId())) {
                    LogX.d(TAG, "timeout: "
                            + Hive.INST.route(ConfigurableService.class).getConfigurable(IntelligentConfig.class)
                                    .getUserBayesianClassificationCacheTimeout());
                    LogX.d(TAG, "ts: " + userConfigExtension.getTimestamp());
                    // The timeout is in seconds and is turned into milliseconds. Math.abs makes a
                    // timestamp up to one window ahead of the clock count as fresh too. Example: a
                    // timeout of 3600 gives a 3,600,000 ms window, so an entry stamped 30 minutes
                    // ago is kept and one stamped 2 hours ago is removed.
                    if (Math.abs(System.currentTimeMillis() - userConfigExtension.getTimestamp()) < Hive
                            .INST.route(ConfigurableService.class)
                            .getConfigurable(IntelligentConfig.class)
                            .getUserBayesianClassificationCacheTimeout() * 1000L) {
                        LogX.e(TAG, "updateUserConfigCacheByFenceId is not expire");
                        validFenceIds.add(userConfigExtension.getFenceId());
                    } else {
                        userConfigDataIterator.remove();
                    }
                }
            }
        }
        // This check does not depend on the cache. Each requested id whose last empty result lies
        // within the same window is added as well, so an id can appear in validFenceIds twice.
        for (int requestId : requestIds) {
            long idValue = getRequestTime(requestId);
            if (Math.abs(System.currentTimeMillis() - idValue) < Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(IntelligentConfig.class).getUserBayesianClassificationCacheTimeout() * 1000L) {
                validFenceIds.add(requestId);
            }
        }
    }

    /**
     * 根据fenceId获取用户配置特征数据
     *
     * @param fenceId 围栏id
     * @return 用户配置特征数据
     */
    public List<UserConfigFeatureWithFenceId> getUserConfigFeatureListByFenceId(int fenceId) {
        // Every exit returns a list. It is empty when the region blocks the lookup, no data is
        // stored or no entry matches; only the first entry with the fence id is used.
        List<UserConfigFeatureWithFenceId> userConfigFeature = new ArrayList<>();
        if (Hive.INST.route(RegionService.class).isRegionSoutheastAsia()) {
            LogX.d(TAG, "region southeast asia, return.");
            return userConfigFeature;
        }
        UserConfigCacheData userConfigCacheData = getCacheDataWithoutCheck();
        if (userConfigCacheData == null) {
            LogX.i(TAG, "UserConfigCacheData is null!");
            return userConfigFeature;
        }
        List<UserConfigData> userConfigDataList = userConfigCacheData.getUserConfigDataList();

        if (ArrayUtils.isEmpty(userConfigDataList)) {
            LogX.i(TAG, "UserConfigData list is empty!");
            return userConfigFeature;
        }
        for (UserConfigData userConfigData : userConfigDataList) {
            UserConfigExtension userConfigExtension = userConfigData.getDataExt();
            if (userConfigExtension != null && userConfigExtension.getFenceId() == fenceId) {
                userConfigFeature = userConfigExtension.getFeaturesWithFenceId();
                return userConfigFeature;
            }
        }
        return userConfigFeature;
    }

    @NonNull
    @Override
    public String getItemName() {
        return TAG;
    }

    /**
     * The data stays valid for 7 days after its last update.
     */
    @Override
    public long getValidUntil() {
        // Uses the same 604,800,000 ms span as the constructor's aging period.
        return getUpdateTime() + 7 * 24 * 60 * 60 * 1000L;
    }

    @Override
    public void tryUpdate() {
        update();
    }

    /**
     * Creator of the service hub entry (UserConfigCacheHubInfo): the cache bean.
     */
    public static class Creator implements Supplier<Object> {
        @Override
        public Object get() {
            return getInstance();
        }
    }

    /**
     * Clears the cached user configuration (UserConfigCacheCleanerHubInfo).
     */
    public static class UserConfigCacheCleaner implements DataCleaner {
        @Override
        public boolean clean() {
            // Clears the whole cache and reports success without checking the result.
            getInstance().clear();
            return true;
        }

        @NonNull
        @Override
        public String getName() {
            return "UserConfigCacheCleaner";
        }
    }
}
