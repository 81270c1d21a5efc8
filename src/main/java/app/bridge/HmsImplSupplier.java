package app.bridge;

import com.huawei.skytone.hms.HmsServiceImpl;

import java.util.function.Supplier;

/**
 * Each get() calls newServiceGetter with the captured service; nothing is cached here.
 */
public class HmsImplSupplier implements Supplier {
    private final HmsServiceImpl impl;

    public HmsImplSupplier(HmsServiceImpl hmsServiceImpl) {
        this.impl = hmsServiceImpl;
    }

    @Override
    public Object get() {
        return impl.newServiceGetter();
    }
}
