/*
 * Stores the token (uat), its uid, a validity flag and the last server-update time in one
 * SharedPreferences-backed store named "uat_cache", writing uat and uid encrypted and decrypting
 * them on read. The getter, controllers and invalidation task in this package all read and write
 * through it. The package-private helpers also let UatInvalidController keep its own keys in the
 * same store. The nested cleaner wipes the whole store.
 */
package com.huawei.skytone.uat.impl;

import androidx.annotation.NonNull;

import com.huawei.hms.network.networkkit.api.DataCleaner;
import com.huawei.skytone.framework.ability.persistance.sharedpreference.BaseSpManager;
import com.huawei.skytone.framework.utils.EncryptUtils;
import com.huawei.skytone.framework.utils.StringUtils;

/**
 * 外部网络令牌操作
 *
 */
public class UatCache {

    /**
     * SharedPreferences管理类
     */
    private final BaseSpManager spManager2 = new BaseSpManager("uat_cache", true);

    /**
     * 获得uat
     *
     * @return uat
     */
    public String getUat() {
        return getDecrypted("uat", "");
    }

    /**
     * 获得uid
     *
     * @return uid
     */
    public String getUid() {
        return getDecrypted("uid", "");
    }

    /**
     * 设置网络令牌状态
     *
     * @param valid true:表示令牌有效，false表示令牌无效
     */
    private void setUatValid(boolean valid) {
        spManager2.putBoolean("UatValid", valid);
    }

    /**
     * 获取网络令牌状态
     *
     * @return 是否有效， true:表示令牌有效，false表示令牌无效
     */
    public boolean isUatValid() {
        // Defaults to true when the flag was never written, so a store with no flag reports valid
        // until clearAll marks it false.
        return spManager2.getBoolean("UatValid", true);
    }

    public long getUpdateTime() {
        // -1 means no time was ever recorded; UatGetterController treats any value <= 0 as "no
        // update time", which disables the five-minute limit.
        return spManager2.getLong("updateTime", -1L);
    }

    public void saveUpdateTime() {
        // Uses the synchronous write, unlike the token, uid and flag writes.
        spManager2.putLongSync("updateTime", System.currentTimeMillis());
    }

    public boolean saveUat(String uid, String uat) {
        // If either value is empty, nothing is written, the validity flag keeps its old value and
        // the caller gets false.
        if (StringUtils.isEmpty(uat) || StringUtils.isEmpty(uid)) {
            return false;
        }

        putEncrypted("uid", uid);
        putEncrypted("uat", uat);
        // The flag is set only after both encrypted values have been queued for writing.
        setUatValid(true);
        return true;
    }

    void clearAll() {
        // Only flips the flag to false; the uat, uid and updateTime keys stay in place. clearUat
        // removes those keys, and clearAll2 removes every key, including the invalid-uid data kept
        // by UatInvalidController.
        setUatValid(false);
    }

    /**
     * 移除本地UAT相关信息
     */
    void clearUat() {
        removeKeys("uat", "updateTime", "uid");
    }

    void clearAll2() {
        spManager2.clearAllSync();
    }

    void putEncrypted(String key, String value) {
        spManager2.putString(key, EncryptUtils.encrypt(value));
    }

    String getDecrypted(String key, String def) {
        // The default is passed through decrypt as well, not returned directly.
        return EncryptUtils.decrypt(spManager2.getString(key, def));
    }

    void putLong(String key, long value2) {
        spManager2.putLongSync(key, value2);
    }

    long getLong(String key, long fallback) {
        long result = spManager2.getLong(key, fallback);

        return result;
    }

    void removeKeys(String... keys) {
        spManager2.remove(keys);
    }


    /**
     * 清理本地UAT缓存
     */
    public static class UatCacheCleaner implements DataCleaner {
        @Override
        public boolean clean() {
            // A new instance works on the same named store, so no reference to the live cache is
            // needed.
            new UatCache().clearAll2();
            return true;
        }

        @NonNull
        @Override
        public String getName() {
            return "UatCacheCleaner";
        }
    }
}
