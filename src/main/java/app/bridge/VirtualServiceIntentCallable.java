package app.bridge;

import android.content.Context;
import android.content.Intent;

import com.huawei.hwpolicyservice.HwPolicyVirtualService;

import java.util.concurrent.Callable;

/**
 * source holds the Context and result holds the Intent. They go to dispatchBroadcastTask context
 * first, after the service.
 */
public class VirtualServiceIntentCallable implements Callable {
    private final HwPolicyVirtualService service;
    private final Intent result;
    private final Context source;

    public VirtualServiceIntentCallable(HwPolicyVirtualService hwPolicyVirtualService, Context context, Intent intent) {
        this.service = hwPolicyVirtualService;
        this.source = context;
        this.result = intent;
    }

    @Override
    public Object call() throws Exception {
        return service.dispatchBroadcastTask(source, result);
    }
}
