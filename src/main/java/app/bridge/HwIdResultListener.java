package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.HwIdApiFacade;
import com.huawei.skytone.hms.hwid.api.sdk.OnHwIdResultListener;
import com.huawei.skytone.hms.hwid.model.CloudAccountRsp;

/**
 * Silent sign-in path: the account response goes to onSilentSignInResult. HwIdResultForwarder
 * uses onLaunchSignInResult for the launch path instead.
 */
public class HwIdResultListener implements OnHwIdResultListener {
    private final Promise promise;

    public HwIdResultListener(Promise promise2) {
        this.promise = promise2;
    }

    @Override
    public void onResult(CloudAccountRsp cloudAccountRsp) {
        HwIdApiFacade.onSilentSignInResult(promise, cloudAccountRsp);
    }
}
