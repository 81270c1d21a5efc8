/*
 * Handles dispatched events 2, 8, 9 and 37 by refreshing or clearing the coverage and
 * recommended-products caches, and ignores them all when privacy is not agreed. On a net change it
 * runs a full coverage update when CoverageMgr flags one as needed; otherwise, subject to flow
 * control, it refreshes VSimCoverageCache. On a sign-in outside China it fetches coverage
 * directly. When that fetch returns nothing, it sets the flag, so the next net change performs the
 * full update.
 */
package com.huawei.android.vsim.cache;

import android.os.Bundle;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.Function;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.support.data.cache.RecommendProductsCache;
import com.huawei.skytone.support.utils.policy.FlowControlPolicy;
import com.huawei.skytone.support.utils.privacy.PrivacyUtils;

@Bean(age = 60)
public class CacheManagerFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "CacheManagerFlow";

    /**
     * The branch is chosen by the event code; unknown codes are only logged.
     */
    @OnEvent(
            value = {2, 8, 9, 37})
    @Override
    public void handleEvent(int event, Bundle data) {
        if (!PrivacyUtils.isAllowPrivacy()) {
            LogX.w(TAG, "not agree privacy, exit update on net change.");
            return;
        }
        if (event == 2) {
            LogX.i(TAG, "net changed, update cache");
            if (CoverageMgr.isCoverageNeedUpdate()) {
                // The && short-circuits, so adjustNotSupportMcc runs only after updateCoverage
                // returns true. VSim status listeners are notified only when both return true.
                if (CoverageMgr.updateCoverage() && CoverageMgr.adjustNotSupportMcc()) {
                    Hive.INST.route(VSimCoreService.class).notifyVSimStatusChanged();
                }
            } else {
                // check flow control
                if (!FlowControlPolicy.checkFlowControl(FlowControlPolicy.getFlowControlPolicy(), 4)) {
                    LogX.i(TAG, "checkFlowControl negative");
                    return;
                }
                VSimCoverageCache.getInstance().update();
            }
        } else if (event == 8) {
            LogX.i(TAG, "lang changed, invalid!");
            // Resets the cached coverage to the default data instead of fetching it again.
            VSimCoverageCache.getInstance().notifyCoverageUpdate(CoverageMgr.AIDLInterface.getDefaultData());
        } else if (event == 9) {
            LogX.i(TAG, "deactivate vsim, clear Data");
            // Both caches are emptied, so later reads have to fetch again.
            RecommendProductsCache.getInstance().clear();
            VSimCoverageCache.getInstance().clear();
        } else if (event == 37) {
            if (Hive.INST.route(RegionService.class).isRegionChina()) {
                LogX.d(TAG, "Do not handle sign in event in CN");
                return;
            }
            // The callback runs when the fetch completes, after handleEvent may already have
            // returned.
            VSimCoverageCache.getInstance().getWithoutCache().thenApply(
                    new Function<Promise.Result<VSimCoverageCacheData>, Promise.Result<Void>>() {
                @Override
                public Promise.Result<Void> apply(Promise.Result<VSimCoverageCacheData> result) {
                    // no coverage fetched: mark it for update on the next net change
                    if (result.getResult() == null) {
                        CoverageMgr.setCoverageNeedUpdate(true);
                    }
                    return null;
                }
            });

        } else {
            LogX.i(TAG, "no event match " + event);
        }
    }

}
