/*
 * Promise Consumer that hands a finished Promise.Result to HmsUpgradeActivity.silentSignInResult,
 * along with an Activity and a second promise captured at construction.
 */
package app.bridge;

import android.app.Activity;

import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.sdk.HmsUpgradeActivity;

public class UpgradeActivityResultConsumer implements Consumer {
    private final Promise promise;
    private final Activity activity;

    public UpgradeActivityResultConsumer(Promise promise, Activity activity) {
        this.promise = promise;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        // Arguments go in this order: activity, captured promise, then the consumed result.
        HmsUpgradeActivity.silentSignInResult(this.activity, this.promise, (Promise.Result) obj);
    }
}
