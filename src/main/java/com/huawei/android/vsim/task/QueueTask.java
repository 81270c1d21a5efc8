/*
 * Runs work items of type T one at a time on a dedicated HandlerThread that the constructor
 * starts. start wraps the argument in a QueueMessage stamped with its enqueue time and posts it.
 * The handler unwraps it and calls the subclass's run with that timestamp, in posting order, on
 * that thread. terminate stops the thread and drops anything still queued, after which the handler
 * is null.
 */
package com.huawei.android.vsim.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.huawei.hicloud.base.utils.ClassCastUtils;
import com.huawei.skytone.framework.ability.log.Logger;

/**
 * QueueTask，用于队列执行T类型的Task，将任务放到handler里面执行
 *
 */
public abstract class QueueTask<T> {
    private static final String TAG = "QueueTaskT";

    private HandlerThread thread;

    private Handler handler;

    /**
     * Holds one queued argument plus the wall-clock time it was enqueued, which is captured when
     * the wrapper is constructed.
     */
    static class QueueMessage<T> {
        private final long timestamp = System.currentTimeMillis();

        private final T args;

        QueueMessage(T args) {
            this.args = args;
        }

        public T getArgs() {
            return args;
        }

        @Override
        public String toString() {
            // time consume is computed when toString runs, so when it is logged after run it
            // covers both the queue wait and the run time.
            return "QueueMessage{" + "timestamp=" + timestamp + ", time consume="
                + (System.currentTimeMillis() - timestamp) + ", Args:" + args + '}';
        }
    }

    /**
     * Constructor
     *
     * @param name Handler thread name
     */
    protected QueueTask(String name) {
        this.thread = new HandlerThread(name);
        this.thread.start();

        // getLooper waits until the thread's looper is ready and returns null if the thread is not
        // alive; in that case no handler is created.
        Looper looper = this.thread.getLooper();
        if (looper == null) {
            Logger.e(TAG, "Service Looper is null, exception !");
            return;
        }

        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                QueueMessage<T> message = ClassCastUtils.cast(msg.obj, QueueMessage.class);
                if(message == null){
                    Logger.e(TAG, "QueueTask (" + name + "), handle QueueMessage is null.");
                    return;
                }
                QueueTask.this.run(message.timestamp, message.getArgs());
                Logger.i(TAG, "QueueTask (" + name + "), handle message:" + message);
            }
        };
    }

    /**
     * Send task to the queue
     *
     * @param args Message param
     */
    protected void start(T args) {
        Message.obtain(handler, 0, new QueueMessage<>(args)).sendToTarget();
    }

    /**
     * Terminate, Submitting a termination event quits the HandlerThread event loop
     */
    public void terminate() {
        // quit discards pending messages, and clearing both fields makes a second terminate call
        // do nothing.
        if (this.thread != null) {
            this.thread.quit();
            this.thread = null;
        }

        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
    }

    /**
     * Handle message
     *
     * @param timestamp created timestamp
     * @param args Message param
     */
    protected abstract void run(long timestamp, T args);

}
