/*
 * Promise-chain Function bound to one HwAccountFromServiceGetter; each step result is handed to
 * that getter's buildRunResult, whose return value becomes the step's output.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Function;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.service.HwAccountFromServiceGetter;

public class ServiceAccountFunction implements Function {
    private final HwAccountFromServiceGetter getter;

    public ServiceAccountFunction(HwAccountFromServiceGetter hwAccountFromServiceGetter) {
        this.getter = hwAccountFromServiceGetter;
    }

    @Override
    public Object apply(Object obj) {
        return this.getter.buildRunResult((Promise.Result) obj);
    }
}
