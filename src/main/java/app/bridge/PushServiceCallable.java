/*
 * Shared stateless Callable that runs HmsPushServiceFacade.getDeviceTokenSync on whatever thread
 * executes it and returns the token result.
 */
package app.bridge;

import com.huawei.skytone.hms.push.HmsPushServiceFacade;

import java.util.concurrent.Callable;

public class PushServiceCallable implements Callable {
    public static final PushServiceCallable INSTANCE = new PushServiceCallable();

    @Override
    public Object call() {
        return HmsPushServiceFacade.getDeviceTokenSync();
    }
}
