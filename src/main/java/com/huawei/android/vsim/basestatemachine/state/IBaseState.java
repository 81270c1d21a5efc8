/*
 * A state contract: enter and exit hooks, a name, and processMessage, which returns HANDLED or
 * NOT_HANDLED.
 */
package com.huawei.android.vsim.basestatemachine.state;

import android.os.Message;

public interface IBaseState {
    boolean HANDLED = true;
    boolean NOT_HANDLED = false;

    void enter();

    void exit();

    String getName();

    boolean processMessage(Message message);
}
