/*
 * Defers HwIdHandlerWrapper.finishBundle as a Runnable, holding the wrapper and the Bundle until
 * run; the Bundle reference is stored, not copied.
 */
package app.bridge;

import android.os.Bundle;

import com.huawei.skytone.hms.hwid.api.sdk.HwIdHandlerWrapper;

public class HwIdBundleRunnable implements Runnable {
    private final HwIdHandlerWrapper wrapper;
    private final Bundle bundle;

    public HwIdBundleRunnable(HwIdHandlerWrapper wrapper, Bundle bundle) {
        this.wrapper = wrapper;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        wrapper.finishBundle(bundle);
    }
}
