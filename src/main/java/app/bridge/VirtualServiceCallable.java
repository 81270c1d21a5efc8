package app.bridge;

import com.huawei.hwpolicyservice.HwPolicyVirtualService;

import java.util.concurrent.Callable;

/**
 * call() runs onDestroyTask on the captured service and returns that method's result unchanged.
 */
public class VirtualServiceCallable implements Callable {
    private final HwPolicyVirtualService service;

    public VirtualServiceCallable(HwPolicyVirtualService hwPolicyVirtualService) {
        this.service = hwPolicyVirtualService;
    }

    @Override
    public Object call() throws Exception {
        return service.onDestroyTask();
    }
}
