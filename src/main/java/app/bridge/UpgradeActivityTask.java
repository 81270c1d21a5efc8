/*
 * Runnable bound to one HmsUpgradeActivity that calls its finishActivity when run, so the finish
 * can be posted for later.
 */
package app.bridge;

import com.huawei.skytone.hms.hwid.api.sdk.HmsUpgradeActivity;

public class UpgradeActivityTask implements Runnable {
    private final HmsUpgradeActivity activity;

    public UpgradeActivityTask(HmsUpgradeActivity hmsUpgradeActivity) {
        this.activity = hmsUpgradeActivity;
    }

    @Override
    public void run() {
        activity.finishActivity();
    }
}
