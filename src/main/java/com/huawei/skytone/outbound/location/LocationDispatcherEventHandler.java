/*
 * Reacts to MCC change dispatch events by resolving the current MCC from location on a background
 * executor. It then notifies AIDL listeners and stores the result as the location MCC. Only events
 * with id 7 are handled; all others are ignored.
 */
package com.huawei.skytone.outbound.location;

import com.huawei.hive.core.Hive;
import com.huawei.hive.service.EventHandler;
import com.huawei.skytone.base.log.LogX;
import com.huawei.skytone.event.BaseDispatcherEvent;
import com.huawei.skytone.framework.ability.concurrent.GlobalExecutor;
import com.huawei.skytone.framework.ability.concurrent.Promise;
import com.huawei.skytone.framework.utils.StringUtils;
import com.huawei.skytone.service.location.MccResultListener;
import com.huawei.skytone.service.outbound.location.LocationService;
import com.huawei.skytone.service.temp.MainForOutBoundService;

import java.util.concurrent.Callable;

public class LocationDispatcherEventHandler implements EventHandler<BaseDispatcherEvent> {
    private static final String TAG = "LocationSubscribeInfo";

    @Override
    public void handle(BaseDispatcherEvent event) {
        LogX.i(TAG, "handle event: " + event);

        if(event.getId() == 7){
            String oldMcc = event.getBundle().getString("old_mcc");
            String mcc = event.getBundle().getString("mcc");

            // A null new mcc never short-circuits, so it triggers a lookup even when old_mcc is
            // also null.
            if(mcc  != null && mcc .equals(oldMcc)){
                LogX.d(TAG,"mcc not changed. return");
                return;
            }

            // The lookup runs on the global executor so the dispatcher thread is not held while
            // location resolves. The result arrives later through the listener.
            Promise.supplyAsync(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    Hive.INST.route(LocationService.class).getMccWithLocation(new MccResultListener() {
                        @Override
                        public void onMccResult(String result) {
                            if(StringUtils.isEmpty(result) || "unknown".equals(result)){
                                // 对于异常情况在内部都转换为空值上报
                                result = "";
                            }
                            LogX.i(TAG,"notify onMccChanged. mcc: " + result);
                            // Listeners hear the value before setLocationMcc stores it.
                            Hive.INST.route(MainForOutBoundService.class).notifyAIDLListener("onMccChanged",result);

                            Hive.INST.route(MainForOutBoundService.class).setLocationMcc(result);
                        }
                    });
                    return null;
                }
            }, GlobalExecutor.getInstance());
        }
    }
}
