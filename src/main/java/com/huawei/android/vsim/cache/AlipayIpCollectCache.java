/*
 * Keeps a file-backed cache of Alipay IP collection policy data under the name alipay_ip_collect
 * with a seven-day age. The class is reached as a bean through getInstance, since its constructor
 * is private. Its hooks supply an empty data object, cast stored objects back to the data type,
 * and swap a null created value for an empty one.
 */
package com.huawei.android.vsim.cache;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.beans.BeanFactory;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.support.data.cache.core.Cache;

/**
 * 支付宝ip上报缓存。
 */
@Bean(age = 60)
public class AlipayIpCollectCache extends Cache<AlipayIpCollectCacheData> {

    /**
     * PROVINCE_FILE_NAME 缓存文件
     */
    protected static final String PROVINCE_FILE_NAME = "alipay_ip_collect";

    private static final String TAG = "AlipayIpCollectCache";

    /**
     * 7 * 24 * 60 * 60 gives 604800 as an int; multiplying by 1000L makes it the long 604800000
     * ms.
     */
    private static final long CACHE_AGE_DAY_MS = 7 * 24 * 60 * 60 * 1000L;

    private AlipayIpCollectCache() {
        super(PROVINCE_FILE_NAME, CACHE_AGE_DAY_MS, false);
    }

    /**
     * getInstance
     * @return AlipayIpCollectCache
     */
    public static AlipayIpCollectCache getInstance() {
        return BeanFactory.getBean(AlipayIpCollectCache.class);
    }

    @Override
    protected AlipayIpCollectCacheData newCacheData() {
        return new AlipayIpCollectCacheData(null);
    }

    @Override
    protected AlipayIpCollectCacheData getData() {
        LogX.i(TAG, "get alipay ip collect data");
        // Only logs and then returns whatever getCacheDataWithoutCheck yields.
        return getCacheDataWithoutCheck();
    }

    @Override
    protected AlipayIpCollectCacheData fromObject(Object object) {
        return ClassCastUtils.cast(object, AlipayIpCollectCacheData.class);
    }

    @Override
    protected AlipayIpCollectCacheData onCreateCacheData() {
        AlipayIpCollectCacheData data = super.onCreateCacheData();
        // Falls back to an empty data object, so this hook never returns null.
        return data == null ? newCacheData() : data;
    }
}
