package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.HmsApiFacade;

/**
 * Passes the finished Promise.Result to logResult together with the captured task.
 * Input that is not a Result fails the cast.
 */
public class SilentSignInResultConsumer implements Consumer {
    private final HmsApiFacade.SilentSignInTask task;

    public SilentSignInResultConsumer(HmsApiFacade.SilentSignInTask silentSignInTask) {
        this.task = silentSignInTask;
    }

    @Override
    public void accept(Object obj) {
        task.logResult((Promise.Result) obj);
    }
}
