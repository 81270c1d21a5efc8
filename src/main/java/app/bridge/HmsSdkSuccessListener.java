package app.bridge;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.skytone.hms.hwid.api.sdk.HmsSdkApiServiceImpl;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsFailListener;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsSuccessListener;

/**
 * Captures both the success and the fail listener, so parseAuthSuccess receives them along with
 * the service when the task succeeds. The result must be an AuthHuaweiId or null, otherwise the
 * cast throws.
 */
public class HmsSdkSuccessListener implements OnSuccessListener {
    private final OnHmsFailListener failListener;
    private final HmsSdkApiServiceImpl impl;
    private final OnHmsSuccessListener successListener;

    public HmsSdkSuccessListener(HmsSdkApiServiceImpl hmsSdkApiServiceImpl, OnHmsSuccessListener onHmsSuccessListener, OnHmsFailListener onHmsFailListener) {
        this.impl = hmsSdkApiServiceImpl;
        this.successListener = onHmsSuccessListener;
        this.failListener = onHmsFailListener;
    }

    @Override
    public void onSuccess(Object obj) {
        impl.parseAuthSuccess(successListener, failListener, (AuthHuaweiId) obj);
    }
}
