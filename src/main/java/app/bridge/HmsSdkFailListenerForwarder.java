package app.bridge;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.skytone.hms.hwid.api.sdk.HmsSdkApiServiceImpl;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsFailListener;

/**
 * Unlike HmsSdkFailureListener, no service is captured: the static silentSignInFailure receives
 * only the listener and the exception.
 */
public class HmsSdkFailListenerForwarder implements OnFailureListener {
    private final OnHmsFailListener listener;

    public HmsSdkFailListenerForwarder(OnHmsFailListener onHmsFailListener) {
        this.listener = onHmsFailListener;
    }

    @Override
    public void onFailure(Exception exc) {
        HmsSdkApiServiceImpl.silentSignInFailure(listener, exc);
    }
}
