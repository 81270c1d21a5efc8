package com.huawei.skytone.notify;

import com.huawei.skytone.framework.ability.log.Logger;
import com.huawei.skytone.framework.ability.persistance.Storable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Notify事件分发
 */
public class NotifyDispatcher {
    private static final String TAG = "NotifyDispatcher";
    private static final NotifyDispatcher instance = new NotifyDispatcher();

    /**
     * Copy-on-write lets listeners add or remove themselves while an event is being dispatched
     * without a ConcurrentModificationException.
     */
    private final List<NotifyListener> listeners =
            new CopyOnWriteArrayList<>();

    public static NotifyDispatcher getInstance() {
        return instance;
    }

    /**
     * 添加监听器
     */
    public void addListener(NotifyListener listener) {
        try {
            // A listener already present is not added again, so each listener gets one call per
            // event.
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        } finally {
            // In finally, so the size is logged on the duplicate path too.
            Logger.i(TAG, "addListener size:" + listeners.size());
        }
    }

    /**
     * 移除监听器
     */
    public void removeListener(NotifyListener listener) {
        listeners.remove(listener);
        Logger.i(TAG, "removeListener size:" + listeners.size());
    }

    /**
     * 分发通知Action事件
     *
     * @param notifyId 通知Id
     * @param type     动作类型
     * @param data     数据
     */
    void dispatchNotificationAction(int notifyId, int type, Storable data) {
        // Listeners run in order on the caller's thread; an exception from one stops the rest.
        for (NotifyListener listener : listeners) {
            listener.onNotificationAction(notifyId, type, data);
        }
    }

    /**
     * 分发通知显示事件
     *
     * @param notifyId 通知Id
     * @param data     数据
     */
    void dispatchNotificationShow(int notifyId, Storable data) {
        for (NotifyListener listener : listeners) {
            listener.onNotificationShow(notifyId, data);
        }
    }

    /**
     * 分发弹窗显示事件
     *
     * @param notifyId 通知Id
     * @param data     数据
     */
    public void dispatchDialogShow(int notifyId, Storable data) {
        for (NotifyListener listener : listeners) {
            listener.onDialogShow(notifyId, data);
        }
    }

    /**
     * 分发弹窗被关闭事件
     *
     * @param notifyId 通知Id
     * @param data     数据
     */
    public void dispatchDialogDismiss(int notifyId, Storable data) {
        for (NotifyListener listener : listeners) {
            listener.onDialogDismiss(notifyId, data);
        }
    }

    /**
     * 分发弹窗动作事件
     *
     * @param notifyId 通知Id
     * @param type     动作
     * @param data     数据
     */
    public void dispatchDialogAction(int notifyId, int type, Storable data) {
        for (NotifyListener listener : listeners) {
            listener.onDialogAction(notifyId, type, data);
        }
    }

    /**
     * Listener接口监听器，覆盖它的实现方法
     */
    public static class NotifyListener {
        /**
         * 通知 Action事件
         *
         * @param notifyId Notify通知Id
         * @param type     动作类型
         * @param data     通知数据
         */
        public void onNotificationAction(int notifyId, int type, Storable data) {
        }

        /**
         * 通知 显示事件
         *
         * @param notifyId Notify通知Id
         * @param data     通知数据
         */
        public void onNotificationShow(int notifyId, Storable data) {
        }

        /**
         * Notify 弹窗显示事件
         *
         * @param notifyId Notify通知Id
         * @param data     通知数据
         */
        public void onDialogShow(int notifyId, Storable data) {
        }

        /**
         * Notify 弹窗被关闭事件
         *
         * @param notifyId Notify通知Id
         * @param data     通知数据
         */
        public void onDialogDismiss(int notifyId, Storable data) {
        }

        /**
         * Notify 弹窗 Action事件
         *
         * @param notifyId Notify通知Id
         * @param type     动作类型
         * @param data     通知数据
         */
        public void onDialogAction(int notifyId, int type, Storable data) {
        }
    }
}
