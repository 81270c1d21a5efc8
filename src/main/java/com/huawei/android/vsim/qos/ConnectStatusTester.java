/*
 * Writes connection status behaviour logs for the current VSim state and runs connectivity probes
 * whose durations are logged. connStatus sends status codes 201 and 202 to the prepare recorder
 * and 203 and 204 to the execute recorder. Any other code cancels the periodic ConnStatusTask. The
 * two probe methods pass shared static callbacks to ConnectionUtil. Each callback records the
 * duration and marks VSimStatus as having a successful check unless the duration is -1.
 */
package com.huawei.android.vsim.qos;

import com.huawei.android.vsim.behaviour.record.OrderExecuteRecorder;
import com.huawei.android.vsim.behaviour.record.OrderPrepareRecorder;
import com.huawei.android.vsim.core.VSimStatus;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.timer.VSimCommonTimer;
import com.huawei.skytone.base.utils.connection.ConnectionUtil;
import com.huawei.skytone.base.utils.connection.ICheckConnCallback;
import com.huawei.skytone.scaffold.log.model.common.NetworkType;
import com.huawei.skytone.service.vsim.VSimCoreService;
import com.huawei.skytone.service.vsim.VSimUtilService;

import java.util.TimerTask;

/**
 * connect status tester
 */
public class ConnectStatusTester {
    private static final String TAG = "ConnectStatusTester";

    /**
     * Both callbacks are built when the class initializes, and each constructor clears the success
     * flag, so loading this class resets that flag to false.
     */
    private static final DataStatusToSkytoneCallback SKYTONENETCALLBACK = new DataStatusToSkytoneCallback();

    private static final DataStatusToBAGCallback OUTSIDECALLBACK = new DataStatusToBAGCallback();

    /**
     * Start conn status
     *
     * @param causeType causeType
     */
    public static void connStatus(String causeType) {
        int status = Hive.INST.route(VSimCoreService.class)
                .getService()
                .getVSimStatus();
        switch (status) {
            case 201:
                OrderPrepareRecorder.connStatus(causeType);
                break;
            case 202:
                OrderPrepareRecorder.connStatus(causeType);
                break;
            case 203:
                OrderExecuteRecorder.connStatus(causeType);
                break;
            case 204:
                OrderExecuteRecorder.connStatus(causeType);
                break;
            default:
                LogX.d(TAG, "finish save behavior log: conn_status. not slave state");
                // cancel loop timer task in self start timer.
                VSimCommonTimer.getInstance().cancelTimerTask(ConnStatusTask.class);
        }
    }

    /**
     * internet status probe
     */
    public static void dataStatusToSkytone() {
        ConnectionUtil.checkSkytoneConn(SKYTONENETCALLBACK);
    }

    /**
     * internet status probe
     */
    public static void dataStatusToBAG() {
        ConnectionUtil.checkBAGConn(OUTSIDECALLBACK);
    }

    static class DataStatusToBAGCallback implements ICheckConnCallback {
        public DataStatusToBAGCallback() {
            VSimStatus.setHasConnChecksuccess(false);
        }

        @Override
        public void call(long duration) {
            OrderExecuteRecorder.dataStatus(duration, 3, "");
            // -1 marks failure. A failed probe never clears a success set earlier, because both
            // callbacks share the same VSimStatus flag.
            if (duration != -1) {
                VSimStatus.setHasConnChecksuccess(true);
            }
        }
    }

    static class DataStatusToSkytoneCallback implements ICheckConnCallback {
        public DataStatusToSkytoneCallback() {
            VSimStatus.setHasConnChecksuccess(false);
        }

        @Override
        public void call(long duration) {
            OrderPrepareRecorder.dataStatus(duration, NetworkType.SOFT_MOBILE, "");
            if (duration != -1) {
                VSimStatus.setHasConnChecksuccess(true);
            }
        }
    }

    public static class ConnStatusTask extends TimerTask {
        @Override
        public void run() {
            // With the screen off this tick is skipped, but the task stays scheduled.
            if (Hive.INST.route(VSimUtilService.class)
                    .isScreenOn()) {
                ConnectStatusTester.connStatus("");
            }
        }
    }
}
