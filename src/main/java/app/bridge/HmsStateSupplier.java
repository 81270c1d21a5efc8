package app.bridge;

import com.huawei.skytone.hms.HmsServiceImpl;

import java.util.function.Supplier;

/**
 * Each get() calls newHiSkyToneGetter with the captured service; nothing is cached here.
 */
public class HmsStateSupplier implements Supplier {
    private final HmsServiceImpl impl;

    public HmsStateSupplier(HmsServiceImpl hmsServiceImpl) {
        this.impl = hmsServiceImpl;
    }

    @Override
    public Object get() {
        return impl.newHiSkyToneGetter();
    }
}
