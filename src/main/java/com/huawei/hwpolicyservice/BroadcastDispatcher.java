/*
 * Routes named events to handlers registered for each event name, so one broadcast entry point can
 * fan out to many handlers. register, unregister and send do not touch the handler map themselves:
 * each submits a task to this ThreadExecutor and returns its Future. The static invoke methods
 * hold those task bodies and are the only code that reads or changes the shared event-to-handler
 * map. A handler can be registered for several events and is called once per send of each of them.
 */
package com.huawei.hwpolicyservice;

import android.content.Context;
import android.content.Intent;

import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.context.ContextUtils;
import com.huawei.skytone.framework.ability.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 将广播根据事件转发到注册控制器中，减少广播接收器个数
 *
 */
public class BroadcastDispatcher extends ThreadExecutor {
    /**
     * 日志标签
     */
    private static final String TAG = "SkytonePolicyService, BroadcastDispatcher";

    /**
     * Created eagerly when the class loads and handed out by instance().
     */
    private static final BroadcastDispatcher INSTANCE = new BroadcastDispatcher() {};

    /**
     * Each event name maps to its handlers in registration order; a list is created on the first
     * registration for an event and is kept, possibly empty, after its handlers are removed.
     */
    private final Map<String, ArrayList<BroadcastHandler>> mObserversMap =
            new HashMap<String, ArrayList<BroadcastHandler>>(0);

    /**
     * 构造函数
     */
    private BroadcastDispatcher() {
        super(1, 1, "BroadcastDispatcher");
    }

    /**
     * 返回实例
     *
     * @return BroadcastDispatcher
     */
    public static BroadcastDispatcher instance() {
        return INSTANCE;
    }

    /**
     * 注册接收器，广播名称为标签
     *
     * @param handler 接收器实例
     * @param events  广播
     * @return 注册是否成功
     */
    public Future<Boolean> register(final BroadcastHandler handler, String... events) {
        Logger.i(TAG, "register static broadcast enter. ");
        // Copying the varargs into a set drops duplicate names, so ("A", "A") is handled once; a
        // null array gives an empty set, and the task then returns false.
        final Set<String> set = new HashSet<String>();
        if (events != null) {
            Collections.addAll(set, events);
        }
        // The map changes only when the queued task runs, not when this method returns; the Future
        // yields invokeRegister's result.
        return this.submit(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return invokeRegister(BroadcastDispatcher.this, set, handler);
            }
        });
    }

    /**
     * 解除注册静态广播消息
     *
     * @param handler 解除注册广播
     * @param events  事件对象
     * @return 解除注册是否成功
     */
    public Future<Boolean> unregister(final BroadcastHandler handler, String... events) {
        Logger.i(TAG, "unregister static broadcast enter. ");
        // Same de-duplication as register; null events give an empty set and a false result.
        final Set<String> set = new HashSet<String>();
        if (events != null) {
            Collections.addAll(set, events);
        }
        return this.submit(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return invokeUnregister(BroadcastDispatcher.this, set, handler);
            }
        });
    }

    /**
     * 向注册的接收器中发送事件
     *
     * @param event  业务事件
     * @param intent 传递的数据
     * @return 发送任务的Future
     */
    public Future<Void> send(final String event, final Intent intent) {
        // Delivery happens later on the executor; the Future completes with null after every
        // handler for the event has run.
        return this.submit(new Callable<Void>() {
            public Void call() throws Exception {
                return invokeSend(BroadcastDispatcher.this, event, intent);
            }
        });
    }

    /**
     * Body of the task that register() queues; runs on the dispatcher thread.
     */
    public static Boolean invokeRegister(BroadcastDispatcher dispatcher, Set<String> set, BroadcastHandler handler) {
        // Becomes true once any event gains the handler and never goes back to false; it stays
        // false for an empty set or when every event already had it, so registering again for
        // ("A") returns false.
        Boolean register = false;
        for (String event : set) {
            Logger.d(TAG, "register event: " + event);
            ArrayList<BroadcastHandler> obs = dispatcher.mObserversMap.get(event);
            if (obs == null) {
                obs = new ArrayList<BroadcastHandler>(8);
                dispatcher.mObserversMap.put(event, obs);
            }

            // Matching uses equals, so a handler is listed at most once per event.
            if (obs.contains(handler)) {
                Logger.e(TAG, "have registered handler with event " + event);
                continue;
            }

            register = obs.add(handler);
        }

        return register;
    }

    /**
     * Body of the task that unregister() queues; runs on the dispatcher thread.
     */
    public static Boolean invokeUnregister(BroadcastDispatcher dispatcher, Set<String> set, BroadcastHandler handler) {
        // Unlike invokeRegister, this is overwritten for each event, so only the last event
        // visited decides the result, and the set is visited in HashSet order, not argument order.
        Boolean remove = false;
        for (String event : set) {
            Logger.d(TAG, "unregister event: " + event);
            ArrayList<BroadcastHandler> obs = dispatcher.mObserversMap.get(event);
            // An event that never had a list stops the loop with false, leaving removals already
            // made for earlier events in place.
            if (obs == null) {
                Logger.e(TAG, " unregister failed. " + event);
                return false;
            }

            // Removes one equal handler; false when the handler was not in this event's list.
            remove = obs.remove(handler);
        }

        return remove;
    }

    /**
     * Body of the task that send() queues; runs on the dispatcher thread.
     */
    public static Void invokeSend(BroadcastDispatcher dispatcher, String event, Intent intent) {
        Logger.i(TAG, "notify event start: " + event);
        ArrayList<BroadcastHandler> obs = dispatcher.mObserversMap.get(event);
        // An event with no list, or an empty one, delivers nothing.
        if (obs != null) {
            Iterator<BroadcastHandler> it = obs.iterator();
            while (it.hasNext()) {
                BroadcastHandler handler = it.next();
                long beginTime = System.currentTimeMillis();
                // Handlers run one after another on the executor's thread with the application
                // context, so a slow handler delays the rest, and a throwing one ends this task
                // and skips the handlers after it.
                handler.onReceive(ContextUtils.getApplicationContext(), intent);
                long delat = System.currentTimeMillis() - beginTime;
                // A handler taking over 10 ms is only logged; delivery continues.
                if (delat > 10L) {
                    Logger.e(TAG, " event " + event + " handler takes too much time: " +
                            delat);
                }
            }
        }

        // Callable<Void> tasks have to return null.
        return null;
    }

    /**
     * 接收器
     */
    public interface BroadcastHandler {
        /**
         * 广播接收器
         *
         * @param context 上下文
         * @param intent  intent
         */
        void onReceive(Context context, Intent intent);
    }
}
