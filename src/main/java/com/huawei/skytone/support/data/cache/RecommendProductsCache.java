/*
 * Keeps a named local cache of recommended products fetched from the network through
 * SupportInterface; the selector also reads it as its fallback. Reads depend on language: when the
 * current language, or en_US for any non-Chinese locale, differs from the last one, the stored
 * version is reset to zero. get returns the stored data when it exists and the flow-control check
 * returns false. Otherwise it asks the base cache and keeps the stored data if that answer has no
 * products.
 */
package com.huawei.skytone.support.data.cache;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.utils.LanguageUtils;
import com.huawei.skytone.support.SupportInterface;
import com.huawei.skytone.support.data.cache.core.Cache;
import com.huawei.skytone.support.data.model.RecommendProduct;
import com.huawei.skytone.support.utils.policy.FlowControlPolicy;

/**
 * 交叉销售本地缓存数据，入口
 *
 *
 */
@Bean(age = 60)
public final class RecommendProductsCache extends Cache<RecommendProductCacheData> {
    private static final String TAG = "RecommendProductsCache";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day, passed to the base cache as its
     * period.
     */
    private static final long PRODUCTS_PERIOD = 24 * 60 * 60 * 1000L;

    private RecommendProductsCache() {
        super("recommend_products", PRODUCTS_PERIOD, true);
    }

    /**
     * 获取实例。
     *
     * @return RecommendProductsCache
     */
    public static RecommendProductsCache getInstance() {
        return BeanFactory.getBean(RecommendProductsCache.class);
    }

    @Override
    protected RecommendProductCacheData newCacheData() {
        // Judging by the argument order in invalidateVer, empty data has null products, an expire
        // of 0 and a version of 0.
        return new RecommendProductCacheData(null, 0L, 0L);
    }


    @Override
    public RecommendProductCacheData get() {
        // 缓存数据有效，且未满足保护条件
        String lanCode = LanguageUtils.getCurrentLangWithCase();
        // Every non-Chinese locale maps to en_US, so switching between two non-Chinese languages
        // does not reset the version.
        if (!LanguageUtils.isCN()) {
            lanCode = "en_US";
        }
        if (!lanCode.equals(getLastLang())) {
            invalidateVer();
        }
        RecommendProductCacheData cacheData = getCacheDataWithoutCheck();
        if (cacheData != null && !FlowControlPolicy.checkFlowControl(
                FlowControlPolicy.getFlowControlPolicy(), 5)) {
            Logger.i(TAG, "get recommend products from cache");
            return cacheData;
        }
        // 父类数据为空或无产品时，沿用本地缓存数据
        RecommendProductCacheData superdata = super.get();
        // The base result replaces the local data only when it has at least one product. A null or
        // empty result keeps the previously stored data, which may itself be null.
        if (superdata != null && superdata.getProductArray().length != 0) {
            cacheData = superdata;
        } else {
            Logger.i(TAG, "get super data is null or product length is zero.");
        }
        return cacheData;
    }

    @Override
    protected RecommendProductCacheData getData() {
        // 让业务实现类获取数据
        return SupportInterface.getInstance().getRecommendCacheDataFromNet();
    }

    /**
     * 判断语言是否有效，无效时，失效缓存
     */
    public boolean updateData() {
        // The version is reset before update() is called, and true is returned only on this
        // language-change path.
        if (!isLangValid()) {
            invalidateVer();
            update();
            Logger.i(TAG, "lang changed, updateData!");
            return true;
        } else {
            Logger.i(TAG, "lang is valid, don't updateData!");
            return false;
        }
    }

    @Override
    protected RecommendProductCacheData fromObject(Object obj) {
        if (obj == null) {
            return null;
        }
        // Any object of another type yields null, the same as a null input.
        return (obj instanceof RecommendProductCacheData) ? ClassCastUtils
                .cast(obj, RecommendProductCacheData.class) : null;
    }


    /**
     * 获取本地版本
     */
    public long getVer() {
        RecommendProductCacheData cacheData = getCacheDataWithoutCheck();
        if (cacheData == null) {
            Logger.e(TAG, "getVer is null, cachedata is null");
            // Returns 0 when nothing is stored, which is the same value an invalidated version
            // holds.
            return 0;
        }
        Logger.d(TAG, "getVer load data " + cacheData.toString());
        return cacheData.getVer();
    }

    /**
     * 获取全部产品信息
     */
    public RecommendProduct[] getProducts() {
        RecommendProductCacheData cacheData = getCacheDataWithoutCheck();
        if (cacheData == null) {
            Logger.e(TAG, "getProducts is null, cachedata is null");
            // Returns an empty array when nothing is stored; otherwise the stored product array is
            // returned as it is.
            return new RecommendProduct[0];
        }
        Logger.d(TAG, "getProducts load data " + cacheData.toString());
        return cacheData.getProductArray();
    }

    /**
     * 将本地额version置为无效
     */
    private boolean invalidateVer() {
        // Keeps the stored products and expire value and writes back only a version of 0 through
        // updateCacheOnlyData. It returns true when nothing is stored, and the callers here ignore
        // the result.
        RecommendProductCacheData cacheData = getCacheDataWithoutCheck();
        if (cacheData == null) {
            Logger.e(TAG, "invalidateVer stopped, cachedata is null");
            return true;
        }
        Logger.d(TAG, "invalidateVer load data " + cacheData.toString());
        return updateCacheOnlyData(new RecommendProductCacheData(cacheData.getProductArray(),
                cacheData.getExpire(), 0L));
    }
}
