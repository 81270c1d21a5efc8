package com.huawei.skytone.framework.state;

import android.os.Bundle;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.concurrent.Callable;

/**
 * a state machine support asynchronous call
 *
 */

public class StateMachine<T> extends ThreadExecutor {
    private static final String TAG = "StateMachine";
    /**
     * volatile because getState may be read from threads other than the worker that writes it.
     */
    protected volatile State<T> mState;

    private final StateContext mContext;
    public String getName() {
        return name;
    }

    private final String name;

    /**
     * create a state machine
     *
     * @param state a initialization state
     * @param name  name of state machine.If it is allowed, please add frequently used format
     *              like prefix string or postfix string to allow users search fast.
     */
    public StateMachine(State<T> state, String name) {
        // One core thread and one maximum thread give strictly serial event handling in arrival
        // order.
        super(1, 1, name);
        this.name = name;
        mContext = new StateContext(this);
        mState = state;
        // enter runs in the constructor on the calling thread, not the worker, and without exit on
        // any earlier state; lastState stays null.
        state.enter(mContext);
    }

    /**
     * create a state machine
     *
     * @param state initialization state
     */
    protected StateMachine(State<T> state) {
        this(state, "state-machine");
    }

    /**
     * handle event asynchronous
     *
     * @param event event of state machine support
     * @param data  data of event
     * @return promise of bundle to support user to add call back
     */
    public Promise<Bundle> handleEvent(final T event, final Bundle data) {
        return Promise.supplyAsync(new Callable<Bundle>() {
            @Override
            public Bundle call() throws Exception {
                Logger.i(name, mState.getName() + ",handleEvent " + event + " start");
                Bundle result = mState.handleEvent(mContext, event, data);
                // mState is read again here, so if the handler made a transition, this log shows
                // the new state's name.
                Logger.i(name, mState.getName() + ",handleEvent " + event + " end");
                return result;
            }
        }, this);
    }

    /**
     * get current state of state machine
     *
     * @return current state of state machine
     */
    public State getState() {
        return mState;
    }

    /**
     * get the last state of state machine
     *
     * @return last state of state machine
     */
    public State getLastState() {
        return mContext.getLastState();
    }

    /**
     * change the state of state machine
     *
     * @param state the state object want set into state machine
     */
    protected void setState(State<T> state) {
        Logger.i(name, "set from " + (mState == null ? "unknown" : mState.getName()
                ) + " to " + (state != null ? state.getName() : "unknown"));
        mState = state;
    }
}
