/*
 * Defers HwIdHandlerWrapper.cloudErrorCallback with an ErrorStatus captured at construction;
 * HwIdErrorRunnable holds the same fields but calls loginErrorCallback instead.
 */
package app.bridge;

import com.huawei.hwid.core.helper.handler.ErrorStatus;
import com.huawei.skytone.hms.hwid.api.sdk.HwIdHandlerWrapper;

public class HwIdErrorNotifier implements Runnable {
    private final HwIdHandlerWrapper wrapper;
    private final ErrorStatus status;

    public HwIdErrorNotifier(HwIdHandlerWrapper wrapper, ErrorStatus status) {
        this.wrapper = wrapper;
        this.status = status;
    }

    @Override
    public void run() {
        wrapper.cloudErrorCallback(status);
    }
}
