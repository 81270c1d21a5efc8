package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Function;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.service.ApiImpl;

/**
 * Stateless shared function that maps a silent request result to the value returned by
 * parseResponseCode.
 */
public class ApiImplResultFunction implements Function {
    public static final ApiImplResultFunction INSTANCE = new ApiImplResultFunction();

    @Override
    public Object apply(Object obj) {
        return ApiImpl.parseResponseCode((Promise.Result) obj);
    }
}
