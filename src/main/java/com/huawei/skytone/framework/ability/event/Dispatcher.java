/*
 * Routes integer event IDs to handlers. register and unregister add or remove a handler in a list
 * kept per event, and send calls that list's handlers in registration order and then forwards the
 * event to BeanService.publish. Every read and write of the handler lists happens inside a task
 * submitted to this executor, and each caller gets back a Future.
 */
package com.huawei.skytone.framework.ability.event;

import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.skytone.framework.ability.concurrent.ThreadExecutor;
import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.beans.BeanService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 消息分发器
 */
public abstract class Dispatcher extends ThreadExecutor {
    private static final String TAG = "Dispatcher";
    /**
     * The empty anonymous body lets this abstract class be instantiated through its private
     * constructor; both instance() and getInstance() return this object.
     */
    private static final Dispatcher instance = new Dispatcher() {
    };
    /**
     * 按消息ID存放的处理器集合
     */
    private final SparseArray<ArrayList<Handler>> handlersByEvent = new SparseArray<>(8);
    /**
     * Dispatcher私有构造
     */
    private Dispatcher() {
        super(1, 1, "dispatcher");
    }

    public static Dispatcher instance() {
        return instance;
    }
    /**
     * 注册消息处理器
     *
     * @param event   消息ID
     * @param handler 处理器
     * @return 注册结果
     */
    public Future<Boolean> register(final int event, final Handler handler) {
        return submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Logger.d(TAG, "register event: " + event);
                // A list is created the first time an event gets a handler and is kept afterwards,
                // even if unregistering later leaves it empty.
                ArrayList<Handler> handlers = handlersByEvent.get(event);
                if (handlers == null) {
                    // 新建集合
                    handlers = new ArrayList<>(8);
                    handlersByEvent.put(event, handlers);
                }
                // 检查是否重复注册
                if (handlers.contains(handler)) {
                    Logger.e(TAG, "have registered handler with event " + event);
                    // A duplicate resolves to false without being added, so a handler appears at
                    // most once per event and is called once per send.
                    return false;
                }
                // 添加到集合
                return handlers.add(handler);
            }
        });
    }

    /**
     * 反注册消息处理器
     *
     * @param event   消息ID
     * @param handler 处理器
     * @return 反注册结果
     */
    public Future<Boolean> unregister(final int event, final Handler handler) {
        return submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Logger.d(TAG, "unregister event: " + event);
                final ArrayList<Handler> handlers = handlersByEvent.get(event);
                // The result is true only when the handler was in the list; an event that never
                // had a handler resolves to false and logs an error.
                if (handlers != null) {
                    // 从集合中移除
                    return handlers.remove(handler);
                } else {
                    Logger.e(TAG, "unregister failed. " + event);
                    return false;
                }
            }
        });
    }

    /***
     * 发送消息，分发给处理器
     * @param event 消息ID
     * @param data 参数
     */
    public Future<Void> send(final int event, final Bundle data) {
        return submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Handlers run one after another within this task, so a slow handler delays the
                // handlers after it and the BeanService.publish call.
                Logger.i(TAG, "notify event start: " + event);
                final ArrayList<Handler> hs = handlersByEvent.get(event);
                if (hs != null) {
                    // 接依次分发给消息处理器
                    for (Handler h : hs) {
                        long startTime = System.currentTimeMillis();
                        Bundle eventData = data;
                        // Handlers receive a new empty Bundle when data is null, so they need no
                        // null check; BeanService.publish below still gets the original data,
                        // which may be null.
                        h.handleEvent(event, eventData == null ? new Bundle() : data);
                        long costTime = System.currentTimeMillis() - startTime;
                        // Time is measured per handler. For example, one that takes 15 ms writes
                        // an error log, while one taking 10 ms or less writes nothing.
                        if (costTime > 10) {
                            Logger.e(TAG, "event " + event + " handler takes too much time: "
                                    + costTime);
                        }
                    }
                }
                // 触发BeanService publish，通知其他订阅者
                BeanService.publish(event, event, data);
                return null;
            }
        });
    }

    /**
     * 批量注册消息处理器
     *
     * @param handler 处理器
     * @param events  消息ID集合
     * @return 注册结果
     */
    public Future<Boolean> register(final Handler handler, final Integer... events) {
        // 参数处理
        final Set<Integer> allEvents = new HashSet<>();
        // Copying into a HashSet drops repeated IDs and loses their order, so each event is
        // handled once, in no set order; a null array gives an empty set.
        if (events != null) {
            Collections.addAll(allEvents, events);
        }
        // 逐个注册
        return submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // ArrayList.add returns true, so the result turns true once the handler is added
                // to any event and then stays true. It is false when every event already had the
                // handler or the set is empty.
                Boolean result = false;
                for (Integer event : allEvents) {
                    Logger.d(TAG, "register event: " + event);
                    ArrayList<Handler> handlers = handlersByEvent.get(event);
                    if (handlers == null) {
                        // 新建集合
                        handlers = new ArrayList<>(8);
                        handlersByEvent.put(event, handlers);
                    }
                    // 检查是否重复注册
                    if (handlers.contains(handler)) {
                        Logger.e(TAG, "have registered handler with event " + event);
                        continue;
                    }
                    // 添加到集合
                    result = handlers.add(handler);
                }
                return result;
            }
        });
    }

    /**
     * 批量反注册消息处理器
     *
     * @param handler 处理器
     * @param events  消息ID集合
     * @return 反注册结果
     */
    public Future<Boolean> unregister(final Handler handler, final Integer... events) {
        // 参数处理
        final Set<Integer> allEvents = new HashSet<>();
        if (events != null) {
            Collections.addAll(allEvents, events);
        }
        // 逐一反注册
        return submit(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Boolean result = false;
                // Each removal overwrites result, so the Future reports the removal for the last
                // event visited. An event with no list returns false at once, and the events
                // remaining in the set are not processed.
                for (Integer event : allEvents) {
                    Logger.d(TAG, "unregister event: " + event);
                    final ArrayList<Handler> handlers = handlersByEvent.get(event);
                    if (handlers != null) {
                        // 从集合中移除
                        result = handlers.remove(handler);
                    } else {
                        Logger.e(TAG, "unregister failed. " + event);
                        return false;
                    }
                }
                return result;
            }
        });
    }

    /**
     * 消息处理器接口
     */
    public interface Handler {
        /***
         * 消息分发回调
         * @param event 消息ID
         * @param data 参数
         */
        void handleEvent(int event, Bundle data);
    }

    /**
     * Same as {@link #instance()}.
     */
    public static Dispatcher getInstance() {
        return instance();
    }
}
