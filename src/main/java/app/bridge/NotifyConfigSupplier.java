package app.bridge;

import com.huawei.skytone.notify.NotifyConfig;

import java.util.function.Supplier;

/**
 * Supplier bound to one NotifyConfig; get asks that instance for provideDefaultConfig on each call
 * and caches nothing itself.
 */
public class NotifyConfigSupplier implements Supplier {
    private final NotifyConfig config;

    public NotifyConfigSupplier(NotifyConfig notifyConfig) {
        this.config = notifyConfig;
    }

    @Override
    public Object get() {
        return this.config.provideDefaultConfig();
    }
}
