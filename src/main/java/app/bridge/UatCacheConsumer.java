/*
 * Promise Consumer bound to one UatCacheChange; when a result arrives, it is cast to
 * Promise.Result and passed with that change to UatGetter.logResult.
 */
package app.bridge;

import com.huawei.skytone.framework.ability.concurrent.Consumer;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.uat.impl.UatCacheChange;
import com.huawei.skytone.uat.impl.UatGetter;

public class UatCacheConsumer implements Consumer {
    private final UatCacheChange change;

    public UatCacheConsumer(UatCacheChange uatCacheChange) {
        this.change = uatCacheChange;
    }

    @Override
    public void accept(Object obj) {
        UatGetter.logResult(this.change, (Promise.Result) obj);
    }
}
