/*
 * Shared stateless consumer that reports Launcher.Result.STOPED with a null Intent to the callback
 * it receives.
 */
package app.bridge;

import com.huawei.hicloud.ui.launcher.Launcher;
import com.huawei.hicloud.ui.launcher.LauncherStore;

import java.util.function.Consumer;

public class LauncherCallbackConsumer implements Consumer {
    public static final LauncherCallbackConsumer INSTANCE = new LauncherCallbackConsumer();

    /**
     * Input other than a LauncherStore.CallBack throws ClassCastException, and null input throws
     * NullPointerException.
     */
    @Override
    public void accept(Object obj) {
        ((LauncherStore.CallBack) obj).onResult(Launcher.Result.STOPED, null);
    }
}
