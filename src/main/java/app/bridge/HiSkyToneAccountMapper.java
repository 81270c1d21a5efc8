/*
 * Shared stateless promise-chain Function that hands the Promise.Result to
 * HwAccountFromHiSkyToneGetter.buildResult and returns its value as the step's output.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Function;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.service.HwAccountFromHiSkyToneGetter;

public class HiSkyToneAccountMapper implements Function {
    public static final HiSkyToneAccountMapper INSTANCE = new HiSkyToneAccountMapper();

    @Override
    public Object apply(Object obj) {
        return HwAccountFromHiSkyToneGetter.buildResult((Promise.Result) obj);
    }
}
