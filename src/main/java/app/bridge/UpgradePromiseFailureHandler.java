/*
 * Task failure listener that passes the exception, together with a promise captured at
 * construction, to HmsUpgradeActivity.silentSignInError.
 */
package app.bridge;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.sdk.HmsUpgradeActivity;

public class UpgradePromiseFailureHandler implements OnFailureListener {
    private final Promise promise;

    public UpgradePromiseFailureHandler(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void onFailure(Exception exc) {
        HmsUpgradeActivity.silentSignInError(this.promise, exc);
    }
}
