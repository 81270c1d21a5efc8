/*
 * Pairs the thread pool from ThreadExecutor, built with 5 and 8, with a dedicated handler thread
 * that runs posted commands one at a time.
 */
package com.huawei.android.vsim.qos;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.huawei.skytone.base.concurrent.ThreadExecutor;

public final class QosCollectExecutor extends ThreadExecutor implements Handler.Callback {

    private Handler mAsyncHandler = null;

    public QosCollectExecutor() {
        super(5, 8);
        initThread();
    }

    private void initThread() {
        HandlerThread mHandlerThread = new HandlerThread("BusinessAsyncExecutor", Thread.NORM_PRIORITY);
        mHandlerThread.start();
        // If no looper is available, mAsyncHandler stays null and postRunable drops every command
        // without notice.
        if (mHandlerThread.getLooper() != null) {
            mAsyncHandler = new Handler(mHandlerThread.getLooper(), this);
        }
    }

    /**
     * 清空待执行任务后投递到处理线程
     *
     * @param command runnable
     */
    public void postRunable(Runnable command) {
        if (mAsyncHandler != null) {
            // Removes every queued runnable and message before posting, so only the newest command
            // waits.
            mAsyncHandler.removeCallbacksAndMessages(null);
            mAsyncHandler.post(command);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Posted runnables run directly and never reach this method, so no message type is
        // handled.
        return false;
    }

}
