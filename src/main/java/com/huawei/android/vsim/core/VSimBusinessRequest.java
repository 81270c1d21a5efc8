/*
 * Lets a caller thread hand a Bundle to a Handler and block until the handler side answers.
 * sendRequest and sendRequestTimeOut wrap the arguments in a request, post it as the message
 * object under the given topic, and wait on its RequestCore. The handler side reads getArgument,
 * should call setResult and then doNotify, which sets the finished flag and wakes the waiter. Each
 * request is one-shot, because nothing ever clears the finished flag.
 */
package com.huawei.android.vsim.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.model.exception.VSimException;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 定义VSim请求类，发送请求时通过此类阻塞调用方线程
 *
 */
public class VSimBusinessRequest {
    /**
     * Holds all request state. Only the private constructor leaves it null, which is why every
     * accessor checks for null.
     */
    private RequestCore mCore;

    private VSimBusinessRequest() {

    }

    public VSimBusinessRequest(Bundle args) {
        mCore = new RequestCore();
        mCore.setArgument(args);
    }

    /**
     * 发送businessbundle request
     *
     * @param handler handler
     * @param topic topic
     * @param bundle bundle
     * @return Bundle
     * @throws VSimException VSimException
     */
    public static Bundle sendRequest(Handler handler, int topic, Bundle bundle) throws VSimException {
        // Waiting on the handler's own looper thread would block the very thread that has to
        // process the message, so the call is refused.
        if (Looper.myLooper() == handler.getLooper()) {
            throw new VSimException("deadlock if called from vsim thread");
        }
        VSimBusinessRequest request = new VSimBusinessRequest(bundle);
        Message.obtain(handler, topic, request).sendToTarget();
        // Blocks with no time limit until doNotify is called; setResult must come before doNotify,
        // or the caller may read a null result.
        request.doWait();
        return request.getResult();
    }

    /**
     * 发送businessbundle request
     *
     * @param handler handler
     * @param topic topic
     * @param args args
     * @param timeOut 超时时间
     * @return result
     * @throws VSimException  VSimException
     */
    public static Bundle sendRequestTimeOut(Handler handler, int topic, Bundle args, long timeOut)
        throws VSimException {
        if (Looper.myLooper() == handler.getLooper()) {
            throw new VSimException("deadlock if called from vsim thread");
        }
        VSimBusinessRequest request = new VSimBusinessRequest(args);
        Message.obtain(handler, topic, request).sendToTarget();
        // A timeOut of zero or less means waiting without limit. After a timeout, the result is
        // whatever has been set so far, possibly null.
        if (timeOut > 0) {
            request.doWaitTimeOut(timeOut);
        } else {
            request.doWait();
        }
        return request.getResult();
    }

    private void doWait() {
        if (mCore == null) {
            return;
        }
        mCore.waitForResult();
    }

    private void doWaitTimeOut(long timeOut) {
        if (mCore == null) {
            return;
        }
        mCore.waitForResultTimeOut(timeOut);
    }

    public void doNotify() {
        if (mCore == null) {
            return;
        }
        mCore.markFinished();
    }

    public Bundle getResult() {
        if (mCore == null) {
            return null;
        }
        return mCore.getResult();
    }

    public void setResult(Bundle result) {
        if (mCore == null) {
            return;
        }
        mCore.setResult(result);
    }

    public Bundle getArgument() {
        if (mCore == null) {
            return null;
        }
        return mCore.getArgument();
    }

    static class RequestCore {
        private static final String TAG = "VSimRequest";

        private Bundle argument;

        private Bundle result;

        /**
         * Set once by markFinished and checked in a loop by both waits, so spurious wake-ups and a
         * notify that arrives before waiting are both handled.
         */
        private AtomicBoolean finished = new AtomicBoolean(false);

        public RequestCore() {
        }

        public Bundle getResult() {
            return result;
        }

        public void setResult(Bundle result) {
            this.result = result;
        }

        public Bundle getArgument() {
            return argument;
        }

        public void setArgument(Bundle argument) {
            this.argument = argument;
        }

        /**
         *等待回复
         */
        public void waitForResult() {
            synchronized (this) {
                while (!finished.get()) {
                    try {
                        // An interrupt is logged and swallowed and the loop keeps waiting, so
                        // interrupting the caller does not end the wait.
                        wait();
                    } catch (InterruptedException e) {
                        LogX.i(TAG, "InterruptedException occurred!");
                    }
                }
            }
        }

        /**
         *等待回复，超时后返回
         */
        public void waitForResultTimeOut(long timeOut) {
            synchronized (this) {
                // The deadline is fixed once and the remaining time is recomputed after each
                // wake-up, so repeated wake-ups do not extend the total wait.
                long deadline = System.currentTimeMillis() + timeOut;
                while (!finished.get()) {
                    long remaining = deadline - System.currentTimeMillis();
                    if (remaining <= 0) {
                        break;
                    }
                    try {
                        wait(remaining);
                    } catch (InterruptedException e) {
                        LogX.i(TAG, "InterruptedException occurred!");
                    }
                }
            }
        }

        public void markFinished() {
            synchronized (this) {
                // Setting the flag and notifying under the same lock the waiters hold means a
                // waiter cannot miss the wake-up between its flag check and wait().
                finished.set(true);
                notifyAll();
            }
        }
    }
}
