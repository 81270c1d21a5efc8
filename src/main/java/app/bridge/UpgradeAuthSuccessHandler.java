/*
 * Task success listener that casts the task value to AuthHuaweiId and passes it, with a promise
 * captured at construction, to HmsUpgradeActivity.silentSignInSuccess.
 */
package app.bridge;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.sdk.HmsUpgradeActivity;

public class UpgradeAuthSuccessHandler implements OnSuccessListener {
    /**
     * The same promise reaches silentSignInSuccess on every callback.
     */
    private final Promise promise;

    public UpgradeAuthSuccessHandler(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void onSuccess(Object obj) {
        AuthHuaweiId authHuaweiId = (AuthHuaweiId) obj;
        HmsUpgradeActivity.silentSignInSuccess(this.promise, authHuaweiId);
    }
}
