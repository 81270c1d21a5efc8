/*
 * Flowable Action tied to one ProviderImpl: every emitted item is cast to HwAccountEvent and
 * forwarded to that instance's onProviderChanged.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.hms.hwid.event.HwAccountEvent;
import com.huawei.skytone.hms.hwid.service.ProviderImpl;

public class ProviderEventAction implements Action {
    private final ProviderImpl impl;

    public ProviderEventAction(ProviderImpl providerImpl) {
        this.impl = providerImpl;
    }

    @Override
    public void call(Object obj) {
        this.impl.onProviderChanged((HwAccountEvent) obj);
    }
}
