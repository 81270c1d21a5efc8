/*
 * Keeps a set of listeners of any type and hands each one to a caller-supplied action on publish.
 * The CopyOnWriteArraySet makes publish iterate a snapshot, so listeners may subscribe or
 * unsubscribe during delivery without ConcurrentModificationException, and iteration follows
 * insertion order. Null listeners, duplicate subscriptions and unsubscribing a listener that is
 * not present are refused with an error log rather than an exception.
 */
package com.huawei.fastviewsdk.utils;

import com.huawei.hicloud.base.concurrent.Consumer;
import com.huawei.hicloud.base.log.Logger;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 消息订阅器。
 */
public class Subscriber<T> {
    private static final String TAG = "Subscriber";
    /**
     * Prefixes every log line, e.g. tag "Net" gives "Subscriber: Net".
     */
    private final String fullTag;
    private final Set<T> listeners = new CopyOnWriteArraySet<>();

    public Subscriber(String tag) {
        this.fullTag = TAG + ": " + tag;
    }

    /**
     * 订阅回调。
     * 无返回值。
     *
     * @param listener 回调接口。
     */
    public void subscribe(T listener) {
        if (listener == null) {
            Logger.e(fullTag, "Subscribe failed! Input parameter 'listener' is null.");
            return;
        }

        // Duplicates are detected with equals; the set would ignore them anyway, so this check
        // only adds the error log.
        if (listeners.contains(listener)) {
            Logger.e(fullTag, "Subscribe failed! This listener has already been subscribed.");
            return;
        }

        listeners.add(listener);
        Logger.d(fullTag, "Subscribe a new listener. size=", listeners.size());
    }

    /**
     * 取消订阅回调。
     *
     * @param listener 回调接口。
     */
    public void unsubscribe(T listener) {
        if (listener == null) {
            Logger.e(fullTag, "Unsubscribe failed! Input parameter 'listener' is null.");
            return;
        }

        if (!listeners.contains(listener)) {
            Logger.e(fullTag, "Unsubscribe failed! This listener doesn't subscribe.");
            return;
        }

        listeners.remove(listener);
        Logger.d(fullTag, "Unsubscribe a listener. size=", listeners.size());
    }

    /**
     * 取消订阅回调（批量）。
     *
     * @param listeners 回调对象列表。
     */
    public void unsubscribeAll(List<T> listeners) {
        // The parameter shadows the field, so the loop walks the caller's list; null or unknown
        // elements are logged by unsubscribe and skipped.
        if (listeners == null) {
            Logger.e(fullTag, "Unsubscribe failed! Input parameter 'listeners' is null.");
            return;
        }

        for (T listener : listeners) {
            unsubscribe(listener);
        }
    }

    /**
     * 返回当前订阅列表是否为空。
     *
     * @return true表示列表不包含任何元素，false表示列表包含元素。
     */
    public boolean isEmpty() {
        return listeners.size() == 0;
    }

    /**
     * 返回当前订阅回调的数量。
     *
     * @return 返回订阅回调的数量。
     */
    public int size() {
        return listeners.size();
    }

    /**
     * 判断当前订阅列表中是否存在某对象。
     *
     * @param object 待查找的对象。
     * @return true表示存在，false表示不存在。
     */
    public boolean contains(T object) {
        return listeners.contains(object);
    }

    /**
     * 清除所有订阅回调。
     */
    public void clear() {
        listeners.clear();
    }

    /**
     * 发布消息，回调订阅消息列表。
     *
     * @param action 回调内容。
     */
    public void publish(Consumer<? super T> action) {
        if (action == null) {
            Logger.e(fullTag, "Publish failed! Input parameter 'action' is null");
            return;
        }

        Logger.d(fullTag, "Publish a new action.");
        // Each accept runs synchronously on the calling thread; an exception thrown by the action
        // stops delivery to the remaining listeners.
        for (T listener : listeners) {
            action.accept(listener);
        }
    }
}
