/*
 * Delivers a HiveEvent to the services that subscribe to it, away from the caller's thread. send
 * drops a null event and queues a task on the shared executor. That task asks the Hive holder for
 * the subscribing services. For each acceptor class registered for the event's type, it creates a
 * new acceptor and lets it filter the result of event.restore(); when the acceptor accepts, it
 * sends the event to the service's declared interface. Acceptor creation failures are logged and
 * skip only that acceptor, and the total delivery time is logged at the end.
 */
package com.huawei.android.vsim.hive.event;

import com.huawei.hive.anno.HiveService;
import com.huawei.hive.core.Hive;
import com.huawei.hive.extend.api.event.EventService;
import com.huawei.hive.schema.HiveEvent;
import com.huawei.hive.schema.Pair;
import com.huawei.hive.schema.ServiceDesc;
import com.huawei.hive.service.EventAcceptor;
import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.List;
import java.util.Locale;

/**
 * EventService实现类
 *
 */
@HiveService(from = EventService.class, name = "EventService",
        authority = "com.huawei.skytone.main")
public class EventServiceImpl implements EventService {
    private static final String TAG = "EventService";
    /**
     * Static, so every instance of this service queues onto the same pool.
     */
    private static final ThreadExecutor EXECUTOR =
            new ThreadExecutor(10, 20, TAG, 200);

    @Override
    public void send(final HiveEvent event) {
        if (event == null) {
            Logger.i(TAG, "Event is null!");
            return;
        }

        final HiveEvent finalEvent = event;
        // send returns at once; lookup and delivery run later on an executor thread, so acceptor
        // errors never reach the caller.
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // 查询订阅该事件的所有服务
                List<ServiceDesc> subscribeServiceList = Hive.INST.getHolder().getAllSubscribeService(finalEvent);
                if (subscribeServiceList.isEmpty()) {
                    // 没有订阅者
                    return;
                }

                // The timer starts after the subscriber lookup, so the logged cost covers only the
                // acceptor checks and sends.
                final long startTs = System.currentTimeMillis();
                // 如果非空，遍历通知所有订阅者
                for (ServiceDesc desc : subscribeServiceList) {
                    // A service may register several acceptors for one event type, and each one
                    // that accepts triggers its own send, so the service can receive the same
                    // event more than once.
                    for (Pair pair : desc.getSubscribeInfo().getSubscribersByClass(finalEvent.getEventType())) {
                        Class<? extends EventAcceptor> acceptorClz = (Class<? extends EventAcceptor>) pair.getFirst();
                        try {
                            // A new acceptor is built by reflection for every event and subscriber
                            // pair. The acceptor class therefore needs an accessible no-argument
                            // constructor; if it lacks one, a catch below logs the failure and the
                            // loop moves on.
                            EventAcceptor acceptor = acceptorClz.newInstance();
                            if (acceptor.accept(finalEvent.restore())) {
                                Logger.d(TAG, String.format(Locale.ENGLISH, "Send %s to %s",
                                        finalEvent.getEventType().getSimpleName(), desc.getName()));
                                Hive.INST.send(desc.getFrom(), finalEvent);
                            }
                        } catch (IllegalAccessException e) {
                            Logger.e(TAG, String.format(Locale.ENGLISH,
                                    "IllegalAccessException occurred while creating EventAcceptor for service %s",
                                    desc.getName()));
                        } catch (InstantiationException e) {
                            Logger.e(TAG, String.format(Locale.ENGLISH,
                                    "InstantiationException occurred while creating EventAcceptor for service %s",
                                    desc.getName()));
                        }
                    }
                }
                Logger.i(TAG, String.format(Locale.ENGLISH, "Event %s cost %d ms to send", finalEvent.getEventType()
                        .getSimpleName(), System.currentTimeMillis() - startTs));
            }
        });
    }
}
