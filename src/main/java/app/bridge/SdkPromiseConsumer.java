/*
 * Promise Consumer that routes a finished result back into one HmsSdkApiServiceImpl through
 * upgradeResult, together with the fail and success listeners captured at construction.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.sdk.HmsSdkApiServiceImpl;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsFailListener;
import com.huawei.skytone.hms.hwid.api.sdk.OnHmsSuccessListener;

public class SdkPromiseConsumer implements Consumer {
    private final HmsSdkApiServiceImpl service;
    private final OnHmsFailListener failListener;
    private final OnHmsSuccessListener successListener;

    public SdkPromiseConsumer(HmsSdkApiServiceImpl service, OnHmsFailListener failListener, OnHmsSuccessListener successListener) {
        this.service = service;
        this.failListener = failListener;
        this.successListener = successListener;
    }

    @Override
    public void accept(Object obj) {
        // Listener order is fail before success, matching the constructor; the result object must
        // be a Promise.Result or the cast throws.
        this.service.upgradeResult(this.failListener, this.successListener, (Promise.Result) obj);
    }
}
