/*
 * Binds an AccountState and a silent flag so a promise chain can call AccountState.applyUpdateStep
 * with only the step's result.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Function;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.data.update.AccountState;

public class AccountStateFunction implements Function {
    private final AccountState state;
    private final boolean silent;

    public AccountStateFunction(AccountState accountState, boolean silent) {
        this.state = accountState;
        this.silent = silent;
    }

    @Override
    public Object apply(Object obj) {
        // Any argument that is not a Promise.Result throws ClassCastException here.
        return AccountState.applyUpdateStep(this.state, this.silent, (Promise.Result) obj);
    }
}
