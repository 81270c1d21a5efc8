/*
 * Runnable that passes the captured Launcher and CallBack to Launcher.runLaunchOnUiThread. The
 * work happens only when run() executes, on whatever thread calls it.
 */
package app.bridge;

import com.huawei.hicloud.ui.launcher.Launcher;
import com.huawei.hicloud.ui.launcher.LauncherStore;

public class LauncherCallbackRunnable implements Runnable {
    private final LauncherStore.CallBack callback;
    private final Launcher launcher;

    public LauncherCallbackRunnable(Launcher launcher2, LauncherStore.CallBack callBack) {
        this.launcher = launcher2;
        this.callback = callBack;
    }

    @Override
    public void run() {
        Launcher.runLaunchOnUiThread(launcher, callback);
    }
}
