package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Function;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.hms.HmsServiceImpl;

/**
 * Binds the service and an action so that onLaunchHwIdResult receives both with the result.
 * The input must be a Promise.Result.
 */
public class HmsServiceResultFunction implements Function {
    private final Action action;
    private final HmsServiceImpl impl;

    public HmsServiceResultFunction(HmsServiceImpl hmsServiceImpl, Action action2) {
        this.impl = hmsServiceImpl;
        this.action = action2;
    }

    @Override
    public Object apply(Object obj) {
        return impl.onLaunchHwIdResult(action, (Promise.Result) obj);
    }
}
