package app.bridge;

import com.huawei.hicloud.ui.launcher.Launcher;

import java.util.function.Supplier;

/**
 * Shared supplier with no state; every get() delegates to Launcher.returnNull.
 */
public class LauncherSupplier implements Supplier {
    public static final LauncherSupplier INSTANCE = new LauncherSupplier();

    @Override
    public Object get() {
        return Launcher.returnNull();
    }
}
