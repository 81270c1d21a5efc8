package app.bridge;

import com.huawei.skytone.hms.HmsServiceImpl;

import java.util.function.Supplier;

/**
 * Shared supplier with no state; every get() delegates to HmsServiceImpl.newEmptyAction().
 */
public class HmsDefaultServiceSupplier implements Supplier {
    public static final HmsDefaultServiceSupplier INSTANCE = new HmsDefaultServiceSupplier();

    @Override
    public Object get() {
        return HmsServiceImpl.newEmptyAction();
    }
}
