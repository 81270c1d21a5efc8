/*
 * Turns a cloud account listener callback into a call on HwIdApiFacade.onCloudAccountResult,
 * carrying the silent flag and the promise fixed when the listener was created.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.HwIdApiFacade;
import com.huawei.skytone.hms.hwid.api.sdk.OnHwIdResultListener;
import com.huawei.skytone.hms.hwid.model.CloudAccountRsp;

public class CloudAccountResultForwarder implements OnHwIdResultListener {
    private final boolean silent;
    private final Promise promise;

    public CloudAccountResultForwarder(boolean silent, Promise promise) {
        this.silent = silent;
        this.promise = promise;
    }

    @Override
    public void onResult(CloudAccountRsp cloudAccountRsp) {
        // The response is passed on unchanged, with no null check in this class.
        HwIdApiFacade.onCloudAccountResult(this.silent, this.promise, cloudAccountRsp);
    }
}
