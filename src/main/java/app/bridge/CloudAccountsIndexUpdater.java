/*
 * Defers a HwIdHandlerWrapper.logoutCallback call as a Runnable over the account array and index
 * captured at construction.
 */
package app.bridge;

import com.huawei.cloudservice.CloudAccount;
import com.huawei.skytone.hms.hwid.api.sdk.HwIdHandlerWrapper;

public class CloudAccountsIndexUpdater implements Runnable {
    private final HwIdHandlerWrapper wrapper;
    private final CloudAccount[] accounts;
    /**
     * Not validated here; whatever range logoutCallback accepts is left to the wrapper.
     */
    private final int index;

    public CloudAccountsIndexUpdater(HwIdHandlerWrapper wrapper, CloudAccount[] accounts, int index) {
        this.wrapper = wrapper;
        this.accounts = accounts;
        this.index = index;
    }

    @Override
    public void run() {
        wrapper.logoutCallback(accounts, index);
    }
}
