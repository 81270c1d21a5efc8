/*
 * Describes the notify-window service for hive: a REMOTE service under the com.huawei.skytone.ui
 * authority and ui process, backed by NotifyWindowServiceImpl. It mirrors the notification-bar
 * descriptor's showById, show, dismiss, dismissAll and isShown entries. The differences are that
 * it takes a NotifyWindow where that one takes a NotificationBar, and that it uses its own
 * subscription info.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.notify.notification.NotifySubscribeInfo;
import com.huawei.skytone.notify.notification.NotifyWindow;
import com.huawei.skytone.notify.notification.NotifyWindowServiceImpl;
import com.huawei.skytone.notify.services.NotifyWindowService;

import java.util.ArrayList;
import java.util.Arrays;

public class NotifyWindowServiceDesc extends ServiceDesc {
    public NotifyWindowServiceDesc() {
        this.type = HiveService.Type.REMOTE;
        this.name = "NotifyWindowService";
        this.from = NotifyWindowService.class;
        this.impl = NotifyWindowServiceImpl.class;
        this.authority = "com.huawei.skytone.ui";
        this.process = "ui";
        // Subscriptions are described by NotifySubscribeInfo rather than the base SubscribeInfo.
        this.subscribeInfo = new NotifySubscribeInfo();
        // showById takes an Integer id plus a Storable, while show takes a whole NotifyWindow plus
        // a Storable. Both return a Boolean.
        this.addMethodDesc( new MethodDesc("showById", new TypeToken<Boolean>(){}, 
                Arrays.asList(new TypeToken<Integer>(){},new TypeToken<Storable>(){})));
        this.addMethodDesc( new MethodDesc("show", new TypeToken<Boolean>(){}, 
                Arrays.asList(new TypeToken<NotifyWindow>(){},new TypeToken<Storable>(){})));
        this.addMethodDesc( new MethodDesc("dismiss", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<Integer>(){})));
        this.addMethodDesc( new MethodDesc("dismissAll", new TypeToken<Void>(){}, new ArrayList<>()));
        this.addMethodDesc( new MethodDesc("isShown", new TypeToken<Boolean>(){}, 
                Arrays.asList(new TypeToken<Integer>(){})));
    }
}
