package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Function;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.AccountApi;

/**
 * Shared function with no state; passes the Promise.Result to logSilentSignInResult and returns that
 * method's value.
 */
public class AccountResultFunction implements Function {
    public static final AccountResultFunction INSTANCE = new AccountResultFunction();

    @Override
    public Object apply(Object obj) {
        return AccountApi.logSilentSignInResult((Promise.Result) obj);
    }
}
