/*
 * Cache of recommended resource data under the key "recommend_resource", created with a period of
 * two days. getData never fetches anything: it returns whatever data is already stored.
 */
package com.huawei.android.vsim.cache;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.support.data.cache.core.Cache;

import java.util.concurrent.TimeUnit;

/**
 * 推荐资源配置缓存
 */
@Bean(age = 60)
public class RecommendResourceCache extends Cache<RecommendResourceCacheData> {
    private static final String TAG = "RecommendResourceCache";
    
    private RecommendResourceCache() {
        super("recommend_resource", TimeUnit.DAYS.toMillis(2), false);
    }

    public static RecommendResourceCache getInstance() {
        return BeanFactory.getBean(RecommendResourceCache.class);
    }

    @Override
    protected RecommendResourceCacheData newCacheData() {
        return new RecommendResourceCacheData(null);
    }

    @Override
    protected RecommendResourceCacheData getData() {
        LogX.i(TAG, "get recommend resource cache data without check.");
        return getCacheDataWithoutCheck();
    }

    @Override
    protected RecommendResourceCacheData fromObject(Object obj) {
        // Passes obj straight to ClassCastUtils.cast, without the instanceof check used in
        // NotificationPolicyCache.
        return ClassCastUtils.cast(obj, RecommendResourceCacheData.class);
    }
}
