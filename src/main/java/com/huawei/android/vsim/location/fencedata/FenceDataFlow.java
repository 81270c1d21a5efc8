/*
 * Keeps the downloaded fence data up to date. Dispatcher events 2 and 60 and a charging EventBus
 * event each trigger a check. All work runs on one static executor, and updateFenceData is
 * synchronized, so checks run one after another. A check needs flow-control approval, and event 2
 * must also wait 30 minutes since the last completed check. The check downloads base data for
 * every fence whose update state is 0, then feature data for every fence whose feature update
 * state is 0.
 */
package com.huawei.android.vsim.location.fencedata;

import android.os.Bundle;

import com.huawei.android.vsim.cache.ConfigCache;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.model.location.FenceData;
import com.huawei.skytone.support.event.busevent.ChargeEvent;
import com.huawei.skytone.support.utils.policy.FlowControlPolicy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 监听触发围栏新数据匹配的事件并处理
 *
 */
public class FenceDataFlow extends Flow implements Dispatcher.Handler {
    private static final String TAG = "FenceDataFlow";

    private static final String KEY_FENCE_DATA_UPDATE_TYPE = "type";

    /**
     * Static, so every instance of this class shares the same executor.
     */
    private static final ThreadExecutor EXECUTOR = new ThreadExecutor(1, 1, "FenceDataFlow", 500);

    /**
     * Starts at 0, so the first interval check always passes; it is updated only at the end of a
     * check that completes without an exception.
     */
    private long lastCheckTime = 0;

    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private static final int MAX_CHECK_INTERVAL = 30 * 60 * 1000;

    @Override
    public void register(Dispatcher dispatcher) {
        LogX.i(TAG, "Register dispatcher.");
        dispatcher.register(this, 2, 60);
        // Registration with EventBus is needed for onChargeEvent to be delivered; a second
        // register call for the same instance would throw in EventBus.
        EventBus.getDefault().register(this);
    }

    @Override
    public void handleEvent(final int eventId, final Bundle bundle) {
        LogX.d(TAG, "Receive an event. event is " + eventId);
        // The dispatcher thread only queues the work, so event handling never blocks the sender.
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                doHandleEvent(eventId, bundle);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onChargeEvent(ChargeEvent event) {
        LogX.d(TAG,"Receive an charging event.");
        // Only a change to charging starts a check, and it skips the interval limit; the event is
        // delivered on EventBus's async thread and then queued on the same executor.
        if (event.isCharging()) {
            EXECUTOR.submit(new Runnable() {
                @Override
                public void run() {
                    updateFenceData(false);
                }
            });
        }
    }

    private void doHandleEvent(int eventId, Bundle bundle) {
        switch (eventId) {
            case 2:
                LogX.d(TAG, "Receive a NetworkChanged event.");
                // Event 2 is the only trigger bound by the 30-minute interval.
                updateFenceData(true);
                break;
            case 60:
                LogX.d(TAG, "Receive a FenceDataUpdated event.");
                onFenceDataUpdated(bundle);
                break;
            default:
                LogX.e(TAG, "Not supported event. event="+eventId);
                break;
        }
    }

    private void onFenceDataUpdated(Bundle bundle) {
        if (bundle == null) {
            LogX.e(TAG, "Receive a FenceDataUpdated event. But input 'bundle' is null.");
            return;
        }

        String updateType = bundle.getString(KEY_FENCE_DATA_UPDATE_TYPE);
        if (updateType == null) {
            LogX.e(TAG, "Receive a FenceDataUpdated event. But input 'bundle' doesn't contains the key: "
                    + KEY_FENCE_DATA_UPDATE_TYPE);
            return;
        }

        LogX.i(TAG, "Receive a FenceDataUpdated event. FenceUpdateType=" + updateType);
        switch (updateType) {
            // Only the "AllFenceMeta" type starts a check; any other type is logged above and then
            // ignored.
            case "AllFenceMeta":
                updateFenceData(false);
                break;
        }
    }

    /**
     * Flow control is checked before the interval. For example, 10 minutes after the last check,
     * event 2 stops at the interval test, while a charging event or an AllFenceMeta update goes
     * ahead.
     */
    private synchronized void updateFenceData(boolean limitCheckInterval) {
        if (!validateFlowControl()) {
            LogX.w(TAG, "Check and update failed. Flow control privacy is not allowed.");
            return;
        }

        if (limitCheckInterval && !validateCheckInterval()) {
            LogX.w(TAG, "Check and update failed. Update interval has not arrived.");
            return;
        }

        try {
            doUpdateFenceData();
        } catch (Exception e) {
            LogX.e(TAG, "An error occurred when updating fence data.");
            LogX.d(TAG, "Detail:" + e.getMessage());
        }
    }

    private void doUpdateFenceData() {
        LogX.d(TAG,"Start to update fence data, which include wifi, cell and feature data");

        List<FenceData> needUpdateFences = new ArrayList<>();
        List<FenceData> needUpdateFeatures = new ArrayList<>();
        List<FenceData> fences = FenceCache.getInstance().queryAllFence();
        for (FenceData fence : fences) {
            // A fence can be in both lists when both of its states are 0; states other than 0 are
            // skipped.
            if (fence.getUpdateState() == 0) {
                needUpdateFences.add(fence);
            }
            if (fence.getUpdateFeatureState() == 0) {
                needUpdateFeatures.add(fence);
            }
        }
        if (needUpdateFences.isEmpty() && needUpdateFeatures.isEmpty()) {
            LogX.i(TAG, "All fence data has updated. No need to update.");
        } else {
            LogX.i(TAG, "Need update wife&cell fence size is: " + needUpdateFences.size());
            LogX.i(TAG, "Need update feature fence size is: " + needUpdateFeatures.size());
        }
        //先更新电子围栏基础数据
        for (FenceData fence : needUpdateFences) {
            // All base fence downloads are requested before any feature download; what each call
            // does with the version and URL is up to ConfigCache.
            ConfigCache.getInstance().downloadFenceData(fence.getFenceId(),
                    fence.getFenceHVer(), fence.getFenceUrl());
        }
        //最后更新电子围栏的特征数据
        for (FenceData fence : needUpdateFeatures) {
            ConfigCache.getInstance().downloadFenceFeature(fence.getFenceId(),
                    fence.getFeatureHVer(), fence.getFeatureUrl());
        }

        // Set even when both lists were empty, so a check that finds nothing to do still starts a
        // new 30-minute wait for event 2.
        lastCheckTime = System.currentTimeMillis();
    }

    private boolean validateFlowControl() {
        // 9 is the flow-control item passed to the current policy; if the policy refuses it, no
        // check runs.
        return FlowControlPolicy.checkFlowControl(FlowControlPolicy.getFlowControlPolicy(), 9);
    }

    private boolean validateCheckInterval() {
        // A strict comparison, so a check exactly 30 minutes after the last one is still refused.
        return System.currentTimeMillis() - lastCheckTime > MAX_CHECK_INTERVAL;
    }
}
