package com.huawei.skytone.base.basestatemachine.state;

import android.os.Message;

/**
 * State of a BaseStateMachine: entering and exiting do nothing, every message is passed on to the parent
 * state, and the name is the class's simple name.
 */
public class BaseState implements IBaseState {
    @Override
    public void enter() {
        // Nothing to do by default.
    }

    @Override
    public void exit() {
        // Nothing to do by default.
    }

    @Override
    public String getName() {
        // Each subclass gets its own simple name; an anonymous subclass gets an empty name.
        return getClass().getSimpleName();
    }

    @Override
    public boolean processMessage(Message message) {
        return NOT_HANDLED;
    }
}
