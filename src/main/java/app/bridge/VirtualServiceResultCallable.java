package app.bridge;

import com.huawei.hwpolicyservice.HwPolicyVirtualService;

import java.util.concurrent.Callable;

/**
 * call() runs notifyPolicyChangeTask on the captured service and returns that method's result
 * unchanged.
 */
public class VirtualServiceResultCallable implements Callable {
    private final HwPolicyVirtualService service;

    public VirtualServiceResultCallable(HwPolicyVirtualService hwPolicyVirtualService) {
        this.service = hwPolicyVirtualService;
    }

    @Override
    public Object call() throws Exception {
        return service.notifyPolicyChangeTask();
    }
}
