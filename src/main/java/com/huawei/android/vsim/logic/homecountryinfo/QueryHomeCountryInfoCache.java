/*
 * Caches home-country-info data, backed by a server query with a preset fallback. Each overridden
 * hook delegates to a helper. Stored data is loaded first and replaced by the preset when absent,
 * and fresh data is fetched from the server. Objects are converted only when they already have the
 * cache data type. Instances come from the bean factory through getInstance, which the service and
 * the event handlers use.
 */
package com.huawei.android.vsim.logic.homecountryinfo;

import com.huawei.android.vsim.core.VSimManager;
import com.huawei.android.vsim.interfaces.message.QueryHomeCountryInfoRsp;
import com.huawei.android.vsim.interfaces.srv.ServerInterface;
import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.base.http.executor.HttpProxyExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.support.data.cache.QueryHomeCountryInfoCacheData;
import com.huawei.skytone.support.data.cache.core.Cache;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

@Bean(age = 60)
class QueryHomeCountryInfoCache extends Cache {
    private static final String TAG = "QueryHomeCountryInfoCache";

    private QueryHomeCountryInfoCache() {
        super("home_country_info", 604800000L, false);
    }

    /**
     * @return QueryHomeCountryInfoCache
     */
    public static QueryHomeCountryInfoCache getInstance() {
        return BeanFactory.getBean(QueryHomeCountryInfoCache.class);
    }

    @Override
    public Storable onCreateCacheData() {
        return loadCacheData();
    }

    @Override
    public Storable newCacheData() {
        return loadPresetCacheData();
    }

    @Override
    public Storable getData() {
        return fetchFromServer();
    }

    @Override
    public Storable fromObject(Object object) {
        return castToCacheData(object);
    }

    protected QueryHomeCountryInfoCacheData loadCacheData() {
        QueryHomeCountryInfoCacheData cache = (QueryHomeCountryInfoCacheData)super.onCreateCacheData();
        // A null result from the base loader falls back to the preset data, so this returns null
        // only if the preset loader does.
        return cache == null ? loadPresetCacheData() : cache;
    }

    protected QueryHomeCountryInfoCacheData loadPresetCacheData() {
        return QueryHomeCountryInfoCacheData.loadCacheDataPreSet();
    }

    protected QueryHomeCountryInfoCacheData fetchFromServer() {
        LogX.i(TAG, "get home country info in ordinary");
        // Falls back to the preset only when privacy is not allowed and no HTTP proxy is present.
        // Either condition alone lets the query proceed.
        if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
            LogX.i(TAG, "not allow privacy");
            return QueryHomeCountryInfoCacheData.loadCacheDataPreSet();
        }

        // Any nonzero result of the key agreement call is treated as failure and yields the preset
        // data without querying the server.
        if (VSimManager.getInstance().keyAgreement(4) != 0) {
            LogX.e(TAG, "device dh is not vaild");
            return QueryHomeCountryInfoCacheData.loadCacheDataPreSet();
        }

        QueryHomeCountryInfoRsp queryHomeCountryInfoRsp =
            ServerInterface.getInstance().queryHomeCountryInfo("0");

        // A missing response or any nonzero code also yields the preset, so each failure path
        // returns the same fallback data instead of null.
        if (queryHomeCountryInfoRsp == null || queryHomeCountryInfoRsp.getCode() != 0) {
            LogX.e(TAG, "get data failed");
            return QueryHomeCountryInfoCacheData.loadCacheDataPreSet();
        }
        return new QueryHomeCountryInfoCacheData(queryHomeCountryInfoRsp.getHomeCountryInfos(),
            queryHomeCountryInfoRsp.getRegionCustomeMailAddress(), queryHomeCountryInfoRsp.getHver());
    }

    protected QueryHomeCountryInfoCacheData castToCacheData(Object object) {
        // Objects of any other type, including null, give null.
        if (object instanceof QueryHomeCountryInfoCacheData) {
            return ClassCastUtils.cast(object, QueryHomeCountryInfoCacheData.class);
        }
        return null;
    }
}
