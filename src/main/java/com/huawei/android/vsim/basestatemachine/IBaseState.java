package com.huawei.android.vsim.basestatemachine;

import android.os.Message;

/**
 * define the state-machine's state.
 *
 */
public interface IBaseState {
    /**
     * return values of processMessage.
     */
    boolean HANDLED = true;
    /**
     * Returned by processMessage when the state leaves the message to another handler.
     */
    boolean NOT_HANDLED = false;

    // called when the state is entered and exited
    void enter();
    void exit();

    // get this state name
    String getName();

    // process message
    boolean processMessage(Message msg);
}
