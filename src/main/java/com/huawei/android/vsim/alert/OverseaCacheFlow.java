/*
 * On event 2, while the user is flagged as overseas, runs one background check. The check
 * refreshes the user labels cache and forces a recommend config update when any relevant cached
 * config entry is older than the configured interval. handleEvent guards entry with
 * isInCheckProcess, which cacheRunner clears when it finishes, so events arriving during a check
 * are dropped rather than queued.
 */
package com.huawei.android.vsim.alert;

import android.os.Bundle;

import com.huawei.android.vsim.cache.ConfigCache;
import com.huawei.android.vsim.cache.ConfigCacheData;
import com.huawei.android.vsim.cache.UserLabelsCache;
import com.huawei.android.vsim.interfaces.model.ConfigData;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.model.config.overseasoperation.OverseasOperationConfig;
import com.huawei.skytone.service.config.ConfigurableService;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Refreshes the oversea user labels and the recommend config caches when they are outdated
 */
@Bean(age = 60)
public class OverseaCacheFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "OverseaCacheFlow";

    /**
     * True from the moment a check is submitted until the last step of cacheRunner resets it.
     */
    private final AtomicBoolean isInCheckProcess = new AtomicBoolean(false);

    private final Runnable cacheRunner = new Runnable() {
        @Override
        public void run() {
            // 用户标签更新
            final UserLabelsCache userLabelsCache = UserLabelsCache.getInstance();
            // The configured intervals are in seconds and are scaled to milliseconds; for example,
            // 3600 becomes 3600000.
            long userLabelUpdateInterval = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(OverseasOperationConfig.class).getOverseaUserLabelUpdInterval() * 1000L;
            // The labels are re-fetched only when isValid returns false for the interval; despite
            // the variable name, a true value here means no refresh.
            final boolean isExpiredUserLabel = userLabelsCache.isValid(userLabelUpdateInterval);
            if (!isExpiredUserLabel) {
                LogX.i(TAG, "update user label");
                userLabelsCache.getWithoutCache();
            }

            // 关联产品推荐政策更新
            final long updateRecommendInfoInterval = Hive.INST.route(ConfigurableService.class)
                    .getConfigurable(OverseasOperationConfig.class).getOverseaUserActivityPolicyUpdInterval() * 1000L;

            LogX.i(TAG, "updateRecommendInfoInterval:" + updateRecommendInfoInterval);

            boolean isNeedUpdateRecommendInfo = false;

            // The cached config is read without a validity check because the age of each entry is
            // judged here.
            ConfigCacheData configCacheData = ConfigCache.getInstance().getCacheDataWithoutCheck();

            if (configCacheData == null) {
                LogX.w(TAG, "configCacheData is null!");
            } else {
                List<ConfigData> configDatas = configCacheData.getConfigDataList();
                for (ConfigData configData : configDatas) {
                    if (configData == null) {
                        continue;
                    }
                    // Only entries of data types 6, 9 and 5 count, and one stale entry is enough,
                    // so the loop stops at the first one. With a 3600000 ms interval, an entry
                    // whose ts is two hours old triggers the update.
                    if (configData.getDataType() == 6
                            || configData.getDataType() == 9
                            || configData.getDataType() == 5) {
                        if (System.currentTimeMillis() - configData.getTs() > updateRecommendInfoInterval) {
                            isNeedUpdateRecommendInfo = true;

                            break;
                        }
                    }
                }
            }

            LogX.i(TAG, "isNeedUpdateRecommendInfo:" + isNeedUpdateRecommendInfo);

            if (isNeedUpdateRecommendInfo) {
                ConfigCache.getInstance().updateRecommendForce();
            }

            // Reset last, so a new check can start only after this one has completed both refresh
            // steps.
            isInCheckProcess.set(false);
        }
    };

    @OnEvent(2)
    @Override
    public void handleEvent(final int eventId, final Bundle param) {
        // 保护性，过滤其他事件
        if (2 != eventId) {
            return;
        }

        if (!VSimSpManager.getInstance().isOverseas()) {
            LogX.i(TAG, "user is not in oversea!");
            return;
        }

        // 同一时间只执行一次检查
        if (true == isInCheckProcess.compareAndSet(false, true)) {
            GlobalExecutor.getInstance().submit(cacheRunner);
        }
    }
}
