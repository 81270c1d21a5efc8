/*
 * Consumer that hands a finished Promise.Result to Launcher.onInterceptedLaunch, along with the
 * launcher and callback captured at construction.
 */
package app.bridge;

import com.huawei.hicloud.ui.launcher.Launcher;
import com.huawei.hicloud.ui.launcher.LauncherStore;
import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;

public class LauncherResultCallbackConsumer implements Consumer {
    private final LauncherStore.CallBack callback;
    private final Launcher launcher;

    public LauncherResultCallbackConsumer(Launcher launcher2, LauncherStore.CallBack callBack) {
        this.launcher = launcher2;
        this.callback = callBack;
    }

    @Override
    public void accept(Object obj) {
        // A null input passes the cast and is forwarded as null; any value that is not a Result
        // throws ClassCastException here.
        Launcher.onInterceptedLaunch(launcher, callback, (Promise.Result) obj);
    }
}
