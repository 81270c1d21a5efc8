package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.HmsApiFacade;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsSuccessListener;

/**
 * On success, the string payload and the captured promise go to forwardLaunchSignInSuccess; this listener
 * does nothing else.
 */
public class HmsSuccessListener implements OnHmsSuccessListener {
    private final Promise promise;

    public HmsSuccessListener(Promise promise2) {
        this.promise = promise2;
    }

    @Override
    public void onSuccess(String str) {
        HmsApiFacade.forwardLaunchSignInSuccess(promise, str);
    }
}
