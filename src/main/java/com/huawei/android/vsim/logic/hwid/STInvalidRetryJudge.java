/*
 * Decides whether an invalid service token for a given user should lead to a retry, and limits
 * repeats for the same user through a small persisted cache. Users whose country or service
 * country code is CN always get a retry when checkRootDevicePlatform reports the device as not
 * rooted. Otherwise shouldRetry compares the user and the elapsed time with the cached entry, and
 * updates the cache through ConfigurableFactory each time it answers true. The cache holds the
 * user id encoded with SecureUtils and a time in milliseconds.
 */
package com.huawei.android.vsim.logic.hwid;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.skytone.base.utils.PlatformUtils;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.factory.ConfigurableFactory;
import com.huawei.skytone.framework.config.interf.IConfigurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.model.hwid.HwIDInfo;
import com.huawei.skytone.support.utils.secure.SecureUtils;

/**
 * st失效时,判断此次异常是否需要需要重试预置流程
 *
 */

public class STInvalidRetryJudge {

    private static final String TAG = "STInvalidRetryJudge";
    /**
     * 30 minutes in milliseconds: 1000 * 60 * 30 = 1,800,000.
     */
    private static final long INVALID_JUDGE_INTERVEL = 1000L * 60 * 30;
    private static final String COUNTRY_CHINA = "CN";

    /**
     * Returns true for a first or different user, storing that user and the current time. It also
     * returns true for the same user more than 30 minutes after the stored time, storing only the
     * new time. In every other case it returns false and keeps the stored time, so every call for
     * that user inside the window gives false. Example: stored at minute 0, calls at minutes 10
     * and 29 give false, and a call at minute 31 gives true and restarts the window from 31.
     */
    public boolean shouldRetry(String invalidUserId) {
        //国内用户且非root设备，直接返回需要重试
        if ((StringUtils.equals(HwIDInfo.getCountryCode(), COUNTRY_CHINA)
                || StringUtils.equals(HwIDInfo.getServiceCountryCode(), COUNTRY_CHINA))
                && !PlatformUtils.checkRootDevicePlatform()) {
            Logger.i(TAG, "HwID countryCode is CN or serviceCountryCode is CN");
            return true;
        }
        String cachedInvalidUserId = ConfigurableFactory.getInst().getConfigurable(STInvalidCacheInfo.class)
                .getDecryptedInvalidUserId();
        long invalidTime = ConfigurableFactory.getInst().getConfigurable(STInvalidCacheInfo.class).getInvalidTime();
        // An empty or undecodable cached id counts as no cache; an empty invalidUserId passed in
        // is stored as empty, so the next call takes this branch again.
        if (TextUtils.isEmpty(cachedInvalidUserId)) {
            Logger.i(TAG, "No invalid uid info cached.");
            ConfigurableFactory.getInst().saveConfigurable(STInvalidCacheInfo.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    STInvalidCacheInfo stInvalidCacheInfo = (STInvalidCacheInfo) configurable;
                    //缓存无效uid时间及信息
                    stInvalidCacheInfo.setDecryptedInvalidUserId(invalidUserId);
                    stInvalidCacheInfo.setInvalidTime(System.currentTimeMillis());
                }
            });
            return true;
        } else if (!StringUtils.equals(cachedInvalidUserId, invalidUserId)) {
            Logger.i(TAG, "Cached invalid uid is not the same with invalid uid");
            ConfigurableFactory.getInst().saveConfigurable(STInvalidCacheInfo.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    STInvalidCacheInfo stInvalidCacheInfo = (STInvalidCacheInfo) configurable;
                    //缓存无效uid时间及信息
                    stInvalidCacheInfo.setDecryptedInvalidUserId(invalidUserId);
                    stInvalidCacheInfo.setInvalidTime(System.currentTimeMillis());
                }
            });
            return true;
        } else if ((System.currentTimeMillis() - invalidTime) > INVALID_JUDGE_INTERVEL) {
            Logger.i(TAG, "Longer than 30 min since last invalid st.");
            ConfigurableFactory.getInst().saveConfigurable(STInvalidCacheInfo.class, new SaveAction() {
                @Override
                public void onSaveAction(IConfigurable configurable) {
                    STInvalidCacheInfo stInvalidCacheInfo = (STInvalidCacheInfo) configurable;
                    //更新无效uid时间
                    stInvalidCacheInfo.setInvalidTime(System.currentTimeMillis());
                }
            });
            return true;
        }

        // Reached only for the same user within 30 minutes, exactly 30 included; the stored time
        // is left as it was.
        Logger.i(TAG, "Retry condition not meet.");
        return false;
    }

    /**
     * Persisted under the name STInvalidCacheInfo. invalidUserId holds the encoded id, and the
     * JSONField flags keep the decrypted accessors out of fastjson serialization, so only the
     * encoded form and invalidTime pass through it.
     */
    @Keep
    @Configurable(name = "STInvalidCacheInfo")
    public static class STInvalidCacheInfo extends AbstractConfigurable {

        private String invalidUserId = "";   //st超时用户ID

        private long invalidTime; //st超时用户时间

        public void setInvalidUserId(String invalidUserId) {
            this.invalidUserId = invalidUserId;
        }

        public String getInvalidUserId() {
            return invalidUserId;
        }

        public void setInvalidTime(long invalidTime) {
            this.invalidTime = invalidTime;
        }

        public long getInvalidTime() {
            return invalidTime;
        }

        /**
         * @return 解密后的uid
         */
        @JSONField(serialize = false, deserialize = false)
        public String getDecryptedInvalidUserId() {
            // Returns "" for an empty field or when decoding yields an empty or null value, so it
            // never returns null.
            if (TextUtils.isEmpty(invalidUserId)) {
                return "";
            } else {
                String result = SecureUtils.internalDecode(invalidUserId);
                if (TextUtils.isEmpty(result)) {
                    return "";
                } else {
                    return result;
                }
            }
        }

        /**
         * 加密无效uid
         *
         * @param decryptedInvalidUserId 未加密的uid
         */
        @JSONField(serialize = false, deserialize = false)
        public void setDecryptedInvalidUserId(String decryptedInvalidUserId) {
            // This setter stores only the encoded form, and empty input clears the field.
            if (TextUtils.isEmpty(decryptedInvalidUserId)) {
                this.invalidUserId = "";
            } else {
                this.invalidUserId = SecureUtils.internalEncode(decryptedInvalidUserId);
            }
        }


    }
}
