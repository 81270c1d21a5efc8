/*
 * Describes the notification-bar service to the hive framework. The constructor fills the
 * inherited ServiceDesc fields with a REMOTE type, a registered name, the interface and
 * implementation classes, an authority and a plain SubscribeInfo. It then adds one MethodDesc per
 * callable method. Each MethodDesc pairs a method name with a TypeToken for its return type and a
 * list of TypeTokens for its arguments, in parameter order.
 */
package com.huawei.hive.servicedesc;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.codec.TypeToken;
import com.huawei.hive.schema.MethodDesc;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.framework.ability.persistance.Storable;
import com.huawei.skytone.notify.notification.NotificationBar;
import com.huawei.skytone.notify.notification.NotificationBarServiceImpl;
import com.huawei.skytone.notify.services.NotificationBarService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationBarServiceDesc extends ServiceDesc {
    public NotificationBarServiceDesc() {
        this.type = HiveService.Type.REMOTE;
        this.name = "NotificationBarService";
        this.from = NotificationBarService.class;
        this.impl = NotificationBarServiceImpl.class;
        this.authority = "com.huawei.skytone.main";
        this.process = "";
        this.subscribeInfo = new SubscribeInfo();
        // The empty braces create anonymous TypeToken subclasses, which keep generic arguments
        // such as Boolean or List<Integer> readable at runtime. The argument tokens are listed in
        // order: here an Integer first, then a Storable.
        this.addMethodDesc( new MethodDesc("showById", new TypeToken<Boolean>(){}, 
                Arrays.asList(new TypeToken<Integer>(){},new TypeToken<Storable>(){})));
        this.addMethodDesc( new MethodDesc("show", new TypeToken<Boolean>(){}, 
                Arrays.asList(new TypeToken<NotificationBar>(){},new TypeToken<Storable>(){})));
        this.addMethodDesc( new MethodDesc("dismiss", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<Integer>(){})));
        this.addMethodDesc( new MethodDesc("dismissAction", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<Integer>(){},new TypeToken<Integer>(){})));
        // Methods with no parameters still get an empty ArrayList as their argument list rather
        // than null.
        this.addMethodDesc( new MethodDesc("dismissNonresidents", new TypeToken<Void>(){}, 
                new ArrayList<>()));
        this.addMethodDesc( new MethodDesc("dismissAll", new TypeToken<Void>(){}, 
                new ArrayList<>()));
        // dismissAllExclude is the only entry here whose argument is a collection, so its token
        // names the full List<Integer> type.
        this.addMethodDesc( new MethodDesc("dismissAllExclude", new TypeToken<Void>(){}, 
                Arrays.asList(new TypeToken<List<Integer>>(){})));
        this.addMethodDesc( new MethodDesc("isShown", new TypeToken<Boolean>(){}, 
                Arrays.asList(new TypeToken<Integer>(){})));
    }
}
