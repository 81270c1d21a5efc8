package app.bridge;

import com.huawei.skytone.hms.config.HmsServiceConfig;

import java.util.function.Supplier;

/**
 * getDefaultConfig is called on the captured config at every get(); no value is held in this class.
 */
public class HmsConfigProviderSupplier implements Supplier {
    private final HmsServiceConfig config;

    public HmsConfigProviderSupplier(HmsServiceConfig hmsServiceConfig) {
        this.config = hmsServiceConfig;
    }

    @Override
    public Object get() {
        return config.getDefaultConfig();
    }
}
