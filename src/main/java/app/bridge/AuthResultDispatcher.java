package app.bridge;

import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.skytone.hms.hwid.api.sdk.HmsSdkApiServiceImpl;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsFailListener;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsSuccessListener;

/**
 * Adapts an HMS task success callback to the service's silent sign-in handler, carrying the service
 * and both listeners captured when the task was started.
 */
public class AuthResultDispatcher implements OnSuccessListener {
    private final HmsSdkApiServiceImpl service;
    private final OnHmsSuccessListener successListener;
    private final OnHmsFailListener failListener;

    public AuthResultDispatcher(HmsSdkApiServiceImpl service, OnHmsSuccessListener successListener, OnHmsFailListener failListener) {
        this.service = service;
        this.successListener = successListener;
        this.failListener = failListener;
    }

    @Override
    public void onSuccess(Object obj) {
        // The task result must be an AuthHuaweiId; any other type throws ClassCastException here.
        AuthHuaweiId authHuaweiId = (AuthHuaweiId) obj;
        this.service.silentSignInSuccess(this.successListener, this.failListener, authHuaweiId);
    }
}
