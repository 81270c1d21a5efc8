package app.bridge;

import com.huawei.skytone.notify.notification.NotificationBarFactory;

import java.util.function.Supplier;

/**
 * Shared stateless Supplier; each get call delegates to
 * NotificationBarFactory.createEmptyBarClasses and returns its result without caching.
 */
public class NotificationBarSupplier implements Supplier {
    public static final NotificationBarSupplier INSTANCE = new NotificationBarSupplier();

    @Override
    public Object get() {
        return NotificationBarFactory.createEmptyBarClasses();
    }
}
