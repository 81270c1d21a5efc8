/*
 * Decides whether an ST-invalid condition for a user id should be retried, limiting repeats of the
 * same id through a persisted cache. If the cached account's country or service country is CN and
 * RootDetect does not flag the device, the answer is always yes and the cache is not touched.
 * Otherwise the id and time stored in STInvalidCacheInfo through ConfigurableService decide. A
 * first or different id is allowed, and the same id is allowed only once the 30-minute interval
 * has passed. Every allowed retry on this path writes the id and the current time back.
 */
package com.huawei.skytone.base.hwid;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.huawei.hive.core.Hive;
import com.huawei.secure.android.common.detect.RootDetect;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.config.interf.SaveAction;
import com.huawei.skytone.framework.config.model.AbstractConfigurable;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.hms.hwid.model.HwAccount;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.hwid.HwIDService;
import com.huawei.skytone.support.utils.secure.SecureUtils;

final class STInvalidRetryJudge {
    private static final String logTag = "STInvalidRetryJudge";

    /**
     * 30 * 60 * 1000 = 1,800,000 milliseconds, i.e. 30 minutes.
     */
    private static final long RETRY_INTERVAL_MILLIS = 30 * 60 * 1000;
    private static final String CN_COUNTRY_CODE = "CN";

    boolean shouldRetry(final String invalidUserId) {
        // The account comes from the HwIDService cache, so a null cache skips the CN shortcut and
        // falls through to the stored-id checks.
        HwAccount hwidAccount = Hive.INST.route(HwIDService.class).getHwAccountFromCache();
        if (hwidAccount != null
                && (StringUtils.equals(hwidAccount.getCountryCode(), CN_COUNTRY_CODE)
                || StringUtils.equals(hwidAccount.getServiceCountryCode(), CN_COUNTRY_CODE))
                && !RootDetect.isRoot()) {
            Logger.i(logTag, "HwID countryCode is CN or serviceCountryCode is CN");
            return true;
        }

        // The stored id is decoded before comparison; a missing or undecodable value comes back as
        // an empty string.
        final String decryptedInvalidUid = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(STInvalidCacheInfo.class).getDecryptedInvalidUserId();
        final long lastInvalidTimeMillis = Hive.INST.route(ConfigurableService.class)
                .getConfigurable(STInvalidCacheInfo.class).getInvalidTime();

        // Empty cache: store this id with the current time and allow the retry.
        if (TextUtils.isEmpty(decryptedInvalidUid)) {
            Logger.i(logTag, "No invalid uid info cached.");
            Hive.INST.route(ConfigurableService.class)
                    .saveConfigurable(STInvalidCacheInfo.class, new SaveAction<STInvalidCacheInfo>() {
                        @Override
                        public void onSaveAction(STInvalidCacheInfo configurable) {
                            setInvalidUidAndTime(configurable);
                        }

                        public void setInvalidUidAndTime(STInvalidCacheInfo stInvalidCacheInfo) {
                            // setDecryptedInvalidUserId encodes before storing; a null or empty id
                            // is stored as an empty string, so the next call takes this
                            // empty-cache branch again.
                            stInvalidCacheInfo.setDecryptedInvalidUserId(invalidUserId);
                            stInvalidCacheInfo.setInvalidTime(System.currentTimeMillis());
                        }
                    });
            return true;
        } else {
            // A different id replaces the stored one and resets the time, so calls alternating
            // between two ids are allowed every time.
            if (!StringUtils.equals(decryptedInvalidUid, invalidUserId)) {
                Logger.i(logTag, "Cached invalid uid is not the same with invalid uid");
                Hive.INST.route(ConfigurableService.class)
                        .saveConfigurable(STInvalidCacheInfo.class, new SaveAction<STInvalidCacheInfo>() {
                            @Override
                            public void onSaveAction(STInvalidCacheInfo configurable) {
                                replaceInvalidUid(configurable);
                            }

                            public void replaceInvalidUid(STInvalidCacheInfo stInvalidCacheInfo) {
                                stInvalidCacheInfo.setDecryptedInvalidUserId(invalidUserId);
                                stInvalidCacheInfo.setInvalidTime(System.currentTimeMillis());
                            }
                        });
                return true;
            } else {
                // Same id: with a last time T, a call at T+20 min returns false and leaves the
                // time alone, while a call at T+31 min returns true and moves the stored time to
                // T+31 min.
                if (System.currentTimeMillis() - lastInvalidTimeMillis > RETRY_INTERVAL_MILLIS) {
                    Logger.i(logTag, "Longer than 30 min since last invalid st.");
                    Hive.INST.route(ConfigurableService.class).saveConfigurable(STInvalidCacheInfo.class,
                            new SaveAction<STInvalidCacheInfo>() {
                                @Override
                                public void onSaveAction(STInvalidCacheInfo configurable) {
                                    refreshInvalidTime(configurable);
                                }

                                public void refreshInvalidTime(STInvalidCacheInfo stInvalidCacheInfo) {
                                    stInvalidCacheInfo.setInvalidTime(System.currentTimeMillis());
                                }
                    });
                    return true;
                }
            }
        }

        // Reached only for the same id within the interval, and the cache is not written.
        Logger.i(logTag, "Retry condition not meet.");

        return false;
    }

    /**
     * ST失效缓存信息
     */
    @Configurable(name = "STInvalidCacheInfo")
    @Keep
    public static class STInvalidCacheInfo extends AbstractConfigurable {

        /**
         * Milliseconds from System.currentTimeMillis; zero until first saved.
         */
        @Expose(serialize = false, deserialize = false) private long invalidTime;

        /**
         * Holds the encoded form. The plain getter and setter read and write it unchanged, while
         * the Decrypted pair decode and encode it.
         */
        @Expose(serialize = false, deserialize = false) private String invalidUserId = "";

        public void setInvalidTime(long invalidTime) {
            this.invalidTime = invalidTime;
        }

        public void setInvalidUserId(String invalidUserId) {
            this.invalidUserId = invalidUserId;
        }

        public String getInvalidUserId() {
            return invalidUserId;
        }

        public long getInvalidTime() {
            return invalidTime;
        }

        public String getDecryptedInvalidUserId() {
            if (TextUtils.isEmpty(invalidUserId)) {
                return "";
            }

            // A value that does not decode to non-empty text is reported as empty, which
            // shouldRetry treats as no stored id.
            String decryptedStr = SecureUtils.internalDecode(invalidUserId);

            if (TextUtils.isEmpty(decryptedStr)) {
                return "";
            }

            return decryptedStr;
        }

        public void setDecryptedInvalidUserId(String invalidUserId) {
            if (TextUtils.isEmpty(invalidUserId)) {
                this.invalidUserId = "";
                return;
            }

            this.invalidUserId = SecureUtils.internalEncode(invalidUserId);
        }
    }
}
