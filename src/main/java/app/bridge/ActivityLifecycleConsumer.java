/*
 * Holds a lifecycle callbacks adapter and, when the promise it is attached to delivers its result,
 * passes both to HmsUpgradeActivity.removeAdapter.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ui.ActivityLifecycleDispatcher;
import com.huawei.skytone.hms.hwid.api.sdk.HmsUpgradeActivity;

public class ActivityLifecycleConsumer implements Consumer {
    /**
     * Set at construction, so the same adapter instance reaches removeAdapter on every accept
     * call.
     */
    private final ActivityLifecycleDispatcher.ActivityLifecycleCallbacksAdapter callbacksAdapter;

    public ActivityLifecycleConsumer(ActivityLifecycleDispatcher.ActivityLifecycleCallbacksAdapter activityLifecycleCallbacksAdapter) {
        this.callbacksAdapter = activityLifecycleCallbacksAdapter;
    }

    @Override
    public void accept(Object obj) {
        HmsUpgradeActivity.removeAdapter(this.callbacksAdapter, (Promise.Result) obj);
    }
}
