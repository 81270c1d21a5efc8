package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Function0;
import com.huawei.skytone.hms.config.HmsServiceConfig;

/**
 * getDefaultCanShowWindow() is evaluated at each apply(), not when the instance is created.
 */
public class HmsConfigLoader implements Function0 {
    public static final HmsConfigLoader INSTANCE = new HmsConfigLoader();

    @Override
    public Object apply() {
        return HmsServiceConfig.getDefaultCanShowWindow();
    }
}
