package com.huawei.hms.network.networkkit.api;

import androidx.annotation.NonNull;

import com.huawei.skytone.base.sp.VSimSpManager;

/**
 * Holder of the push cache's cleaner for the service hub.
 */
public final class PushCacheCleanerHolder {
    private PushCacheCleanerHolder() {
    }

    /**
     * Push cache cleaner (PushCacheCleanerHubInfo): forgets the reported push token summary and the time
     * of the last new token, so the next token is reported anew.
     */
    public static class PushCacheCleaner implements DataCleaner {
        @Override
        public boolean clean() {
            VSimSpManager sp = VSimSpManager.getInstance();
            sp.setPushTokenSummary("");
            sp.setLastNewTokenTime(0L);
            return true;
        }

        @NonNull
        @Override
        public String getName() {
            return "PushCacheCleaner";
        }
    }
}
