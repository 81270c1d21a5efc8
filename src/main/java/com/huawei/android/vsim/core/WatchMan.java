/*
 * Acts as a watchdog for the state machine using one daemon handler thread and a two-stage,
 * ten-minute timer. onInit or onHeartBeat clears every pending message and arms a check. When the
 * check fires, it posts a HEART_BEAT event to VSimManager, stores the alive time and arms a die
 * message. A later onHeartBeat cancels that die message; if none arrives within ten minutes, the
 * process records a block error, asks for a restart and kills itself.
 */
package com.huawei.android.vsim.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.huawei.android.vsim.behaviour.record.ErrLogRecorder;
import com.huawei.hive.core.Hive;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.base.sp.VSimSpManager;
import com.huawei.skytone.model.vsim.Event;
import com.huawei.skytone.service.vsim.VSimCoreService;

public final class WatchMan implements Handler.Callback {
    private static final String TAG = "WatchMan";

    private static final int STATE_MACHINE_CHECK_MSG = 0;

    private static final int STATE_MACHINE_DIE_MSG = 1;

    /**
     * Bound to the watchdog thread's looper, so all timers and handleMessage run on that thread
     * rather than the caller's.
     */
    private Handler mAsyncHandler = null;

    private static volatile WatchMan sInstance;

    private WatchMan() {
        init();
    }

    public static WatchMan getInstance() {
        if (sInstance == null) {
            synchronized (WatchMan.class) {
                if (sInstance == null) {
                    sInstance = new WatchMan();
                }
            }
        }
        return sInstance;
    }

    private void init() {
        HandlerThread handlerThread = new HandlerThread(TAG, 5);
        handlerThread.setDaemon(true);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        if (looper != null) {
            // Passing this as the callback routes both message kinds to handleMessage.
            mAsyncHandler = new Handler(looper, this);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        LogX.i(TAG, "message come: " + msg.what);
        if (msg.what == STATE_MACHINE_CHECK_MSG) {
            processStateMachineCheck();
        } else if (msg.what == STATE_MACHINE_DIE_MSG) {
            processStateMachineDied();
        }
        // Any other what value is ignored but still reported as handled.
        return true;
    }

    /**
     * 处理状态机存活检查消息
     */
    private void processStateMachineCheck() {
        LogX.i(TAG, "processStateMachineCheck");
        VSimManager.getInstance().handleEventAsync(new Event(Event.TYPE.HEART_BEAT, null));
        VSimSpManager.getInstance().setLastAliveTime(System.currentTimeMillis());
        // Removing first keeps at most one die message pending, so a repeated check only moves the
        // deadline later.
        mAsyncHandler.removeMessages(STATE_MACHINE_DIE_MSG);
        mAsyncHandler.sendEmptyMessageDelayed(STATE_MACHINE_DIE_MSG, 10 * 60 * 1000);
    }

    /**
     * 处理状态机挂死消息
     */
    private void processStateMachineDied() {
        LogX.i(TAG, "processStateMachineDied");
        ErrLogRecorder.skytoneBlockError("");
        Hive.INST.route(VSimCoreService.class).notifySkytoneRestart();
        // Kill runs last, after the error record and the restart notification.
        Process.killProcess(Process.myPid());
    }

    /**
     * 初始化
     */
    public void onInit() {
        LogX.i(TAG, "onInit");
        mAsyncHandler.removeCallbacksAndMessages(null);
        mAsyncHandler.sendEmptyMessageDelayed(STATE_MACHINE_CHECK_MSG, 10 * 60 * 1000);
    }

    public void onHeartBeat() {
        LogX.i(TAG, "onHeartBeat");
        // Clearing all messages here is what cancels a pending die message, so a heartbeat within
        // ten minutes of a check prevents the kill and restarts the cycle.
        mAsyncHandler.removeCallbacksAndMessages(null);
        mAsyncHandler.sendEmptyMessageDelayed(STATE_MACHINE_CHECK_MSG, 10 * 60 * 1000);
    }
}
