package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.HmsApiFacade;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsFailListener;

/**
 * Failure codes go through the captured task rather than straight to the promise.
 * onSignInFailure of the task receives the promise and the code, in that order.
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
        task.onSignInFailure(promise, i);
    }
}
