package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.BiFunction;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.AccountApi;

/**
 * Argument order is kept: the first result goes first into combineSilentSignInResult. Both
 * arguments must be a Promise.Result.
 */
public class AccountResultBiFunction implements BiFunction {
    public static final AccountResultBiFunction INSTANCE = new AccountResultBiFunction();

    @Override
    public Object apply(Object obj, Object obj2) {
        return AccountApi.combineSilentSignInResult((Promise.Result) obj, (Promise.Result) obj2);
    }
}
