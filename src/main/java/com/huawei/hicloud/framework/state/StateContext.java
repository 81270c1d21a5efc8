/*
 * Pairs the application Context with its AsyncStateMachine and is passed to every State call, so
 * states reach the machine only through these forwards. setState goes to the subclass's int
 * mapping. sendEvent re-enters handleEvent and is queued, not run inline.
 */
package com.huawei.hicloud.framework.state;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StateContext {

    private final Context mApplicationContext;

    private final AsyncStateMachine mMachine;

    public StateContext(@NonNull Context applicationContext, @NonNull AsyncStateMachine machine) {
        this.mApplicationContext = applicationContext;
        this.mMachine = machine;
    }

    public void setState(int state) {
        mMachine.setState(state);
    }

    public void sendEvent(int event, @Nullable Object param) {
        mMachine.handleEvent(event, param);
    }

    public AsyncStateMachine getMachine() {
        return mMachine;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }
}
