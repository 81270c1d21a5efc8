/*
 * Shared stateless flowable Action that casts each emitted item to HwAccountEvent and passes it to
 * ProviderReceiver.warnNotInitialized2.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.hms.hwid.event.HwAccountEvent;
import com.huawei.skytone.hms.hwid.recevier.ProviderReceiver;

public class HwAccountEventAction implements Action {
    public static final HwAccountEventAction INSTANCE = new HwAccountEventAction();

    @Override
    public void call(Object obj) {
        ProviderReceiver.warnNotInitialized2((HwAccountEvent) obj);
    }
}
