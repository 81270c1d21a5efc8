/*
 * Callable that runs ProviderImpl.SilentUpdateTask.doUpdate for a StateEvent captured at
 * construction and returns its result, so the update can be submitted to an executor.
 */
package app.bridge;

import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.hms.hwid.service.ProviderImpl;

import java.util.concurrent.Callable;

public class SilentUpdateCallable implements Callable {
    private final ProviderImpl.SilentUpdateTask task;
    private final StateEvent event;

    public SilentUpdateCallable(ProviderImpl.SilentUpdateTask silentUpdateTask, StateEvent stateEvent) {
        this.task = silentUpdateTask;
        this.event = stateEvent;
    }

    @Override
    public Object call() {
        return this.task.doUpdate(this.event);
    }
}
