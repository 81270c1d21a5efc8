/*
 * Shared stateless Supplier that returns NotifyWindowFactory.emptyStore on each get, with no
 * caching in this class.
 */
package app.bridge;

import com.huawei.skytone.notify.notification.NotifyWindowFactory;

import java.util.function.Supplier;

public class NotifyWindowSupplier implements Supplier {
    public static final NotifyWindowSupplier INSTANCE = new NotifyWindowSupplier();

    @Override
    public Object get() {
        return NotifyWindowFactory.emptyStore();
    }
}
