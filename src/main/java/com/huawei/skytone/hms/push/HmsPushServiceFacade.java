/*
 * Routes push operations to the HmsPushSdkService obtained from Hive. getDeviceToken fetches the
 * token for the configured app id on the global executor, with TIME_OUT passed as the limit, and
 * returns at once without reporting anything directly. A non-empty token is later posted as
 * HmsPushDeviceToken on the default EventBus. setReceiveNotifyMsg passes the switch straight
 * through to the SDK service.
 */
package com.huawei.skytone.hms.push;

import com.huawei.hive.core.Hive;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.hms.config.HmsServiceConfig;
import com.huawei.skytone.hms.push.model.HmsPushDeviceToken;
import com.huawei.skytone.hms.push.sdk.HmsPushSdkService;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;

public class HmsPushServiceFacade implements HmsPushService {
    private static final String TAG = "HmsPushServiceFacade";

    private static final int TIME_OUT = 10000;

    static {
        Logger.classAddModuleTag(TAG, "HmsModule");
    }

    @Override
    public void getDeviceToken() {
        Logger.d(TAG, "getDeviceToken");
        // A new named Timer is created on each call and handed to supplyAsync along with TIME_OUT.
        Promise.supplyAsync(HmsPushServiceFacade::getDeviceTokenSync, GlobalExecutor.getInstance(),
                new Timer(TAG), TIME_OUT).thenAccept(HmsPushServiceFacade::notifyDeviceToken);
    }

    public static String getDeviceTokenSync() {
        return Hive.INST.route(HmsPushSdkService.class).getDeviceToken(HmsServiceConfig.getInstance().getAppId());
    }

    public static void notifyDeviceToken(Promise.Result<String> result) {
        // A null result or an empty token posts nothing, so subscribers only see tokens with
        // content.
        if (result != null && !StringUtils.isEmpty(result.getResult())) {
            EventBus.getDefault().post(new HmsPushDeviceToken(result.getResult()));
        }
    }

    @Override
    public void setReceiveNotifyMsg(final boolean turnOn) {
        Logger.d(TAG, "setReceiveNotifyMsg turnOn=" + turnOn);
        Hive.INST.route(HmsPushSdkService.class).setReceiveNotifyMsg(turnOn);
    }
}
