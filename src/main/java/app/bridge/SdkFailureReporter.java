/*
 * Shared stateless task failure listener that passes the task's exception to
 * HmsSdkApiServiceImpl.signOutFailure.
 */
package app.bridge;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.skytone.hms.hwid.api.sdk.HmsSdkApiServiceImpl;

public class SdkFailureReporter implements OnFailureListener {
    public static final SdkFailureReporter INSTANCE = new SdkFailureReporter();

    @Override
    public void onFailure(Exception exc) {
        HmsSdkApiServiceImpl.signOutFailure(exc);
    }
}
