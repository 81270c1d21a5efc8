/*
 * Bridges the HMF task failure callback to one HmsSdkApiServiceImpl and one fail listener, both
 * fixed when the listener is created.
 */
package app.bridge;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.skytone.hms.hwid.api.sdk.HmsSdkApiServiceImpl;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsFailListener;

/**
 * Task exceptions go unchanged to parseAuthFailure, together with the captured service and fail
 * listener.
 */
public class HmsSdkFailureListener implements OnFailureListener {
    private final OnHmsFailListener listener;
    private final HmsSdkApiServiceImpl impl;

    /**
     * The constructor checks neither argument; a null impl throws NullPointerException only once
     * onFailure runs, and the listener goes to parseAuthFailure exactly as stored, null or not.
     */
    public HmsSdkFailureListener(HmsSdkApiServiceImpl hmsSdkApiServiceImpl, OnHmsFailListener onHmsFailListener) {
        this.impl = hmsSdkApiServiceImpl;
        this.listener = onHmsFailListener;
    }

    @Override
    public void onFailure(Exception exc) {
        impl.parseAuthFailure(listener, exc);
    }
}
