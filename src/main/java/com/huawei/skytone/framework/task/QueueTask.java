/*
 * Runs subclass work one item at a time on its own background thread. The constructor starts a
 * HandlerThread and binds a Handler to its Looper. start wraps each argument in a QueueMessage
 * stamped with the enqueue time and posts it. The handler unwraps messages in post order and
 * passes the stamp and argument to run, so run calls never overlap. terminate stops the thread and
 * drops whatever is still queued.
 */
package com.huawei.skytone.framework.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * QueueTask类
 *
 */
public abstract class QueueTask<T> {
    private static final String TAG = "QueueTaskT";

    private Handler handler;

    private HandlerThread handlerThread;

    /**
     * 构造函数
     *
     * @param threadName threadName
     */
    protected QueueTask(final String threadName) {
        handlerThread = new HandlerThread(threadName);
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        // getLooper returns null if the thread ended before its Looper was ready; the constructor
        // then returns early and handler stays null.
        if (looper == null) {
            Logger.e(TAG, "Service Looper is null, exception !");
            return;
        }
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only a QueueMessage payload reaches run; when the cast yields null the message
                // is logged as an error and skipped.
                QueueMessage tuple2 = ClassCastUtils.cast(msg.obj, QueueMessage.class);
                if (tuple2 != null) {
                    // The timestamp is when start built the message, not when run begins, so run
                    // can see how long the item waited.
                    run(tuple2.timestamp, (T) tuple2.getArgs2());
                    // The log comes after run, so the message's "time consume" covers queue wait
                    // plus run time, e.g. posted at 1000 and logged at 1250 gives 250.
                    Logger.i(TAG, "QueueTask (" + threadName + "), handle message:" + tuple2);
                } else {
                    Logger.e(TAG, "QueueTask (" + threadName + "), handle QueueMessage is null.");
                }
            }
        };
    }

    /**
     * 启动方法
     *
     * @param args2 args2
     */
    public void start(T args2) {
        // The what value 0 is never read by handleMessage; only obj matters.
        Message.obtain(handler, 0, new QueueMessage<T>(args2)).sendToTarget();
    }

    /**
     * 终止方法
     */
    public void terminate() {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (handler != null) {
            // A null token removes every pending message and callback, so queued items are dropped
            // rather than run.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 运行方法
     *  @param timestamp timestamp
     * @param args2 args2
     */
    protected abstract void run(long timestamp, T args2);

    static class QueueMessage<T> {
        private final long timestamp = System.currentTimeMillis();

        private final T args;

        QueueMessage(T args) {
            this.args = args;
        }

        public T getArgs2() {
            return args;
        }

        @Override
        public String toString() {
            return "QueueMessage{" +
                    "timestamp=" + timestamp +
                    ", time consume=" + (System.currentTimeMillis() - timestamp) +
                    ", Args:" + args +
                    "}";
        }
    }
}
