package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Function0;
import com.huawei.skytone.hms.config.HmsServiceConfig;

/**
 * getDefaultAllowPrivacy() is evaluated at each apply(), not when the shared instance is created.
 */
public class HmsConfigValueFunction implements Function0 {
    public static final HmsConfigValueFunction INSTANCE = new HmsConfigValueFunction();

    @Override
    public Object apply() {
        return HmsServiceConfig.getDefaultAllowPrivacy();
    }
}
