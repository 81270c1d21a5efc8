/*
 * Shared stateless Function0; each apply() reads HmsServiceConfig.getDefaultCanQueryUiData() again
 * rather than once at creation.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Function0;
import com.huawei.skytone.hms.config.HmsServiceConfig;

public class HmsConfigSupplier implements Function0 {
    public static final HmsConfigSupplier INSTANCE = new HmsConfigSupplier();

    @Override
    public Object apply() {
        return HmsServiceConfig.getDefaultCanQueryUiData();
    }
}
