/*
 * Decides whether an invalid-token report should trigger a refetch, keeping the last reported uid
 * (encrypted) and its time in the UatCache store. A refetch is allowed when the user is unlocked
 * and either the uid is new or different, or more than 30 minutes have passed since the last
 * allowed retry for the same uid. Every allowed retry records the current time.
 */
package com.huawei.skytone.uat.impl;

import android.text.TextUtils;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.framework.utils.SysUtils;

/**
 * To ensure that one retry will be done when hwId is invalid.
 *
 */
final class UatInvalidController {

    /**
     * 无限重试间隔
     */
    private static final long RETRY_INTERVAL = 30 * 60 * 1000L;

    private static final String TAG = "UatInvalidController";
    private final UatCache cache = new UatCache();

    /**
     * 是否重试
     *
     * @param uidNow uid
     * @return true 重试
     */
    boolean shouldRetry(String uidNow) {
        // When SysUtils.isUserUnlocked is false, nothing is recorded and no retry happens.
        if (!SysUtils.isUserUnlocked()) {
            Logger.i(TAG, "unlocked unRetry");
            return false;
        }
        String prevUid = getCachedInvalidUid();
        long prevTime = getInvalidTime();

        if (TextUtils.isEmpty(prevUid)) {
            Logger.i(TAG, "No invalid uid info cached.");
            // In both of the first two branches, the uid and time are saved together.
            saveInvalidUid(uidNow);
            saveInvalidTime();
            return true;
        }

        if (!StringUtils.equals(prevUid, uidNow)) {
            Logger.i(TAG, "Cached invalid uid is not the same with invalid uid");
            saveInvalidUid(uidNow);
            saveInvalidTime();
            return true;
        }

        // 距上次失效超过30min时允许重试
        if ((System.currentTimeMillis() - prevTime) > RETRY_INTERVAL) {
            Logger.i(TAG, "Longer than 30 min since last invalid st.");
            saveInvalidTime();
            return true;
        }

        Logger.i(TAG, "Retry condition not meet.");
        return false;
    }

    private String getCachedInvalidUid() {
        return cache.getDecrypted("InvalidUid", null);
    }

    private void saveInvalidUid(String uid2) {
        cache.putEncrypted("InvalidUid", uid2);
    }

    private long getInvalidTime() {
        // -1 when never stored, but this branch is only reached after a uid was found, and the uid
        // and time are always saved together.
        return cache.getLong("InvalidTime", -1);
    }

    private void saveInvalidTime() {
        cache.putLong("InvalidTime", System.currentTimeMillis());
    }
}
