/*
 * Shared stateless promise Consumer that casts each received object to Promise.Result and passes
 * it to HmsUpgradeActivity.logResult, returning nothing.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.sdk.HmsUpgradeActivity;

public class UpgradeResultConsumer implements Consumer {
    public static final UpgradeResultConsumer INSTANCE = new UpgradeResultConsumer();

    @Override
    public void accept(Object obj) {
        HmsUpgradeActivity.logResult((Promise.Result) obj);
    }
}
