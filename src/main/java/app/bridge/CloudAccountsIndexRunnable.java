/*
 * Defers a HwIdHandlerWrapper.dispatchLogout call as a Runnable, keeping the account array and
 * index captured at construction.
 */
package app.bridge;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.skytone.hms.hwid.api.sdk.HwIdHandlerWrapper;

public class CloudAccountsIndexRunnable implements Runnable {
    private final HwIdHandlerWrapper wrapper;
    private final CloudAccount[] accounts;
    /**
     * Passed through as is; this class does not check it against the array length.
     */
    private final int index;

    public CloudAccountsIndexRunnable(HwIdHandlerWrapper wrapper, CloudAccount[] accounts, int index) {
        this.wrapper = wrapper;
        this.accounts = accounts;
        this.index = index;
    }

    @Override
    public void run() {
        wrapper.dispatchLogout(accounts, index);
    }
}
