/*
 * Adapts an integer failure code to HmsApiFacade.forwardLaunchSignInError, which receives the
 * promise captured at construction and the code unchanged.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.HmsApiFacade;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsFailListener;

public class HmsFailListener implements OnHmsFailListener {
    private final Promise promise;

    public HmsFailListener(Promise promise2) {
        this.promise = promise2;
    }

    @Override
    public void onFailure(int i) {
        HmsApiFacade.forwardLaunchSignInError(promise, i);
    }
}
