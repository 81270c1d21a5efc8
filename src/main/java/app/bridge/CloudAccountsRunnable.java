/*
 * Defers HwIdHandlerWrapper.finishAccounts on a captured account array, so the call can run later,
 * for example on another thread.
 */
package app.bridge;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.skytone.hms.hwid.api.sdk.HwIdHandlerWrapper;

public class CloudAccountsRunnable implements Runnable {
    private final HwIdHandlerWrapper wrapper;
    /**
     * The array reference is stored, not copied.
     */
    private final CloudAccount[] accounts;

    public CloudAccountsRunnable(HwIdHandlerWrapper wrapper, CloudAccount[] accounts) {
        this.wrapper = wrapper;
        this.accounts = accounts;
    }

    @Override
    public void run() {
        wrapper.finishAccounts(accounts);
    }
}
