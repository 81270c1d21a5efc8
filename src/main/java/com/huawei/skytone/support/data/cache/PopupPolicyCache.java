/*
 * Caches popup policy data through the Cache base class, under the key popup_policy, with a
 * five-day default refresh period. getData decides whether to reuse the stored data or to ask
 * SupportInterface for policies newer than the stored data version. That decision is guarded by a
 * remotely configured interval, checked through IInterfaceDataVerService. getCacheData rejects
 * stored data whose ability version differs from PopupPolicyCacheData.ABILITY_VER. updateCache
 * keeps the stored policies when the server returns the same data version.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.intefaceflowcontrol.IInterfaceDataVerService;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.cache.core.Cache;
import com.huawei.skytone.support.utils.policy.SyncConfig;

/**
 * 国内和国际弹出框命令的缓存。
 * 默认5天刷新一次。
 * 需要持久化。
 *
 */
@Bean(age = 60)
public final class PopupPolicyCache extends Cache<PopupPolicyCacheData> {
    /**
     * Five days in milliseconds: 5 * 24 * 60 * 60 * 1000 = 432,000,000, which fits in an int
     * before it is widened to long.
     */
    private static final long DEFAULT_REFRESH_INTERNAL = 5 * 24 * 60 * 60 * 1000;
    private static final String TAG = "PopupPolicyCache";

    public static PopupPolicyCache getInstance() {
        return BeanFactory.getBean(PopupPolicyCache.class);
    }

    private PopupPolicyCache() {
        super("popup_policy", DEFAULT_REFRESH_INTERNAL, false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected PopupPolicyCacheData getData() {
        PopupPolicyCacheData modelData = getCacheDataWithoutCheck();

        // 查询增量数据的间隔在未超过指定时间情况下，不能少于一定时间，避免某种原因引起超频
        if (null != modelData && checkHverValid()) {
            // 不需要更新时，返回缓存数据
            Logger.d(TAG, "hver valid, return cached data");
            return modelData;
        }

        // 查询缓存
        String dataVer = null != modelData ? modelData.getDataVer() : PopupPolicyCacheData.DEFAULT_SERVER_VER;
        // 查询网络
        PopupPolicyCacheData model = SupportInterface.getInstance().getPopupPolicies(dataVer);
        // A reply carrying the same version as the one sent means nothing changed, so the stored
        // object is returned; when nothing was stored and the server answers with version "0",
        // this returns null.
        if (null != dataVer && null != model && dataVer.equals(model.getDataVer())) {
            Logger.i(TAG, "hver not changed, return cached data");
            return modelData;
        }

        return model;
    }

    /**
     * 获取缓存的时候检查能力版本号是否匹配
     *
     * @return 缓存数据
     */
    @Override
    public PopupPolicyCacheData getCacheData() {
        PopupPolicyCacheData data = super.getCacheData();
        // restore in PopupPolicyCacheData keeps the abilityVer it read even when it rejects the
        // rest of the data, so this check catches data stored under a different ability version.
        if (null != data && data.getAbilityVer() != PopupPolicyCacheData.ABILITY_VER) {
            Logger.e(TAG, "data invalid, ability ver incompatible");
            data = null;
        }
        return data;
    }

    /**
     * {@inheritDoc}
     * <p>弹出策略特殊处理，更新缓存的时候，如果新的数据版本号与缓存相同，
     * 不更新策略数据，只更新缓存的时间戳。</p>
     */
    @Override
    public boolean updateCache(PopupPolicyCacheData data) {
        if (null == data) {
            Logger.e(TAG, "cache data is null, update cache failed");
            return false;
        }

        PopupPolicyCacheData p = getCacheDataWithoutCheck();
        if (null != p && null != p.getDataVer() &&
                p.getDataVer().equals(data.getDataVer())) {
            Logger.i(TAG, "new ver is lower than cache, update cache time");
            // The stored object is written back in place of the new one, so the new object's
            // policy arrays are discarded whenever the versions match.
            return super.updateCache(p);
        }

        Logger.i(TAG, "update cache from server");
        return super.updateCache(data);
    }

    /**
     * 重写产生新的缓存对象的方法。
     */
    @Override
    protected PopupPolicyCacheData newCacheData() {
        return new PopupPolicyCacheData(PopupPolicyCacheData.DEFAULT_SERVER_VER, null, null);
    }

    /**
     * 重写缓存的语言，父类有了。
     */
    @Override
    public String getLastLang() {
        return super.getLastLang();
    }

    /**
     * 重写对象转换为缓存数据的操作。
     */
    @Override
    public PopupPolicyCacheData fromObject(Object object) {
        // Any object that is not a PopupPolicyCacheData, null included, maps to null.
        if (object != null && object instanceof PopupPolicyCacheData) {
            return ClassCastUtils.cast(object, PopupPolicyCacheData.class);
        }
        return null;
    }

    /**
     * 检查HVER是否有效，在配置的时长内，查询数据版本都一样，则HVER有效。
     *
     * @return {@code true} 有效
     */
    public boolean checkHverValid() {
        // Remote Configuration
        ConfigurableService config = Hive.INST.route(ConfigurableService.class);
        // Get the updated interval.
        String key = String.valueOf(7);
        SyncConfig sc = config.getConfigurable(SyncConfig.class);
        // The period map is keyed by string; its value is read as seconds and multiplied by 1000,
        // so 3600 becomes 3,600,000 ms, and the five-day default applies when no entry exists.
        Integer interval = sc.getPeriod().get(key);
        long countThreshold = (interval == null ? DEFAULT_REFRESH_INTERNAL : interval * 1000L);

        return Hive.INST.route(IInterfaceDataVerService.class).
                checkHverValid("getpopuppolicy",
                        countThreshold);
    }
}
