package app.bridge;

import com.huawei.hwpolicyservice.HwPolicyService;

/**
 * The int is stored as given and passed to applySwitchState first, ahead of the service.
 */
public class SettingsHandlerRunnable implements Runnable {
    private final int flags;
    private final HwPolicyService service;

    public SettingsHandlerRunnable(int i, HwPolicyService hwPolicyService) {
        this.flags = i;
        this.service = hwPolicyService;
    }

    @Override
    public void run() {
        HwPolicyService.SettingsHandler.applySwitchState(flags, service);
    }
}
