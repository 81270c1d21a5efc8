/*
 * Shared stateless task success listener that casts the task's value to Void and passes it to
 * HmsSdkApiServiceImpl.signOutSuccess.
 */
package app.bridge;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.skytone.hms.hwid.api.sdk.HmsSdkApiServiceImpl;

public class SdkVoidSuccessHandler implements OnSuccessListener {
    public static final SdkVoidSuccessHandler INSTANCE = new SdkVoidSuccessHandler();

    @Override
    public void onSuccess(Object obj) {
        HmsSdkApiServiceImpl.signOutSuccess((Void) obj);
    }
}
