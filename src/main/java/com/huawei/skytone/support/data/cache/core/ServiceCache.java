/*
 * Rejects null data, and any data whose getCode() is non-zero, before handing it to
 * Cache.updateCache. An error response therefore neither replaces the stored data nor refreshes
 * its timestamp and language.
 */
package com.huawei.skytone.support.data.cache.core;

import com.huawei.skytone.framework.ability.log.Logger;

/**
 * 服务器返回错误码时不缓存
 */
public abstract class ServiceCache<T extends  ServiceStorable> extends Cache<T> {

    private static final String TAG = "ServiceCache";

    public ServiceCache(String spName, long defaultValidInterval, boolean checkLang) {
        super(spName, defaultValidInterval, checkLang);
    }

    @Override
    public boolean updateCache(T data) {
        if (data == null) {
            return false;
        }

        int errorCode = data.getCode();
        if (errorCode != 0) {
            Logger.i(TAG, "updateCache fail, code:" + errorCode);
            return false;
        }

        return super.updateCache(data);
    }
}
