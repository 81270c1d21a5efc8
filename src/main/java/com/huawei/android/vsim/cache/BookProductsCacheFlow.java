/*
 * Reacts to dispatcher events by refreshing or emptying the cached product lists, submitting the
 * work to GlobalExecutor so handleEvent does not wait on database or network calls. Event 7
 * schedules a refresh for the mcc that VSimUtilService reports, but only when that mcc lies in the
 * default coverage list. Events 9 and 38 schedule a clear of both BookProductsCache and
 * BookTagProductsCache; event 38 is ignored when RegionService reports the China region. Other
 * codes are only logged.
 */
package com.huawei.android.vsim.cache;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.framework.beans.annotation.Bean;
import com.huawei.skytone.framework.beans.annotation.OnEvent;
import com.huawei.skytone.service.region.RegionService;
import com.huawei.skytone.service.vsim.VSimUtilService;
import com.huawei.skytone.support.utils.CoverageUtils;

/**
 * 监听事件来刷新预定套餐列表缓存
 *
 */
@Bean(age = 60)
public class BookProductsCacheFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "BookProductsCacheFlow";

    /**
     * Dispatcher消息回调函数，处理相关事件
     *
     * @param event Dispatcher预定义的event：mcc变化、去激活VSim、注销
     * @param data  该参数在处理代码中未使用
     */
    @OnEvent({7, 9, 38})
    @Override
    public void handleEvent(final int event, Bundle data) {
        // The Bundle is never read; the event code alone decides the action.
        if (event == 7) {
            // 刷新产品列表
            LogX.i(TAG, "handle mcc changed, update cache");
            update();
        } else if (event == 9) {
            // 清空产品列表缓存
            LogX.i(TAG, "handle deactivate VSim, clear cache");
            clear();
        } else if (event == 38) {
            if (Hive.INST.route(RegionService.class).isRegionChina()) {
                // 国内区域不清除缓存
                return;
            }
            // 清空产品列表缓存
            LogX.i(TAG, "handle sign out, clear cache");
            clear();
        } else {
            LogX.i(TAG, "handle failed, event:" + event);
        }
    }

    private void update() {
        GlobalExecutor.getInstance().submit(getUpdateRunnable());
    }

    @NonNull
    private static Runnable getUpdateRunnable() {
        // The mcc is read when the task runs, not when the event arrives, so the refresh uses the
        // value current at execution time.
        return new Runnable() {
            @Override
            public void run() {
                String lastMcc = Hive.INST.route(VSimUtilService.class).getMccVSimFirst();
                // An mcc outside coverage returns before BookProductsCache.update is called, so
                // its cache is left as it was.
                if (!CoverageUtils.checkInVSimCoverage(lastMcc, CoverageMgr.getDefaultCoverageList())) {
                    // 未在覆盖范围内，不下载套餐列表
                    LogX.i(TAG, "update cache fail,out of coverage, mcc:" + lastMcc);
                    return;
                }
                LogX.i(TAG, "update cache, mcc:" + lastMcc);
                BookProductsCache.getInstance().update(lastMcc);
            }
        };
    }

    private void clear() {
        GlobalExecutor.getInstance().submit(getClearRunnable());
    }

    @NonNull
    private static Runnable getClearRunnable() {
        // Both caches are cleared in one task, so they are emptied one after the other on the same
        // executor thread.
        return new Runnable() {
            @Override
            public void run() {
                LogX.i(TAG, "clear cache");
                // 清空预定套餐列表缓存
                BookProductsCache.getInstance().clear();

                // 清空开通套餐列表缓存
                BookTagProductsCache.getInstance().clear();
            }
        };
    }
}
