package com.huawei.skytone.base.basestatemachine.state;

import android.os.Message;

/**
 * base interface for all state in state machine
 *
 */
public interface IBaseState {
    /**
     * message handled flag
     */
    boolean HANDLED = true;
    /**
     * message not handled flag
     */
    boolean NOT_HANDLED = false;

    /**
     * called when the state machine enter this state
     */
    void enter();

    /**
     * called when the state machine exit this state
     */
    void exit();

    /**
     * return name of this state
     */
    String getName();

    /**
     * process handle by the state if it is the current state of state machine
     */
    boolean processMessage(final Message message);
}
