/*
 * Action0 bound to one HmsUpgradeActivity that calls its onResumeDelayed when invoked, so the
 * resume work can be scheduled through the concurrency framework.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Action0;
import com.huawei.skytone.hms.hwid.api.sdk.HmsUpgradeActivity;

public class UpgradeActivityStarter implements Action0 {
    private final HmsUpgradeActivity activity;

    public UpgradeActivityStarter(HmsUpgradeActivity hmsUpgradeActivity) {
        this.activity = hmsUpgradeActivity;
    }

    @Override
    public void call() {
        activity.onResumeDelayed();
    }
}
