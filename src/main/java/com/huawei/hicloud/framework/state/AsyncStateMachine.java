/*
 * Runs a state machine whose events are handled one at a time on a private single-thread executor.
 * Subclasses map an int to a State in setState(int) and install it with setState(State).
 * handleEvent queues a task that passes the event to whichever state is current when the task
 * runs. The StateContext built in the constructor lets states change state or post more events
 * back through this machine.
 */
package com.huawei.hicloud.framework.state;

import android.content.Context;

import androidx.annotation.Nullable;

import com.huawei.hicloud.base.log.Logger;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 异步状态机（状态执行是异步）
 */
public abstract class AsyncStateMachine {

    private static final String TAG = "AsyncStateMachine";

    // 使用单线程的线程池，确保状态流转是有序的
    private final Executor mExecutor = Executors.newSingleThreadExecutor();

    // 事件上下文
    private final StateContext mContext;

    // 当前状态
    private State mState = null;

    public AsyncStateMachine(Context applicationContext) {
        this.mContext = new StateContext(applicationContext, this);
    }

    /**
     * Events posted while no state is set are dropped, not queued. An event posted from inside a
     * state's handler runs after the current task, so it sees any state change that handler made.
     */
    public void handleEvent(int event, @Nullable Object param) {
        Logger.i(TAG, "handleEvent: " + event);
        if (mState == null) {
            return;
        }
        mExecutor.execute(() -> {
            // 真正的事件派发过程，使用线程池异步调用
            dispatchEvent2(this, event, param);
        });
    }

    private static void dispatchEvent2(AsyncStateMachine machine, int event, @Nullable Object param) {
        machine.handleEventOnState(event, param);
    }

    private void handleEventOnState(int event, Object param) {
        // Reads the field once, so the null check and the call use the same state.
        State state = mState;
        if (state == null) {
            return;
        }
        state.handleEvent(mContext, event, param);
    }

    protected void setState(State newState) {
        // Only transitions between two non-null states are logged; the first assignment and
        // clearing to null pass silently.
        if (mState != null && newState != null) {
            Logger.i(TAG, "setState: " + mState.getName() + " -> " + newState.getName());
        }
        mState = newState;
    }

    protected State getState() {
        return mState;
    }

    public abstract void setState(int state);
}
