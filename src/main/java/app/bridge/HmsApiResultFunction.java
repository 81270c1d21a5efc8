/*
 * Function that hands a Promise.Result to handleSilentSignInResult on the captured facade and
 * returns its value. A null facade fails only once apply() runs.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Function;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.api.HmsApiFacade;

public class HmsApiResultFunction implements Function {
    private final HmsApiFacade facade;

    public HmsApiResultFunction(HmsApiFacade hmsApiFacade) {
        this.facade = hmsApiFacade;
    }

    @Override
    public Object apply(Object obj) {
        return facade.handleSilentSignInResult((Promise.Result) obj);
    }
}
