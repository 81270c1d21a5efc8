/*
 * Runnable that calls runRecheck on the HwPolicyService captured at construction each time run()
 * executes.
 */
package app.bridge;

import com.huawei.hwpolicyservice.HwPolicyService;

public class HwPolicyServiceRunnable implements Runnable {
    private final HwPolicyService service;

    public HwPolicyServiceRunnable(HwPolicyService hwPolicyService) {
        this.service = hwPolicyService;
    }

    @Override
    public void run() {
        service.runRecheck();
    }
}
