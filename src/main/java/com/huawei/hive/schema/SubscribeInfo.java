/*
 * Keeps, per event class, an ordered list of acceptor and handler class pairs, which callers read
 * through getSubscribers or getSubscribersByClass. The two-argument register pairs the handler
 * with EventAcceptorEmptyImpl, while the three-argument form uses the acceptor it is given. Both
 * skip a null event class, append in call order and keep duplicates.
 */
package com.huawei.hive.schema;

import com.huawei.hive.service.EventAcceptor;
import com.huawei.hive.service.EventAcceptorEmptyImpl;
import com.huawei.hive.service.EventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubscribeInfo {
    /**
     * This is an instance field despite its constant-style name, so every SubscribeInfo has its
     * own map.
     */
    private final Map<Class<? extends HiveEvent>,
            List<Pair<Class<? extends EventAcceptor>, Class<? extends EventHandler>>>>
            SUBSCRIBERS = new HashMap<>();

    protected void register(Class<? extends HiveEvent> clz, Class<? extends EventHandler> handler) {
        if (clz == null) {
            return;
        }
        if (!SUBSCRIBERS.containsKey(clz)) {
            List<Pair<Class<? extends EventAcceptor>, Class<? extends EventHandler>>> handlers = new ArrayList<>();
            handlers.add(new Pair<>(EventAcceptorEmptyImpl.class, handler));
            SUBSCRIBERS.put(clz, handlers);
        } else {
            SUBSCRIBERS.get(clz).add(new Pair<Class<? extends EventAcceptor>, Class<? extends EventHandler>>
                    (EventAcceptorEmptyImpl.class, handler));
        }
    }

    protected void register(Class<? extends HiveEvent> clz, Class<? extends EventAcceptor> acceptor,
                            Class<? extends EventHandler> handler) {
        if (clz == null) {
            return;
        }
        if (!SUBSCRIBERS.containsKey(clz)) {
            List<Pair<Class<? extends EventAcceptor>, Class<? extends EventHandler>>> handlers = new ArrayList<>();
            handlers.add(new Pair<>(acceptor, handler));
            SUBSCRIBERS.put(clz, handlers);
        } else {
            SUBSCRIBERS.get(clz).add(new Pair<>(acceptor, handler));
        }
    }

    public final Map<Class<? extends HiveEvent>,
            List<Pair<Class<? extends EventAcceptor>, Class<? extends EventHandler>>>>
    getSubscribers() {
        // Returns the internal map itself, so changes made through it alter the registrations.
        return SUBSCRIBERS;
    }

    /**
     * 获取订阅者信息
     * @param clz 事件
     * @return 订阅者
     */
    public final List<Pair<Class<? extends EventAcceptor>, Class<? extends EventHandler>>>
    getSubscribersByClass(Class<? extends HiveEvent> clz) {
        if (!SUBSCRIBERS.containsKey(clz)) {
            // Unknown events get a new empty list that is not stored, so adding to it registers
            // nothing; known events get the stored list itself.
            return new ArrayList<>();
        } else {
            return SUBSCRIBERS.get(clz);
        }
    }
}
