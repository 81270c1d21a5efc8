/*
 * Tells the Hive framework which handler processes each event type for HwPolicyService, which
 * names this class as its subscribeInfo. Daily alarm, feedback, geofence and space service state
 * events are all routed to one dispatch handler. Scene pack change and boot completed events are
 * registered with an acceptor class ahead of their handler, and the ODMF download and init
 * completed events each have their own handler.
 */
package com.huawei.hwpolicyservice.hive;

import com.huawei.hive.schema.SubscribeInfo;
import com.huawei.hwpolicyservice.hive.event.BootCompletedEventAcceptor;
import com.huawei.hwpolicyservice.hive.event.BootCompletedEventHandler;
import com.huawei.hwpolicyservice.hive.event.DispatchBroadcastEventHandler;
import com.huawei.hwpolicyservice.hive.event.InitCompletedEventHandler;
import com.huawei.hwpolicyservice.hive.event.OdmfDownloadSuccHandler;
import com.huawei.hwpolicyservice.hive.event.ScenePackChangeEventAcceptor;
import com.huawei.hwpolicyservice.hive.event.ScenePackChangeEventHandler;
import com.huawei.skytone.service.broadcast.BootCompletedEvent;
import com.huawei.skytone.service.broadcast.DailyAlarmEvent;
import com.huawei.skytone.service.broadcast.FeedbackEvent;
import com.huawei.skytone.service.broadcast.GeoFenceEvent;
import com.huawei.skytone.service.broadcast.OdmfDownloadSuccEvent;
import com.huawei.skytone.service.broadcast.ScenePackChangeEvent;
import com.huawei.skytone.service.broadcast.SpaceServiceStateEvent;
import com.huawei.skytone.service.dispatcher.InitCompletedEvent;

/**
 * Defines the subscribeInfo for the HwPolicyService
 */
public class HwPoliceSubscribeInfo extends SubscribeInfo {
    public HwPoliceSubscribeInfo() {
        // Daily alarm, feedback, geofence and space service state events all go to the same
        // dispatch handler.
        register(DailyAlarmEvent.class,
                DispatchBroadcastEventHandler.class);
        register(FeedbackEvent.class,
                DispatchBroadcastEventHandler.class);
        register(GeoFenceEvent.class,
                DispatchBroadcastEventHandler.class);
        register(SpaceServiceStateEvent.class,
                DispatchBroadcastEventHandler.class);
        // Registered with an acceptor class in addition to the handler.
        register(ScenePackChangeEvent.class,
                ScenePackChangeEventAcceptor.class,
                ScenePackChangeEventHandler.class);
        // Matches the event that HwPolicyEventFactory builds from the com.huawei.nb
        // PolicyDownloadSuccess action.
        register(OdmfDownloadSuccEvent.class,
                OdmfDownloadSuccHandler.class);
        // Neither InitCompletedEvent nor BootCompletedEvent is created by HwPolicyEventFactory;
        // the init event comes from the dispatcher package instead of the broadcast package.
        register(InitCompletedEvent.class,
                InitCompletedEventHandler.class);
        register(BootCompletedEvent.class,
                BootCompletedEventAcceptor.class,
                BootCompletedEventHandler.class);
    }
}
