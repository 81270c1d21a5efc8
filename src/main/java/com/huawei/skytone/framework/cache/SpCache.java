/*
 * Backs a Cache with SharedPreferences through BaseSpManager, so the value, its version and its
 * update time are kept under the given file name and reloaded by load in the next instance. When
 * encryption is requested, only the entry under the data key passes through EncryptUtils on write
 * and read, while the version and timestamp stay plain.
 */
package com.huawei.skytone.framework.cache;

import androidx.annotation.NonNull;

import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.EncryptUtils;

/**
 * 加载SharedPreference的缓存类
 *
 * @param <T> 数据类型
 * @see Cache 的base
 * <p>Usage:
 * <p>subclass MyCacheData implements {@link Storable}
 * <p>subclass MyCacheManager extends {@link SpCache}.
 *
 */
public abstract class SpCache<T extends Storable> extends Cache<T> {

    /**
     * 构造方法，作为构造方法的入参
     *
     * @param threadExecutor  工作队列.
     * @param name            缓存文件名
     * @param version         缓存版本号
     * @param validInterval   缓存有效期
     * @param refreshInterval 缓存刷新时间间隔
     */
    public SpCache(@NonNull final ThreadExecutor threadExecutor, String name, long version, long validInterval, long refreshInterval) {
        // This is the same as passing encrypt as false: every entry, the value included, is stored
        // as plain text.
        super(threadExecutor, name, version, validInterval, refreshInterval, new SpStoreManager(name, false));
    }

    /**
     * 构造方法，作为构造方法的入参
     *
     * @param threadExecutor  工作队列.
     * @param name            缓存文件名
     * @param version         缓存版本号
     * @param validInterval   缓存有效期
     * @param refreshInterval 缓存刷新时间间隔
     * @param encrypt         是否加密存储
     */
    public SpCache(@NonNull final ThreadExecutor threadExecutor, String name, long version, long validInterval, long refreshInterval, boolean encrypt) {
        super(threadExecutor, name, version, validInterval, refreshInterval, new SpStoreManager(name, encrypt));
    }

    /**
     * 基于SharedPreference的缓存管理者
     */
    static class SpStoreManager implements StoreManager {
        private final BaseSpManager spManager;
        private final boolean encrypted;
        private SpStoreManager(@NonNull String name, boolean encrypt) {
            // The cache name becomes the preferences name, so two caches that share a name also
            // share, and clear, the same entries.
            this.spManager = new BaseSpManager(name, true);
            this.encrypted = encrypt;
        }

        @Override
        public void clear() {
            this.spManager.clearAll();
        }

        @Override
        public void putString(String key, String value) {
            // Only the value is encrypted; the version and lastUpdate numbers go through putLong
            // and are never encrypted.
            if (!this.encrypted || !StoryKey.DATA.equals(key)) {
                this.spManager.putString(key, value);
            } else {
                this.spManager.putString(key, EncryptUtils.encrypt(value));
            }
        }

        @Override
        public void putLong(String key, long value) {
            this.spManager.putLong(key, value);
        }

        @Override
        public long getLong(String key, long defaultValue) {
            return this.spManager.getLong(key, defaultValue);
        }

        @Override
        public String getString(String key, String defaultValue) {
            // This key test must mirror the one in putString, or the value would be returned still
            // encrypted, or decrypted although it was never encrypted.
            if (!this.encrypted || !StoryKey.DATA.equals(key)) {
                return this.spManager.getString(key, defaultValue);
            } else {
                return EncryptUtils.decrypt(this.spManager.getString(key, defaultValue));
            }
        }
    }
}
