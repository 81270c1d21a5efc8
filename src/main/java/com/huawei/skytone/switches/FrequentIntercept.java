/*
 * Gates queries behind a time policy, and when a query is denied it schedules a main-thread retry
 * that syncs switch status. canQuery allows a query after skipIntercept. Otherwise it allows one
 * only once device uptime reaches the configured interval and then either the UI process is
 * running or that interval has passed since the last allowed read. Each allowed query stamps the
 * last read time into QueryUIPolicyData. A denied query posts one delayed TIMER_MSG, and
 * handleMessage then calls syncSwitchStatus(false) on each SwitchCenterService that ServiceHub
 * returns, unless skipping has been turned on in the meantime.
 */
package com.huawei.skytone.switches;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.huawei.hive.core.Hive;
import com.huawei.hms.network.networkkit.api.QueryIntercept;
import com.huawei.hms.network.networkkit.api.SerializableConfigurable;
import com.huawei.hms.network.networkkit.api.ServiceHub;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.config.anno.Configurable;
import com.huawei.skytone.framework.utils.SysUtils;
import com.huawei.skytone.service.config.ConfigurableService;
import com.huawei.skytone.service.privacy.SwitchCenterService;
import com.huawei.skytone.servicehub.model.anno.HubService;

@HubService(group = QueryIntercept.class, isSingleton = true)
public class FrequentIntercept implements QueryIntercept, Handler.Callback {
    private static final String TAG = "FrequentIntercept";
    private static final String PACKAGE_NAME = "com.huawei.hiskytone";
    private static final int TIMER_MSG = 1;

    /**
     * Only ever set to true here; once it is set, canQuery always allows and pending timer work is
     * dropped.
     */
    private boolean skipped = false;

    /**
     * Bound to the main looper with this object as callback, so timer messages reach handleMessage
     * on the main thread.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper(), this);

    private static void syncSwitchStatus(SwitchCenterService switchCenterService) {
        switchCenterService.syncSwitchStatus(false);
    }

    @Override
    public void skipIntercept() {
        Logger.i(TAG, "skipIntercept");
        skipped = true;
        // Removing all messages cancels any retry already queued by a denied check.
        timerHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public boolean canQuery() {
        return checkQueryUiPolicy();
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        Logger.i(TAG, "handleMessage TIMER_MSG");
        switch (msg.what) {
            case TIMER_MSG:
                // Skipping between scheduling and delivery turns the retry into a no-op that still
                // consumes the message.
                if (skipped) {
                    return true;
                }
                ServiceHub.getAll(SwitchCenterService.class)
                        .forEach(FrequentIntercept::syncSwitchStatus);
                return true;
            default:
                return false;
        }
    }

    private boolean checkQueryUiPolicy() {
        // Declared before the try so the finally block sees them on every return; on the skipped
        // path intervalTime stays 0.
        long intervalTime = 0;
        boolean canQuery = false;
        try {
            if (skipped) {
                canQuery = true;
                return true;
            }
            Hive hive = Hive.INST;
            // 获取适应政策的允许时间
            intervalTime = hive.route(ConfigurableService.class).getConfigurable(QueryUIPolicyData.class)
                    .getReadUIAgreementTime() * 1000L;
            // 开机时间
            long bootTime = SystemClock.elapsedRealtime();

            // Queries are denied during the first interval after boot: the default 420 s gives
            // 420000 ms, so an uptime of 300000 ms is denied.
            if (bootTime < intervalTime) {
                Logger.i(TAG, "intevalTime: " + intervalTime + " |bootTime: " + bootTime);
                return false;
            }

            if (SysUtils.isProcessRunning(PACKAGE_NAME)) {
                Logger.w(TAG, "canQueryProviderDataFromUI , ui process is running");
                canQuery = true;
                return true;
            }
            // 上次查询时间
            long lastReadTime = hive.route(ConfigurableService.class).getConfigurable(QueryUIPolicyData.class)
                    .getLastReadTime();

            long currTime = System.currentTimeMillis();
            Logger.i(TAG, "intevalTime: " + intervalTime + " |lastReadTime: " + lastReadTime + "|currTime: " + currTime);
            // Wall-clock gap since the last allowed read. For example, lastReadTime 1000000 and
            // currTime 1300000 give 300000 < 420000, which denies. A lastReadTime still at 0 gives
            // a huge gap, which allows.
            if (currTime - lastReadTime < intervalTime) {
                return false;
            }
            canQuery = true;
            return true;

        } finally {
            Logger.d(TAG, "Query result: " + canQuery);
            // An allowed query records the current time as the last read. A denied one queues a
            // single retry after intervalTime / 30, for example 420000 / 30 = 14000 ms, unless a
            // retry is already pending.
            if (canQuery) {
                Logger.d(TAG, "set last Read Time");
                Hive.INST.route(ConfigurableService.class)
                        .saveConfigurable(QueryUIPolicyData.class, FrequentIntercept::markLastReadTime);
            } else if (!timerHandler.hasMessages(TIMER_MSG)) {
                // retry later so the switch status still gets synced
                timerHandler.sendEmptyMessageDelayed(TIMER_MSG, intervalTime / 30L);
            }
        }
    }

    private static void markLastReadTime(QueryUIPolicyData queryUiData) {
        queryUiData.setLastReadTime(System.currentTimeMillis());
    }

    @Configurable(name = "QueryUIPolicyData")
    @Keep
    public static class QueryUIPolicyData extends SerializableConfigurable {
        private static final long serialVersionUID = 3623694693821210590L;
        //上次读取UI进程标记
        private long lastReadTime;
        /**
         * Interval in seconds, which checkQueryUiPolicy multiplies by 1000; the default is 7 * 60
         * = 420.
         */
        private int readUIAgreementTime = 7 * 60;

        public long getLastReadTime() {
            return lastReadTime;
        }

        public void setLastReadTime(long lastReadTime) {
            this.lastReadTime = lastReadTime;
        }

        public int getReadUIAgreementTime() {
            return readUIAgreementTime;
        }

        public void setReadUIAgreementTime(int readUIAgreementTime) {
            this.readUIAgreementTime = readUIAgreementTime;
        }
    }

}
