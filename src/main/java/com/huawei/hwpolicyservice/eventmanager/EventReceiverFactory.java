/*
 * Maps event type strings to EventReceiver subclasses in a static table. Each get call creates a
 * fresh receiver through reflection and attaches the given client. A null or unknown type, or any
 * reflection failure, returns null, which EventManagerImpl treats as an unsupported event.
 */
package com.huawei.hwpolicyservice.eventmanager;

import com.huawei.skytone.framework.ability.log.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.TreeMap;

class EventReceiverFactory {
    private static final String TAG = "SkytonePolicyService, EventReceiverFactory";
    /**
     * Filled once in the static block with six types. A new type needs an entry here and a public
     * no-argument constructor in its class.
     */
    private static Map<String, Class<? extends EventReceiver>> receiverClasses = new TreeMap<>();

    static {
        receiverClasses.put("geoFence", GeoFenceEventReceiver.class);
        receiverClasses.put("push", PushEventReceiver.class);
        receiverClasses.put("loop", LoopEventReceiver.class);
        receiverClasses.put("spaceServiceState", SpaceServiceStateReceiver.class);
        receiverClasses.put("feedback", FeedbackEventReceiver.class);
        receiverClasses.put("dailyAlarm", DailyAlarmEventReceiver.class);
    }

    static EventReceiver get(String type, EventManager.EventClient client) {
        if (type == null) {
            Logger.e(TAG, "no type. ");
            return null;
        }
        Class<? extends EventReceiver> subClass = receiverClasses.get(type);
        if (subClass == null) {
            Logger.e(TAG, "Unsupported event type: " + type);
            return null;
        }
        try {
            // getConstructor finds only public constructors. A subclass without a public
            // no-argument constructor ends up in the catch and yields null.
            Constructor<? extends EventReceiver> constructor = subClass.getConstructor();
            EventReceiver ret = constructor.newInstance();
            ret.setClient(client);
            return ret;
        } catch (
                NoSuchMethodException | SecurityException | InstantiationException | IllegalAccessException
                        | IllegalArgumentException | InvocationTargetException e) {
            Logger.e(TAG, "Event reciever class constructor miss match: " + type);
            return null;
        }
    }
}
