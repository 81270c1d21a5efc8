package app.bridge;

import com.huawei.skytone.hms.HmsServiceImpl;

import java.util.function.Supplier;

/**
 * Shared supplier with no state; each get() returns HmsServiceImpl.newEmptyHwAccount().
 */
public class HmsServiceSupplier implements Supplier {
    public static final HmsServiceSupplier INSTANCE = new HmsServiceSupplier();

    @Override
    public Object get() {
        return HmsServiceImpl.newEmptyHwAccount();
    }
}
