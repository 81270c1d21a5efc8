package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.HwIdApiFacade;
import com.huawei.skytone.hms.hwid.api.sdk.OnHwIdResultListener;
import com.huawei.skytone.hms.hwid.model.CloudAccountRsp;

/**
 * Launch sign-in path: the account response goes to onLaunchSignInResult. HwIdResultListener
 * uses onSilentSignInResult for the silent path instead.
 */
public class HwIdResultForwarder implements OnHwIdResultListener {
    private final Promise promise;

    public HwIdResultForwarder(Promise promise2) {
        this.promise = promise2;
    }

    @Override
    public void onResult(CloudAccountRsp cloudAccountRsp) {
        HwIdApiFacade.onLaunchSignInResult(promise, cloudAccountRsp);
    }
}
