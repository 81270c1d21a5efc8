package app.bridge;

import java.util.function.Supplier;

/**
 * Shared supplier with no state; every get() returns null.
 */
public class LauncherSupplier implements Supplier {
    public static final LauncherSupplier INSTANCE = new LauncherSupplier();

    @Override
    public Object get() {
        return null;
    }
}
