/*
 * On event 2, logged as a network change, submits a task to GlobalExecutor so the popup policy
 * cache is refreshed off the calling thread. The task first applies the same gate as the
 * notification policy cache, stopping only when privacy is not allowed and no HTTP proxy is set,
 * then calls PopupPolicyCache.tryToUpdate(7).
 */
package com.huawei.android.vsim.cache;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.skytone.base.http.executor.HttpProxyExecutor;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.support.data.cache.PopupPolicyCache;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

/**
 * 弹窗策略缓存
 */
@Bean(age = 60)
public class PopupPolicyCacheFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "PopupPolicyCacheFlow";

    @Override
    @OnEvent(2)
    public void handleEvent(int signal, Bundle extras) {
        // Only signal 2 triggers a refresh; any other signal is just logged.
        if (2 == signal) {
            LogX.i(TAG, "net changed, update cache");
            tryToUpdateCache();
        } else {
            LogX.i(TAG, "no event match " + signal);
        }
    }

    // 尝试更新弹窗缓存
    private void tryToUpdateCache() {
        GlobalExecutor.getInstance().submit(getRunnable());
    }

    @NonNull
    private static Runnable getRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                if (!PrivacyUtils.isAllowPrivacy() && !HttpProxyExecutor.getInstance().isHasHttpProxy()) {
                    LogX.i(TAG, "PopupPolicyCache failed, not allow privacy");
                    return;
                }
                PopupPolicyCache.getInstance().tryToUpdate(7);
            }
        };
    }
}
