/*
 * Base for one state of AsyncStateMachine. Subclasses react in handleEvent and call setState or
 * sendEvent, which forward through the given StateContext to the machine.
 */
package com.huawei.hicloud.framework.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class State {

    public abstract void handleEvent(@NonNull StateContext context, int event, Object param);

    public void setState(@NonNull StateContext context, int state) {
        context.setState(state);
    }

    public void sendEvent(@NonNull StateContext context, int event, @Nullable Object param) {
        context.sendEvent(event, param);
    }

    protected abstract String getName();

    @Override
    public String toString() {
        return getName();
    }
}
