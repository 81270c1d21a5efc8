/*
 * Consumer that forwards a finished Promise.Result, together with the promise captured at
 * construction, to HmsApiFacade.forwardAuthIntentResult. Input that is not a Result fails the
 * cast.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.HmsApiFacade;

public class HmsApiResultConsumer implements Consumer {
    private final Promise promise;

    public HmsApiResultConsumer(Promise promise2) {
        this.promise = promise2;
    }

    @Override
    public void accept(Object obj) {
        HmsApiFacade.forwardAuthIntentResult(promise, (Promise.Result) obj);
    }
}
