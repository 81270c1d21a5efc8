/*
 * Registers NotifyService as a REMOTE hive service under the com.huawei.skytone.ui authority, in
 * the process labelled ui, backed by NotifyServiceImpl. Three methods are described: a no-argument
 * getter returning an Integer, and two button-click handlers that each take one message object and
 * return Void.
 */
package com.huawei.hive.servicedesc;

import com.huawei.android.vsim.support.NotifyServiceImpl;
import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.service.ui.NotifyService;
import com.huawei.skytone.support.notify.message.ArrivalPreOutboundMessage;
import com.huawei.skytone.support.notify.message.DepartureBeforeDialogMessage;

import java.util.ArrayList;
import java.util.Arrays;

public class NotifyServiceDesc extends ServiceDesc {
    public NotifyServiceDesc() {
        this.type = HiveService.Type.REMOTE;
        this.name = "NotifyService";
        this.from = NotifyService.class;
        this.impl = NotifyServiceImpl.class;
        this.authority = "com.huawei.skytone.ui";
        this.process = "ui";
        this.subscribeInfo = new SubscribeInfo();
        this.addMethodDesc( new MethodDesc("getEngineVersion", new TypeToken<Integer>(){}, 
                new ArrayList<>()));
        // The two click handlers take different message types, DepartureBeforeDialogMessage here
        // and ArrivalPreOutboundMessage next. Each argument TypeToken therefore has to name the
        // exact message class for its own method.
        this.addMethodDesc( new MethodDesc("tryoutNotificationButtonClick", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<DepartureBeforeDialogMessage>(){})));
        this.addMethodDesc( new MethodDesc("arrivalNotificationButtonClick", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<ArrivalPreOutboundMessage>(){})));
    }
}
