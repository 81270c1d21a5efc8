package com.huawei.skytone.framework.state;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * a state in a state machine
 *
 */

public abstract class State<T> {
    private final String mName;
    private final int mStateId;

    /**
     * add state name to toString attribute
     * @return state name with toString
     */
    @Override
    public String toString() {
        return "State(mName=" + this.mName + ", mStateId=" + this.mStateId + ")";
    }

    public String getName() {
        return mName;
    }

    public int getId() {
        return mStateId;
    }

    /**
     * The name and id are only used for logging and toString; nothing here requires them to be
     * unique.
     */
    public State(String name, int stateId) {
        this.mName = name;
        this.mStateId = stateId;
    }

    /**
     * call when enter a state
     */
    public void enter(StateContext stateContext) {
    }

    /**
     * call when leave a state
     */
    public void exit(StateContext stateContext) {
    }

    /**
     * handle a event
     *
     * @param stateContext context of the state machine
     * @param event event of state machine support
     * @param data  data of event
     * @return data after a event call
     */
    public abstract Bundle handleEvent(@NonNull  StateContext stateContext, T event, Bundle data);
}
