package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.HmsApiFacade;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsSuccessListener;

/**
 * Unlike HmsSuccessListener, success is routed through the captured SilentSignInTask.
 * handleSuccess of the task receives the promise and the string payload, in that order.
 */
public class SilentSignInSuccessListener implements OnHmsSuccessListener {
    private final Promise promise;
    private final HmsApiFacade.SilentSignInTask task;

    public SilentSignInSuccessListener(HmsApiFacade.SilentSignInTask silentSignInTask, Promise promise2) {
        this.task = silentSignInTask;
        this.promise = promise2;
    }

    @Override
    public void onSuccess(String str) {
        task.handleSuccess(promise, str);
    }
}
