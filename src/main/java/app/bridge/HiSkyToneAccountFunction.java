/*
 * Shared stateless promise-chain Function that casts each result to Promise.Result and returns
 * whatever HwAccountFromHiSkyToneGetter.logEnd returns for it.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Function;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.service.HwAccountFromHiSkyToneGetter;

public class HiSkyToneAccountFunction implements Function {
    public static final HiSkyToneAccountFunction INSTANCE = new HiSkyToneAccountFunction();

    @Override
    public Object apply(Object obj) {
        return HwAccountFromHiSkyToneGetter.logEnd((Promise.Result) obj);
    }
}
