/*
 * Describes the timer service to the hive framework as a remote service. The constructor fills the
 * inherited ServiceDesc fields with the interface, its implementation class and an authority. It
 * then registers two methods, schedule and cancel, each taking one TimerEntity and returning
 * nothing.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.hive.timer.TimerServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.timer.TimerService;
import com.huawei.skytone.timer.TimerEntity;

import java.util.Arrays;

public class TimerServiceDesc extends ServiceDesc {

    public TimerServiceDesc() {
        type = HiveService.Type.REMOTE;
        name = "TimerService";
        from = TimerService.class;
        impl = TimerServiceImpl.class;
        authority = "com.huawei.skytone.main";
        process = "";
        subscribeInfo = new SubscribeInfo();

        {
            // The empty braces make anonymous TypeToken subclasses, so the type argument, here
            // TimerEntity, is kept in each subclass's generic superclass despite erasure.
            MethodDesc desc = new MethodDesc("schedule", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<TimerEntity>() {}));
            addMethodDesc(desc);
        }
        {
            MethodDesc desc = new MethodDesc("cancel", new TypeToken<Void>() {}, Arrays.asList(new TypeToken<TimerEntity>() {}));
            addMethodDesc(desc);
        }
    }

}
