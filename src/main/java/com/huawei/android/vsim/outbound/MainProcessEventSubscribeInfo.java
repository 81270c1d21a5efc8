/*
 * Builds the table Hive uses to decide which handler class receives each event type in the main
 * process. The six broadcast and predication events all go to MainProcessBaseEventHandler, which
 * reposts them onto EventBus. Account and inhibition events each get their own handler: the
 * login-success handler, for example, forwards to the Dispatcher. Both notification event types
 * share NotifyEventHandler. MainForOutBoundServiceImpl names this class in its HiveService
 * annotation, and every mapping is registered in the constructor, so the table is complete as soon
 * as an instance exists.
 */
package com.huawei.android.vsim.outbound;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.skytone.notify.event.NotificationBarEvent;
import com.huawei.skytone.notify.event.NotifyWindowEvent;
import com.huawei.skytone.notify.notification.NotifyEventHandler;
import com.huawei.skytone.service.broadcast.outbound.FenceEvent;
import com.huawei.skytone.service.broadcast.outbound.IntoFastEnableAreaEvent;
import com.huawei.skytone.service.broadcast.outbound.IntoMccShakingFenceEvent;
import com.huawei.skytone.service.broadcast.outbound.LeaveFenceEvent;
import com.huawei.skytone.service.broadcast.outbound.LocationChangeEvent;
import com.huawei.skytone.service.dispatcher.AccountAuthFailEvent;
import com.huawei.skytone.service.dispatcher.AtInvalidEvent;
import com.huawei.skytone.service.dispatcher.AutoExeInhibitionEvent;
import com.huawei.skytone.service.dispatcher.HwIdLogOutSucessEvent;
import com.huawei.skytone.service.dispatcher.HwIdLoginSuccessEvent;
import com.huawei.skytone.service.predication.PredicationResult;

public class MainProcessEventSubscribeInfo extends SubscribeInfo {

    public MainProcessEventSubscribeInfo() {
        register(FenceEvent.class, MainProcessBaseEventHandler.class);
        register(IntoFastEnableAreaEvent.class, MainProcessBaseEventHandler.class);
        register(LocationChangeEvent.class, MainProcessBaseEventHandler.class);
        register(LeaveFenceEvent.class, MainProcessBaseEventHandler.class);
        register(IntoMccShakingFenceEvent.class, MainProcessBaseEventHandler.class);
        register(PredicationResult.class, MainProcessBaseEventHandler.class);
        // From here on, each event type goes to its own handler class rather than the generic
        // EventBus repost.
        register(HwIdLogOutSucessEvent.class, LogOutSucessEventHandler.class);
        register(HwIdLoginSuccessEvent.class, LoginInSuccessEventHandler.class);
        register(AtInvalidEvent.class, AtInvalidEventHandler.class);
        register(AccountAuthFailEvent.class, AccountAuthFailEventHandler.class);
        register(AutoExeInhibitionEvent.class, AutoExeInhibitionEventHandler.class);
        // The window and notification-bar events both go to one handler, so that handler has to
        // tell the two types apart itself.
        register(NotifyWindowEvent.class, NotifyEventHandler.class);
        register(NotificationBarEvent.class, NotifyEventHandler.class);
    }
}
