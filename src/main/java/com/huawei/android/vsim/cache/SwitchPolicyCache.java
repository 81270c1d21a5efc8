/*
 * Caches the switch policy fetched from the server, with a default refresh interval of five days
 * handled by the Cache base class. getData stops on the master network, without privacy consent,
 * or when key agreement returns nonzero. Otherwise it returns the stored data while the hash
 * version is still valid for the configured period, and only then queries the server. If the
 * server reports no update but nothing is stored, getData clears the hash version and retries.
 * fromObject turns what the base class loads back into SwitchPolicyCacheData.
 */
package com.huawei.android.vsim.cache;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.message.QuerySwitchpolicyRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.intefaceflowcontrol.IInterfaceDataVerService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.data.cache.HVerCache;
import com.huawei.skytone.support.data.cache.core.Cache;
import com.huawei.skytone.support.utils.policy.SyncConfig;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

import java.util.Map;

/**
 * 切换策略的缓存类
 *
 */
@Bean(age = 60)
public class SwitchPolicyCache extends Cache<SwitchPolicyCacheData> {
    private static final String TAG = "SwitchPolicyCache";

    // 默认刷新间隔，5天
    private static final long DEFAULT_REFRESH_INTERNAL = 5 * 24 * 60 * 60 * 1000L;

    public static SwitchPolicyCache getInstance() {
        return BeanFactory.getBean(SwitchPolicyCache.class);
    }

    public SwitchPolicyCache() {
        // Registers under the key "switch_policy" with the five-day interval, 5*24*60*60*1000 =
        // 432,000,000 ms.
        super("switch_policy", DEFAULT_REFRESH_INTERNAL, false);
    }

    @Override
    protected SwitchPolicyCacheData newCacheData() {
        // Empty data still holds a fresh BasePolicy, because the constructor replaces null.
        return new SwitchPolicyCacheData(null);
    }

    /**
     * 如果Hver有效，则拿缓存数据。否则向后台查询切换策略并更新
     *
     * @return 最新切换策略数据
     */
    @Override
    protected SwitchPolicyCacheData getData() {
        LogX.i(TAG, "getData");
        if (Hive.INST.route(VSimUtilService.class).isMasterNetWork()) {
            LogX.i(TAG, "getData stopped, master net");
            return null;
        }
        if (!PrivacyUtils.isAllowPrivacy()) {
            LogX.i(TAG, "SwitchPolicyCache failed, not allow privacy");
            return null;
        }
        if (VSimManager.getInstance().keyAgreement(4) != 0){
            Logger.i(TAG, "get SwitchPolicyCache, device dh is not valid");
            return null;
        }
        // Stored data is reused only when the hash version check also passes; otherwise the server
        // is asked.
        SwitchPolicyCacheData cacheData = getCacheDataWithoutCheck();
        if (cacheData != null && checkHverValid()) {
            LogX.d(TAG, "hver valid, return cached data");
            return cacheData;
        }
        QuerySwitchpolicyRsp response = ServerInterface.getInstance().querySwitchpolicyRsp();
        if (response == null || response.getCode() != 0) {
            LogX.e(TAG, "SwitchPolicyCache failed");
            return null;
        }
        // A successful reply without updated data returns the stored data if any exists.
        if (!response.isDataUpdated()) {
            if (getCacheDataWithoutCheck() != null) {
                LogX.i(TAG, "request hver is not change and cacheData is valid, return cache data.");
                return getCacheDataWithoutCheck();
            }
            LogX.i(TAG, "request hver is not change but cacheData is invalid, clear hver and retry.");
            // Clearing the version under "queryswitchpolicy", the same key checkHverValid reads,
            // makes the recursive call query the server again.
            HVerCache.clearHashVersion("queryswitchpolicy");
            return getData();
        }
        // The server policy may be null, in which case the constructor substitutes an empty
        // BasePolicy.
        return new SwitchPolicyCacheData(response.getPolicy());
    }

    @Override
    protected SwitchPolicyCacheData fromObject(Object object) {
        // Anything that is not a SwitchPolicyCacheData, including null, maps to null.
        return object != null && object instanceof SwitchPolicyCacheData
                ? ClassCastUtils.cast(object, SwitchPolicyCacheData.class) : null;
    }

    /**
     * 检查Hver是否在有效期内
     * 如果在有效期内，不需要拉取Switchpolicy接口
     * @return Hver是否在有效期内
     */
    private boolean checkHverValid() {
        Map<String, Integer> configMap = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(SyncConfig.class).getPeriod();
        // The period entry under "8" is in seconds; for example, 86400 becomes 86,400,000 ms. A
        // missing entry falls back to five days.
        Integer configValue = configMap.get(String.valueOf(8));
        long period = configValue == null ? DEFAULT_REFRESH_INTERNAL : configValue * 1000L;

        return Hive.INST.route(IInterfaceDataVerService.class)
                .checkHverValid("queryswitchpolicy", period);
    }

}
