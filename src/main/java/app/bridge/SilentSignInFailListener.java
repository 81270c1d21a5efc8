package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.HmsApiFacade;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsFailListener;

/**
 * Failure codes go through the captured task rather than straight to the promise.
 * forwardSignInFailure receives the task, the promise and the code, in that order.
 */
public class SilentSignInFailListener implements OnHmsFailListener {
    private final Promise promise;
    private final HmsApiFacade.SilentSignInTask task;

    public SilentSignInFailListener(HmsApiFacade.SilentSignInTask silentSignInTask, Promise promise2) {
        this.task = silentSignInTask;
        this.promise = promise2;
    }

    @Override
    public void onFailure(int i) {
        HmsApiFacade.SilentSignInTask.forwardSignInFailure(task, promise, i);
    }
}
