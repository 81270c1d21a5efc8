/*
 * Runnable that calls Launcher.runBackImpl with the launcher captured at construction each time
 * run() executes.
 */
package app.bridge;

import com.huawei.hicloud.ui.launcher.Launcher;

public class LauncherRunnable implements Runnable {
    private final Launcher launcher;

    public LauncherRunnable(Launcher launcher2) {
        this.launcher = launcher2;
    }

    @Override
    public void run() {
        Launcher.runBackImpl(launcher);
    }
}
