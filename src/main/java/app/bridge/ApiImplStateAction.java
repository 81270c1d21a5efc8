/*
 * Subscribes an ApiImpl to a flowable stream: each emitted object is cast to StateEvent and handed
 * to that instance's onStateEvent.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.hms.hwid.data.update.StateEvent;
import com.huawei.skytone.hms.hwid.service.ApiImpl;

public class ApiImplStateAction implements Action {
    private final ApiImpl impl;

    public ApiImplStateAction(ApiImpl apiImpl) {
        this.impl = apiImpl;
    }

    @Override
    public void call(Object obj) {
        this.impl.onStateEvent((StateEvent) obj);
    }
}
