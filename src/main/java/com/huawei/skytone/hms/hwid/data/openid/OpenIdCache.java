/*
 * Keeps the signed-in user's uid and openId pair in a singleton SpCache. save writes both values
 * together, and only when both are non-empty. getOpenId and getUid read the stored record without
 * the cache's validity check, and fall back to the bridge supplier when nothing is stored. isValid
 * needs both fields non-empty, and clear drops the record.
 */
package com.huawei.skytone.hms.hwid.data.openid;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.Singleton;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.cache.SpCache;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.hms.hwid.model.OpenIdData;

import java.util.Optional;

import app.bridge.OpenIdCacheSupplier;

/**
 * OpenId信息缓存
 *
 */
public final class OpenIdCache extends SpCache<OpenIdData> {
    private static final String TAG = "OpenIdCache";
    /**
     * CacheCfg
     */
    private static final long VERSION_1 = 1L;

    /**
     * Built lazily on first use; the private constructor makes getInstance the only way to reach
     * it.
     */
    private static final Singleton<OpenIdCache> INSTANCE = new Singleton<OpenIdCache>() {
        @Override
        public OpenIdCache create() {
            return new OpenIdCache();
        }
    };

    private OpenIdCache() {
        super(GlobalExecutor.getInstance(), "openid_cache", VERSION_1, -1L, -1L, true);
    }

    /**
     * OpenIdCache单例
     */
    public static OpenIdCache getInstance() {
        return INSTANCE.get();
    }

    public String getOpenId() {
        return getFromCache().getOpenId();
    }

    public String getUid() {
        return getFromCache().getUid();
    }

    @NonNull
    private OpenIdData getFromCache() {
        // Reading without the validity check means an empty or partial record is still returned;
        // the supplier is consulted only when the stored data is null.
        return Optional.ofNullable(getCacheDataWithoutCheck())
            .orElseGet(new OpenIdCacheSupplier(this));
    }

    /**
     * fallback used when the cache is empty: logs it and returns new, empty data
     *
     * @return new cache data
     */
    private OpenIdData getOrCreateCacheData() {
        Logger.i(TAG, "getFromCache() cache empty ");
        return newCacheData();
    }

    /**
     * save openId uid
     *
     * @param uid    the uid of user
     * @param openId the openId of user
     */
    public void save(String uid, String openId) {
        // Rejecting either empty value keeps a half-filled record out of storage, so isValid never
        // sees one field set without the other.
        if (StringUtils.isEmpty(uid)) {
            Logger.w(TAG, "save() fail.uid empty");
            return;
        }

        if (StringUtils.isEmpty(openId)) {
            Logger.w(TAG, "save() fail.openId empty");
            return;
        }
        OpenIdData cache = new OpenIdData();
        cache.setOpenId(openId);
        cache.setUid(uid);
        updateDirect(cache);
    }

    public void clear() {
        invalidate();
    }

    @Override
    public boolean isValid() {
        // Both getters go through getFromCache, so an empty cache gives false unless the fallback
        // data carries both values.
        return !StringUtils.isEmpty(getOpenId()) && !StringUtils.isEmpty(getUid());
    }

    @Override
    protected OpenIdData newCacheData() {
        return new OpenIdData();
    }

    @Override
    protected OpenIdData getData() {
        return newCacheData();
    }

    /**
     * Static entry that lets code outside this class reach the private empty-cache fallback, which
     * logs and returns fresh data.
     */
    public static OpenIdData loadCacheData(OpenIdCache cache) {
        return cache.getOrCreateCacheData();
    }
}
