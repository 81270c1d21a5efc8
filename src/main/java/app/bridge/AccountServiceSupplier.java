/*
 * Shared stateless supplier; each get() builds and returns a new AccountServiceWrapper, so two
 * calls never hand back the same object.
 */
package app.bridge;

import com.huawei.skytone.hms.hwid.service.AccountServiceWrapper;

import java.util.function.Supplier;

public class AccountServiceSupplier implements Supplier {
    public static final AccountServiceSupplier INSTANCE = new AccountServiceSupplier();

    @Override
    public Object get() {
        return new AccountServiceWrapper();
    }
}
