/*
 * Consumer that passes the captured Launcher and a finished Promise.Result to Launcher.finishBack.
 * Input that is not a Result throws ClassCastException.
 */
package app.bridge;

import com.huawei.hicloud.ui.launcher.Launcher;
import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;

public class LauncherResultConsumer implements Consumer {
    private final Launcher launcher;

    public LauncherResultConsumer(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void accept(Object obj) {
        Launcher.finishBack(launcher, (Promise.Result) obj);
    }
}
