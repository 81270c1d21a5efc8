/*
 * Flowable Action holding one StateEvent; each emitted item is cast to StateEvent and passed,
 * after the held event, to HwAccountReceiver.warnNotInitialized.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.hms.hwid.recevier.HwAccountReceiver;

public class StateEventAction implements Action {
    private final StateEvent event;

    public StateEventAction(StateEvent stateEvent) {
        this.event = stateEvent;
    }

    @Override
    public void call(Object obj) {
        HwAccountReceiver.warnNotInitialized(this.event, (StateEvent) obj);
    }
}
