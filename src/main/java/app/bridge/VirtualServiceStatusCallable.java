package app.bridge;

import com.huawei.hwpolicyservice.HwPolicyVirtualService;

import java.util.concurrent.Callable;

/**
 * call() runs onCreateTask on the captured service and returns its result unchanged.
 */
public class VirtualServiceStatusCallable implements Callable {
    private final HwPolicyVirtualService service;

    public VirtualServiceStatusCallable(HwPolicyVirtualService hwPolicyVirtualService) {
        this.service = hwPolicyVirtualService;
    }

    @Override
    public Object call() throws Exception {
        return service.onCreateTask();
    }
}
