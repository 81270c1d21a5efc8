package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Function;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.HmsServiceImpl;

/**
 * Shared function with no state that maps a launch Promise.Result through convertLaunchResult. Other
 * input types fail the cast.
 */
public class PromiseResultFunction implements Function {
    public static final PromiseResultFunction INSTANCE = new PromiseResultFunction();

    @Override
    public Object apply(Object obj) {
        return HmsServiceImpl.convertLaunchResult((Promise.Result) obj);
    }
}
