/*
 * Supplier that calls ProviderImpl.getFromProvider with a long fixed at construction, each time
 * get runs.
 */
package app.bridge;

import com.huawei.skytone.hms.hwid.service.ProviderImpl;

import java.util.function.Supplier;

public class ProviderSupplier implements Supplier {
    private final long value;

    public ProviderSupplier(long value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return ProviderImpl.getFromProvider(this.value);
    }
}
