/*
 * Shared stateless promise Consumer; each received object is cast to Promise.Result and handed to
 * HmsPushServiceFacade.notifyDeviceToken.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.hms.push.HmsPushServiceFacade;

public class PushServiceConsumer implements Consumer {
    public static final PushServiceConsumer INSTANCE = new PushServiceConsumer();

    @Override
    public void accept(Object obj) {
        HmsPushServiceFacade.notifyDeviceToken((Promise.Result) obj);
    }
}
