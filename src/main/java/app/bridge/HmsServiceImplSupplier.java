package app.bridge;

import com.huawei.skytone.hms.HmsServiceImpl;

import java.util.function.Supplier;

/**
 * Each get() calls newHmsPushService with the captured service; nothing is cached here.
 */
public class HmsServiceImplSupplier implements Supplier {
    private final HmsServiceImpl impl;

    public HmsServiceImplSupplier(HmsServiceImpl hmsServiceImpl) {
        this.impl = hmsServiceImpl;
    }

    @Override
    public Object get() {
        return impl.newHmsPushService();
    }
}
