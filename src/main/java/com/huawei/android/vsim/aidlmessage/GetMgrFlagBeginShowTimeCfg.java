/*
 * Answers an app request with the stored manager-flag begin-show time setting, and also times a
 * notification to the core service through a nested event handler that the constructor registers
 * on the shared Dispatcher. handle runs paramCheck, then wraps retcode 0 and the value read from
 * VSimSpManager in a JSON result. The nested flow reacts to status events. In state 202 it
 * compares the configured value, multiplied by 1000, with the remaining time from
 * VSimNetLifeStateMachine, then either notifies at once or schedules a single Timer. Any other
 * state cancels the pending timers, and a static timer list guarded by its own lock is shared by
 * every flow instance.
 */
package com.huawei.android.vsim.aidlmessage;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.huawei.android.vsim.core.VSimNetLifeStateMachine;
import com.huawei.android.vsim.interfaces.appmessage.base.MethodHandler;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppRequest;
import com.huawei.android.vsim.interfaces.appmessage.base.VSimAppResponse;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.framework.ability.event.Dispatcher;
import com.huawei.skytone.framework.ability.event.Flow;
import com.huawei.skytone.model.exception.VSimException;
import com.huawei.skytone.service.vsim.VSimCoreService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取管家图标出现时间配置
 *
 */
public class GetMgrFlagBeginShowTimeCfg extends MethodHandler<VSimAppRequest> {

    private static final String TAG = "GetMgrFlagBeginShowTimeCfg";

    public GetMgrFlagBeginShowTimeCfg() {
        // Each construction registers another flow instance with the shared Dispatcher; because
        // the timer list is static, all of these instances cancel and replace the same timers.
        new NotifyUIShowWindowFlow().register(Dispatcher.instance());
    }

    /**
     * Returns the stored time configuration for beginning to show the manager flag
     */
    @Override
    public VSimAppResponse handle(String token, int type, int moduleId,
        String strValue) throws VSimException {

        LogX.d(TAG, "getMgrFlagBeginShowTimeCfg() start");
        // Start time for the LogX.s timing record in the finally block, which runs on every exit,
        // including the early return after a failed check.
        long begTime = System.currentTimeMillis();

        VSimAppResponse response = null;
        try {

            VSimAppRequest req = new VSimAppRequest(token, type, moduleId);

            // 调用 校验方法 , 如果校验失败 , 直接返回校验方法返回的VsimAppResponse
            response = paramCheck(req);
            // A null check result or one with code 0 counts as passing; only a non-null result
            // with a non-zero code is returned to the caller unchanged.
            if (null != response && 0 != response.getCode()) {
                return response;
            }

            // 生成业务处理结果
            response = new VSimAppResponse(0, "success");
            JSONObject oJBusiResult = new JSONObject();

            oJBusiResult.put("retcode", 0);
            // The same stored value drives scheduleShowWindow, which multiplies it by 1000 to get
            // a millisecond offset.
            oJBusiResult.put("mgrFlagBeginShowTimeCfg",
                VSimSpManager.getInstance().getMgrFlagBeginShowTimeCfg());
            response.setValue(oJBusiResult);

        }
        catch (JSONException jsonE) {
            LogX.e(TAG, "catch JSONException when handle GetMgrFlagBeginShowTimeCfg: ");
            LogX.d(TAG, "Details: " + jsonE.getMessage());
            // Any JSON failure replaces the success response with the shared inner-exception
            // response.
            response = VSimAppResponse.VSIM_INNER_EXP_RES;
        }
        finally {
            LogX.d(TAG, "getMgrFlagBeginShowTimeCfg() end");
            LogX.s("VSIM", "getMgrFlagBeginShowTimeCfg", begTime, System.currentTimeMillis(), 0);
        }

        return response;
    }

    @Override
    public VSimAppResponse check(VSimAppRequest req) {
        return null;
    }

    /**
     * Notifies the UI to show the window at the configured time
     */
    static class NotifyUIShowWindowFlow extends Flow
        implements Dispatcher.Handler {

        /**
         * Static and shared by all instances; after scheduleTimer it holds at most one Timer,
         * because every new schedule first cancels and clears the existing ones.
         */
        private static final List<Timer> timers = new ArrayList<>();

        private NotifyUIShowWindowFlow() {
        }

        @Override
        public void register(Dispatcher dispatcher) {
            LogX.i(TAG, "register dispatcher");
            dispatcher.register(this, 0);
        }

        @Override
        public void handleEvent(int msgWhat, Bundle bundle) {
            // A bundle that does not report state 202 cancels pending timers, so a scheduled
            // notification is dropped if a non-preload status arrives before it fires.
            if (!isPreloadState(bundle)) {
                LogX.d(TAG, "Not Preload state. Cancel all timer tasks.");
                cancelAllTimers();
                return;
            }
            // Each preload event recomputes the delay from scratch and replaces any timer set by
            // an earlier event.
            scheduleShowWindow();
        }

        private boolean isPreloadState(Bundle bundle) {
            // A null bundle or a missing key yields 0, which is not 202, so the event is handled
            // as non-preload and cancels the timers.
            int curState = 0;
            if (bundle != null) {
                curState = bundle.getInt("vsimstatus", 0);
            }
            LogX.i(TAG, "Filter message for current state: " + curState);
            // 202 is the preload state
            return curState == 202;
        }

        @NonNull
        private static TimerTask createNotifyTask() {
            return new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not on the dispatcher's thread.
                    Hive.INST.route(VSimCoreService.class)
                        .notifyMessage(80024, null);
                }
            };
        }

        private void scheduleShowWindow() {
            // Example: a stored value of 30 gives 30000 ms; a stored value of zero or less
            // disables the feature and cancels any pending timer.
            long showFlagTimeCfg =
                VSimSpManager.getInstance().getMgrFlagBeginShowTimeCfg() * 1000L;
            LogX.d(TAG, "showFlagTimeCfg: " + showFlagTimeCfg);
            if (showFlagTimeCfg <= 0) {
                cancelAllTimers();
                return;
            }
            long leftTimeAutoClose = VSimNetLifeStateMachine.getInstance().getLeftTime();
            LogX.d(TAG, "LeftTimeAutoClose: " + leftTimeAutoClose);
            // Example: configured 30000 ms with 20000 ms left means the show point has already
            // passed, so the notification is sent immediately and no timer is created.
            if (leftTimeAutoClose > 0 && (showFlagTimeCfg >= leftTimeAutoClose)) {

                Hive.INST.route(VSimCoreService.class)
                    .notifyMessage(80024, null);
                return;
            }
            // Example: configured 30000 ms with 90000 ms left schedules the task after 60000 ms,
            // so it fires 30 s before the remaining time runs out.
            if (showFlagTimeCfg < leftTimeAutoClose) {
                long leftTimeBeginShow = leftTimeAutoClose - showFlagTimeCfg;
                LogX.i(TAG, "Begin timer time up after " + leftTimeBeginShow);
                scheduleTimer(createNotifyTask(), leftTimeBeginShow);
                return;
            }
            // Reached only when the remaining time is zero or negative, because a positive
            // configured value with a positive remaining time is handled by one of the branches
            // above.
            LogX.d(TAG, "Left time less than 0. Do nothing.");
        }

        private void scheduleTimer(TimerTask task, long delay) {
            // The lock serializes this replace step against cancelAllTimers running on another
            // thread, so two pending notifications cannot coexist.
            synchronized (timers) {
                for (Timer timer : timers) {
                    timer.cancel();
                }
                timers.clear();
                // A fresh Timer is needed because a cancelled java.util.Timer rejects further
                // schedule calls.
                Timer timer = new Timer();
                timer.schedule(task, delay);
                timers.add(timer);
            }
        }

        private void cancelAllTimers() {
            synchronized (timers) {
                for (Timer timer : timers) {
                    timer.cancel();
                }
                timers.clear();
            }
        }
    }
}
