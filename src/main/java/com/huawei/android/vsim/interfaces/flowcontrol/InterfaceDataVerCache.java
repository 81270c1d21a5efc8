/*
 * Keeps a persisted per-method map of interface version records (hver plus refresh timestamp) and
 * decides whether the hver known locally for a method is still current. checkHverValid compares
 * HVerCache's hver with the cached record. Only when the newest refresh time is older than the
 * caller's interval does it set fromType and call get(), whose fetch path in getData queries the
 * server and merges the reply through refreshCacheData. updateCacheData sends single records
 * through the same merge. Both merge paths filter by METHOD_ALLOW_LIST and persist with
 * updateDirect, and fromType is instance state shared between checkHverValid and getData.
 */
package com.huawei.android.vsim.interfaces.flowcontrol;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.message.QueryInterfaceDataVerRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.http.executor.HttpProxyExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.json.GsonWrapper;
import com.huawei.skytone.framework.cache.SpCache;
import com.huawei.skytone.framework.utils.ArrayUtils;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.privacy.PrivacyService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.HVerCache;
import com.huawei.skytone.support.data.model.interfaces.InterfaceVer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * 接口版本号数据缓存
 */
public class InterfaceDataVerCache extends SpCache<InterfaceDataVerCacheData> {
    private static final String TAG = "InterfaceDataVerCache";

    /**
     * Method name of the latest checkHverValid call that went to the server; getData passes it to
     * queryInterfaceDataVer, so it has to be set before get() is called.
     */
    private String fromType;

    /**
     * 需要做接口版本号缓存的方法列表
     */
    private static final List<String> METHOD_ALLOW_LIST = Arrays.asList(
            "getparameters", "getcoverage", "querysyncconfig",
            "getconfigdata", "queryswitchpolicy", "getpopuppolicy",
            "getserviceparams");

    private static final long VERSION_1 = 1L;

    private static final InterfaceDataVerCache INSTANCE = new InterfaceDataVerCache();

    private InterfaceDataVerCache() {
        super(GlobalExecutor.getInstance(), TAG, VERSION_1, VERSION_1, -1L);
    }

    public static InterfaceDataVerCache getInstance() {
        return INSTANCE;
    }

    @Override
    protected InterfaceDataVerCacheData newCacheData() {
        Logger.i(TAG, "newCacheData");
        return new InterfaceDataVerCacheData();
    }

    @Override
    protected InterfaceDataVerCacheData getData() {
        Logger.i(TAG, "begin getData");

        // Fetch gating returns null, so no fresh data is produced, in three cases: on the master
        // network, when privacy consent is missing and no HTTP proxy is present, or when key
        // agreement returns nonzero.
        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            LogX.i(TAG, "getData stopped, master net");
            return null;
        }

        if (!Hive.INST.route(PrivacyService.class).isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            LogX.i(TAG, "getData failed, not allow privacy");
            return null;
        }

        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            LogX.e(TAG, "Failed to validate queryInterfaceDataVer request! Device DH is invalid.");
            return null;
        }

        final QueryInterfaceDataVerRsp queryInterfaceDataVerRsp =
                ServerInterface.getInstance().queryInterfaceDataVer(null, fromType);
        // Only a reply with a non-empty version list is merged, and refreshCacheData still filters
        // the entries in it one by one.
        if (queryInterfaceDataVerRsp != null && !ArrayUtils.isEmpty(queryInterfaceDataVerRsp.getInterfacesVer())) {
            return refreshCacheData(queryInterfaceDataVerRsp.getInterfacesVer());
        }

        // 获取不到不更新，继续用缓存值
        return getCacheDataWithoutCheck();
    }

    /**
     * 更新本地缓存中的版本号
     *
     * @param interfaceVer InterfaceVer
     */
    public void updateCacheData(InterfaceVer interfaceVer) {
        if (null == interfaceVer) {
            return;
        }

        // This is the same filter refreshCacheData applies; rejecting here skips building the
        // one-element list.
        if (!METHOD_ALLOW_LIST.contains(interfaceVer.getMethodName())) {
            Logger.w(TAG, "InterfaceVer not in allow list: " + interfaceVer.getMethodName());
            return;
        }

        List<InterfaceVer> interfaceVers = new ArrayList<>(1);
        interfaceVers.add(interfaceVer);
        refreshCacheData(interfaceVers);
    }

    /**
     * 刷新缓存的版本号
     *
     * @param interfaceVers 待更新的版本数据
     * @return 完成更新后的缓存数据
     */
    private synchronized InterfaceDataVerCacheData refreshCacheData(@NonNull List<InterfaceVer> interfaceVers) {
        InterfaceDataVerCacheData cacheData = getCacheDataWithoutCheck();
        Logger.d(TAG, "refreshCacheData begin: " + GsonWrapper.toJSONString(interfaceVers));
        if (cacheData == null) {
            Logger.d(TAG, "cacheData is null");
            cacheData = newCacheData();
        }

        Logger.d(TAG, "cacheData begin: " + cacheData);

        final Map<String, InterfaceVer> cachedInterfaceVerMap = cacheData.getInterfaceVerMap();
        for (InterfaceVer interfaceVer : interfaceVers) {
            if (interfaceVer == null || !interfaceVer.isValid()) {
                Logger.w(TAG, "InterfaceVer not valid");
                continue;
            }

            if (!METHOD_ALLOW_LIST.contains(interfaceVer.getMethodName())) {
                Logger.w(TAG, "InterfaceVer not in allow list: " + interfaceVer.getMethodName());
                continue;
            }

            // 记录更新时间
            interfaceVer.setTimestamp(System.currentTimeMillis());
            cachedInterfaceVerMap.put(interfaceVer.getMethodName(), interfaceVer);
        }

        Logger.d(TAG, "cacheData after: " + cacheData);
        updateDirect(cacheData);
        return cacheData;
    }

    /**
     * 检查指定方法hver是否发生了变化
     *
     * @param method            待检查的methodName
     * @param invalidInternal   有效的检查间隔，单位ms
     * @return  true 没有发生变化，false 发生了变化
     */
    public boolean checkHverValid(@NonNull String method, long invalidInternal) {
        // 获取当前系统中的hver值
        String lastHver = HVerCache.getHashVersion(method);
        Logger.i(TAG ,"begin check hver changed, method: " + method
                + ", invalidInternal: " + invalidInternal);

        // 获取本地缓存中存储的interfaceVer
        InterfaceDataVerCacheData cacheData = getCacheDataWithoutCheck();
        InterfaceVer cachedInterfaceVer = getCachedInterfaceVer(method, cacheData);

        // 如果缓存中存在hver，检查缓存中hver和本地hver是否一致
        // 若比较两hver发现缓存中hver和本地hver不同，则认为已更新，不一致
        if (cachedInterfaceVer != null && !StringUtils.isEmpty(cachedInterfaceVer.getHver())) {
            // 记录日志
            Logger.d(TAG, "lastHver: " + lastHver);
            Logger.d(TAG, "cachedHer: " + cachedInterfaceVer.getHver());
            if (!cachedInterfaceVer.getHver().equals(lastHver)) {
                Logger.i(TAG, "hver changed");
                return false;
            }
        }

        // 获取最新更新时间
        long lastRefreshTime = getLatestRefreshTime(cachedInterfaceVer, method);
        // Example: cached timestamp 1000, HVerCache refresh time 3000 and now 5000 give a diff of
        // 2000. With invalidInternal 5000 the method returns true without a query; with 1000 it
        // calls get() and compares again.
        long refreshDiff = System.currentTimeMillis() - lastRefreshTime;

        // 距上次刷新时间过近则不再查询
        if (refreshDiff <= invalidInternal) {
            Logger.i(TAG, "too close to last refresh time");
            return true;
        } else {
            Logger.i(TAG, "get data from server");
            this.fromType = method;
            // If get() yields null, getCachedInterfaceVer returns null below and the method
            // reports a change.
            cacheData = get();
            Logger.d(TAG, "result: " + cacheData);
        }

        // 再次检查本地缓存中的hver是否和系统hver一致
        cachedInterfaceVer = getCachedInterfaceVer(method, cacheData);
        if (cachedInterfaceVer != null && !StringUtils.isEmpty(cachedInterfaceVer.getHver())) {
            // After the fetch, a stored hver that still equals the system hver counts as
            // unchanged; an empty or absent one falls through to false.
            return cachedInterfaceVer.getHver().equals(lastHver);
        }

        // 本地缓存为空，无法确定有没有发生变化，认为有变化
        Logger.d(TAG, "queryInterfaceDataVer failed");
        return false;
    }

    /**
     * 获取指定方法对应的缓存接口版本记录
     *
     * @param method            待获取的方法名
     * @param cacheData         数据缓存
     * @return InterfaceVer     目标InterfaceVer
     */
    private InterfaceVer getCachedInterfaceVer(String method, InterfaceDataVerCacheData cacheData) {
        // Null cache data reads as no record, which checkHverValid treats as unknown.
        if (cacheData == null) {
            return null;
        }

        return cacheData.getInterfaceVerMap().get(method);
    }

    /**
     * 获取接口的版本号对应的刷新时间
     *
     * @param interfaceVer 指定接口的缓存版本
     * @param method  待获取刷新时间的方法名
     * @return 最新刷新时间
     */
    private long getLatestRefreshTime(InterfaceVer interfaceVer, String method) {
        long timestamp = 0L;

        if (interfaceVer != null) {
            timestamp = interfaceVer.getTimestamp();
        }

        // 上一次更新时间
        long hverRefreshTime = HVerCache.getLastRefreshTime(method);
        Logger.d(TAG, "dataver refresh time: " + timestamp);
        Logger.d(TAG, "hvercache refresh time: " + hverRefreshTime);

        // Takes the later of the record's own timestamp and HVerCache's refresh time. With no
        // cached record the timestamp stays 0, so for example an HVerCache time of 3000 alone
        // decides.
        return Math.max(timestamp, hverRefreshTime);
    }
}
