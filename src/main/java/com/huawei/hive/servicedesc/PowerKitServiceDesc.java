/*
 * Registers PowerKitService as a REMOTE hive service under the com.huawei.skytone.main authority,
 * backed by PowerKitServiceImpl, with PowerKitSubscribeInfo for subscriptions. Its single
 * described method, timeUp, takes a TimerEntity and returns Void, the same signature the
 * prediction service descriptor registers for its own timeUp.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.skytone.powerkit.PowerKitServiceImpl;
import com.huawei.skytone.powerkit.event.PowerKitSubscribeInfo;
import com.huawei.skytone.service.powerkit.PowerKitService;
import com.huawei.skytone.timer.TimerEntity;

import java.util.Arrays;

public class PowerKitServiceDesc extends ServiceDesc {
    public PowerKitServiceDesc() {
        this.type = HiveService.Type.REMOTE;
        this.name = "PowerKitService";
        this.from = PowerKitService.class;
        this.impl = PowerKitServiceImpl.class;
        this.authority = "com.huawei.skytone.main";
        this.process = "";
        this.subscribeInfo = new PowerKitSubscribeInfo();
        this.addMethodDesc( new MethodDesc("timeUp", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<TimerEntity>(){})));
    }
}
