/*
 * Shared stateless promise Consumer: once a result arrives, it is cast to Promise.Result and
 * handed to HwAccountFromServiceGetter.onEnd, and nothing is returned.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.hwid.service.HwAccountFromServiceGetter;

public class HwAccountServiceConsumer implements Consumer {
    public static final HwAccountServiceConsumer INSTANCE = new HwAccountServiceConsumer();

    @Override
    public void accept(Object obj) {
        HwAccountFromServiceGetter.onEnd((Promise.Result) obj);
    }
}
