package app.bridge;

import com.huawei.skytone.framework.ability.flowable.Action;
import com.huawei.skytone.hms.HmsServiceImpl;

/**
 * The input must be an Integer or null; it is passed only to logLaunchResultValue.
 */
public class HmsIntegerAction implements Action {
    public static final HmsIntegerAction INSTANCE = new HmsIntegerAction();

    @Override
    public void call(Object obj) {
        HmsServiceImpl.logLaunchResultValue((Integer) obj);
    }
}
